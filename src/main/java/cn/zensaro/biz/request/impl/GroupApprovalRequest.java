/*
 * Sends a collection of GroupApprovalEvent with uid and rid; the collection is kept by reference,
 * so changes made to it before sending show up in the request.
 */
package cn.zensaro.biz.request.impl;

import cn.jpush.im.android.api.event.GroupApprovalEvent;
import java.util.Collection;

public class GroupApprovalRequest extends AbstractRequest {
    public final Collection<GroupApprovalEvent> events;
    public final long uid;
    public final long rid;

    public GroupApprovalRequest(Collection<GroupApprovalEvent> events, long uid, long rid) {
        this.events = events; this.uid = uid; this.rid = rid;
    }
}
