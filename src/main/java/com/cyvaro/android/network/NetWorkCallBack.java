/*
 * Optional request lifecycle hooks, all no-ops; after(String) forwards to after().
 */
package com.cyvaro.android.network;

public interface NetWorkCallBack
{
    default void success(String json){}
    default void error(Exception e){}
    default void before(){}
    default void after(String json){after();}
    default void after(){}
}
