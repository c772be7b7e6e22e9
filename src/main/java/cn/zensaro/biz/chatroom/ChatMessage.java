/*
 * A chat message model whose @Expose fields are its JSON wire form, converted by a Gson instance
 * that ignores every other field. fromContentString parses the JSON and rebuilds typed content
 * from msg_type and msg_body. toContentString refreshes those two fields from the current content
 * before serializing. Local-only state such as rowId, rawJson, sending options and receipt counts
 * never goes into the JSON. getFromUser resolves the sender lazily from ContactStore and keeps the
 * result.
 */
package cn.zensaro.biz.chatroom;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.ContactStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.List;

/** The concrete message. Its @Expose fields are the message JSON sent (toContentString) and received. */
public class ChatMessage extends Message implements Cloneable {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @Expose int version = 1;
    /**
     * A no-argument constructor exists, so Gson keeps these defaults when the JSON lacks the key.
     */
    @Expose ConversationType target_type = ConversationType.single;
    @Expose String target_id, target_appkey, target_name, from_id, from_appkey, from_name;
    /** 1: from_name was set by the sender and is shown as is. */
    @Expose int from_name_type;
    @Expose String msg_type;
    @Expose JsonElement msg_body;
    /** Usernames the message mentions. */
    @Expose List<String> at_list;
    @Expose boolean at_all;
    /** Modification time of the sender's user info when the message was sent. */
    @Expose long sender_mtime;

    /** The received JSON of a message whose content type is unknown. */
    public String rawJson;
    /** Row of the message in its conversation's message table. */
    public long rowId;
    private ContentType contentType;
    private MessageSendingOptions options;
    private int unreceiptCnt, haveRead;
    private long unreceiptMtime;

    public ChatMessage() {
    }

    /** A message read back from JSON (toContentString form). */
    public static ChatMessage fromContentString(String json) {
        // Gson returns null for null or empty input, and that null is returned unchanged.
        ChatMessage m = GSON.fromJson(json, ChatMessage.class);
        // Content is rebuilt only when both msg_type and msg_body are present. Otherwise the
        // message has no content, and getContentType falls back to the superclass.
        if (m != null && m.msg_body != null && m.msg_type != null) {
            ContentType t;
            try {
                // valueOf needs the exact enum constant name. An unrecognized msg_type becomes
                // ContentType.unknown, and the whole input JSON is kept in rawJson for later use.
                t = ContentType.valueOf(m.msg_type);
            } catch (IllegalArgumentException e) {
                t = ContentType.unknown;
                m.rawJson = json;
            }
            m.setContentType(t);
            m.setContent(MessageContent.fromJson(m.msg_body, t));
        }
        return m;
    }

    public String toContentString() {
        if (content != null) {
            // Content is round-tripped through its JSON text so msg_body holds a Gson tree.
            // Without content, msg_body and msg_type keep what they already held, such as values
            // read by fromContentString.
            msg_body = new JsonParser().parse(content.toJson().toString());
            msg_type = getContentType().toString();
        }
        return GSON.toJson(this);
    }

    /** A copy whose content is its own (changing the copy's local paths leaves this message as it is). */
    @Override
    public Object clone() {
        try {
            ChatMessage c = (ChatMessage) super.clone();
            // super.clone is shallow. Rebuilding content from its JSON gives the copy its own
            // content object, while other references such as msg_body and at_list stay shared.
            if (content != null) c.content = MessageContent.fromJson(new JsonParser().parse(content.toJson().toString()), getContentType());
            return c;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached.
            throw new AssertionError(e);
        }
    }

    public int getVersion() { return version; }
    @Override public ConversationType getTargetType() { return target_type; }
    public void setTargetType(ConversationType t) { target_type = t; }
    @Override public String getTargetID() { return target_id; }
    public void setTargetID(String v) { target_id = v; }
    @Override public String getTargetAppKey() { return target_appkey; }
    public void setTargetAppKey(String v) { target_appkey = v; }
    public String getTargetName() { return target_name; }
    public void setTargetName(String v) { target_name = v; }
    @Override public String getFromID() { return from_id; }
    @Override public String getFromName() { return from_name; }
    public int getFromNameType() { return from_name_type; }
    @Override public String getFromAppKey() { return from_appkey; }
    public void setFromAppKey(String v) { from_appkey = v; }
    public String getContentName() { return msg_type; }
    public void setContentName(String v) { msg_type = v; }
    public void setContentTypeString(String v) { msg_type = v; }
    public JsonElement getContentJson() { return msg_body; }
    public boolean isAtAll() { return at_all; }
    /**
     * Checks whether the logged-in username is among the mentioned usernames; false when at_list
     * is null.
     */
    public boolean isAtMe() { return at_list != null && at_list.contains(BizRuntime.getUsername()); }
    public long getSenderUserInfoMTime() { return sender_mtime; }

    @Override
    public ContentType getContentType() {
        // Uses the superclass value until setContentType has been called.
        return contentType != null ? contentType : super.getContentType();
    }

    public void setContentType(ContentType t) { contentType = t; }
    public void setContent(MessageContent c) { content = c; }
    public void setDirect(MessageDirect d) { direct = d; }
    public void setOptions(MessageSendingOptions o) { options = o; }
    public MessageSendingOptions getMessageSendingOptions() { return options; }
    public int getUnreceiptCnt() { return unreceiptCnt; }
    public void setUnreceiptCnt(int v) { unreceiptCnt = v; }
    public long getUnreceiptMtime() { return unreceiptMtime; }
    public void setUnreceiptMtime(long v) { unreceiptMtime = v; }
    public int getHaveRead() { return haveRead; }
    public void setHaveRead(int v) { haveRead = v; }
    public void setTargetInfo(Object o) { targetInfo = o; }

    /** The sender from the users cache (this app key when the message names none). */
    @Override
    public UserInfo getFromUser() {
        // Looks the sender up on first call; a null lookup leaves fromUser null, so the next call
        // tries again.
        if (fromUser == null && from_id != null) {
            // A message with no from_appkey is treated as coming from this app, so the local app
            // key is used for the lookup.
            fromUser = ContactStore.getInstance().getUserByName(from_id, from_appkey != null ? from_appkey : JCoreInterface.getAppKey());
        }
        return fromUser;
    }
}
