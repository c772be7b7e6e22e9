// Stand-in for PickTime's DateType: which leading fields of year/month/day/hour/minute the dialog shows.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMDHM(5);

    public final int fields;

    DateType(int fields) { this.fields = fields; }
}
