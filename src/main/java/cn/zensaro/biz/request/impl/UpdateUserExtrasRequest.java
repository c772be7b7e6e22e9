/*
 * Sends profile extras: birthday, address, signature, choice, version and uid, with no rid field.
 * Every field is sent as passed, and the answer goes only to the callback.
 */
package cn.zensaro.biz.request.impl;

public class UpdateUserExtrasRequest extends AbstractRequest {
    public final long birthday;
    public final String address;
    public final String signature;
    public final String choice;
    public final long version;
    public final long uid;

    public UpdateUserExtrasRequest(long birthday, String address, String signature, String choice, long version, long uid) {
        this.birthday = birthday; this.address = address; this.signature = signature; this.choice = choice; this.version = version; this.uid = uid;
    }
}
