/*
 * Turns message payloads from the server into local ChatMessage objects and stores them in their
 * conversations. parseMessage checks and fills one message from its JSON text. fromProtoMessage
 * and fromSyncMessage build one message from a protobuf or sync record and pass it through
 * toMessage, which saves it alone. buildMessageList parses a batch, resolves a single conversation
 * from the first parsed message and saves the sorted list in one call. findConversation reads the
 * target fields that parseMessage has already filled, so parsing must come before any lookup.
 * Failures are logged under TAG and can be posted as numbered message events.
 */
package cn.zensaro.biz.message.convert;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.task.Result;
import cn.zensaro.common.task.TaskContinuation;
import cn.zensaro.common.log.Logger;
import cn.zensaro.bitmap.store.JsonParser;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.LocalConversation;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.request.proto.GroupMessage;
import cn.zensaro.biz.request.proto.SyncProto;
import cn.zensaro.biz.request.proto.im.ReceiveRequest;
import cn.zensaro.biz.util.FileNameUtils;
import cn.zensaro.biz.util.CallbackUtils.MessageTimeComparator;
import com.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Converts server messages into local messages.
public final class MessageConverter {

	/**
	 * Holds 23 entries filled once by the static initializer below. Later code reads them only by
	 * index, as log text and event text.
	 */
	private static final String[] STRINGS;

	// Decodes the string table used for log tags and messages.
	static {
		// The slots are filled in order from 0 to 22: the starting state of -1 writes slot 0, and
		// every later state writes one slot and moves to the next.
		String[] decoded = new String[23];
		String encoded = "";
		int state = -1;
		int index = 0;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int needsXor;
			if (length <= 1) {
				pos = 0;
				needsXor = 1;
			} else {
				pos = 0;
				needsXor = 0;
			}
			while (true) {
				if (needsXor != 0) {
					int keyPos = pos;
					while (true) {
						char ch = chars[pos];
						int key;
						// Each character is XORed with one of five keys, picked by its position
						// modulo 5, so the key cycle repeats every five characters.
						switch (keyPos % 5) {
							case 0:
								key = 66;
								break;
							case 1:
								key = 61;
								break;
							case 2:
								key = 26;
								break;
							case 3:
								key = 115;
								break;
							default:
								key = 109;
								break;
						}
						chars[pos] = (char) (ch ^ key);
						keyPos++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyPos;
					needsXor = 0;
					continue;
				}
				if (length <= pos) {
					// Each finished string is interned before it is stored in the current slot.
					String text = new String(chars).intern();
					switch (state) {
						case 0:
							decoded[index] = text;
							encoded = "";
							state = 1;
							index = 2;
							break;
						case 1:
							decoded[index] = text;
							encoded = "";
							state = 2;
							index = 3;
							break;
						case 2:
							decoded[index] = text;
							encoded = "";
							state = 3;
							index = 4;
							break;
						case 3:
							decoded[index] = text;
							encoded = "";
							state = 4;
							index = 5;
							break;
						case 4:
							decoded[index] = text;
							encoded = "";
							state = 5;
							index = 6;
							break;
						case 5:
							decoded[index] = text;
							encoded = "";
							state = 6;
							index = 7;
							break;
						case 6:
							decoded[index] = text;
							encoded = "";
							state = 7;
							index = 8;
							break;
						case 7:
							decoded[index] = text;
							encoded = "";
							state = 8;
							index = 9;
							break;
						case 8:
							decoded[index] = text;
							encoded = "";
							state = 9;
							index = 10;
							break;
						case 9:
							decoded[index] = text;
							encoded = "";
							state = 10;
							index = 11;
							break;
						case 10:
							decoded[index] = text;
							encoded = "";
							state = 11;
							index = 12;
							break;
						case 11:
							decoded[index] = text;
							encoded = "";
							state = 12;
							index = 13;
							break;
						case 12:
							decoded[index] = text;
							encoded = "";
							state = 13;
							index = 14;
							break;
						case 13:
							decoded[index] = text;
							index = 15;
							encoded = "";
							state = 14;
							break;
						case 14:
							decoded[index] = text;
							index = 16;
							encoded = "";
							state = 15;
							break;
						case 15:
							decoded[index] = text;
							index = 17;
							encoded = "";
							state = 16;
							break;
						case 16:
							decoded[index] = text;
							index = 18;
							encoded = "";
							state = 17;
							break;
						case 17:
							decoded[index] = text;
							index = 19;
							encoded = "";
							state = 18;
							break;
						case 18:
							decoded[index] = text;
							index = 20;
							encoded = "";
							state = 19;
							break;
						case 19:
							decoded[index] = text;
							index = 21;
							encoded = "";
							state = 20;
							break;
						case 20:
							decoded[index] = text;
							index = 22;
							encoded = "";
							state = 21;
							break;
						case 21:
							decoded[index] = text;
							// State 21 writes the last slot, 22, and leaves the outer loop, so no
							// slot is written twice.
							break decode;
						default:
							decoded[index] = text;
							encoded = "";
							state = 0;
							index = 1;
							break;
					}
					break;
				}
				needsXor = 1;
			}
		}
		STRINGS = decoded;
		// TAG is assigned here even though it is declared at the end of the class. Java allows a
		// plain assignment to a static final before its declaration in a static initializer, but
		// not a read.
		TAG = STRINGS[2];
	}

	/**
	 * Checks run in a fixed order, and the first failure returns null. Missing fields post 871314,
	 * a version other than 1 posts 871313, and a non-numeric group or chatroom target posts
	 * 871315. Events are posted only when postExceptionEvent is true. A message that passes gets
	 * default app keys, times, server id, content, direction, options and status.
	 */
	public static ChatMessage parseMessage(final String jsonText, final MessageDirect direct, final long createTime, final long msgId, final int unread_cnt, final long unread_mtime, final MessageSendingOptions options, final boolean postExceptionEvent) {
		ChatMessage chatMessage = JsonParser.fromJsonExposed(jsonText, ChatMessage.class);
		if (null == chatMessage) {
			Logger.warn(TAG, STRINGS[12]);
			return null;
		} else {
			int ver = chatMessage.getVersion();
			String targetId = chatMessage.getTargetID();
			String fromId = chatMessage.getFromID();
			String contentType = chatMessage.getContentName();
			JsonElement msgContent = chatMessage.getContentJson();
			// A version of 2 passes this check, because it is above 0, and is rejected by the
			// exact version check below.
			if (ver <= 0 || FileNameUtils.isEmpty(targetId) || FileNameUtils.isEmpty(fromId) || contentType == null || msgContent == null) {
				String eventMsg = STRINGS[16];
				Logger.error(TAG, new StringBuilder(STRINGS[13]).append(eventMsg).append(STRINGS[22]).append(ver).append(STRINGS[20]).append(targetId).append(STRINGS[14]).append(fromId).append(STRINGS[11]).append(contentType).append(STRINGS[15]).append(msgContent).toString());
				if (postExceptionEvent) {
					MessageNotifier.getInstance().postMessageEvent(871314, eventMsg, null);
				}
				return null;
			} else {
				if (1 != chatMessage.getVersion()) {
					String eventMsg = STRINGS[19];
					Logger.error(TAG, new StringBuilder(STRINGS[13]).append(eventMsg).append(STRINGS[22]).append(chatMessage.getVersion()).toString());
					if (postExceptionEvent) {
						MessageNotifier.getInstance().postMessageEvent(871313, eventMsg, null);
					}
					return null;
				} else {
					// A group or chatroom target id must parse as a long. For example, "12345"
					// passes and "abc" is rejected. A null target type skips this check and is set
					// to single below.
					if (ConversationType.group == chatMessage.getTargetType() || ConversationType.chatroom == chatMessage.getTargetType()) {
						try {
							Long.parseLong(targetId);
						} catch (NumberFormatException e) {
							String eventMsg = STRINGS[5];
							Logger.error(TAG, STRINGS[17]);
							if (postExceptionEvent) {
								MessageNotifier.getInstance().postMessageEvent(871315, eventMsg, null);
							}
							return null;
						}
					}
					ConversationType targetType = chatMessage.getTargetType();
					String targetAppKey = chatMessage.getTargetAppKey();
					String fromAppKey = chatMessage.getFromAppKey();
					if (targetType == null) {
						Logger.info(TAG, STRINGS[10]);
						targetType = ConversationType.single;
						chatMessage.setTargetType(targetType);
					}
					if (targetType == ConversationType.single) {
						// Only single conversations get a default target app key. For group and
						// chatroom messages the key is left as the payload gives it.
						if (FileNameUtils.isEmpty(targetAppKey)) {
							chatMessage.setTargetAppKey(JCoreInterface.getAppKey());
						}
					}
					if (FileNameUtils.isEmpty(fromAppKey)) {
						Logger.info(TAG, STRINGS[18]);
						chatMessage.setFromAppKey(JCoreInterface.getAppKey());
					}
					chatMessage.setCreateTime(createTime);
					chatMessage.setServerMessageId(msgId);
					ContentType contentTypeEnum;
					try {
						contentTypeEnum = ContentType.valueOf(contentType);
					} catch (IllegalArgumentException e) {
						// An unknown content name still produces a message, with
						// ContentType.unknown. The full JSON text is kept in rawJson, and the
						// original name is still stored through setContentName below.
						Logger.warn(TAG, STRINGS[21]);
						contentTypeEnum = ContentType.unknown;
						//for unknown type content, should cache old json.
						chatMessage.rawJson = jsonText;
					}
					chatMessage.setContentType(contentTypeEnum);
					chatMessage.setContentName(contentType);
					chatMessage.setContent(MessageContent.fromJson(msgContent, contentTypeEnum));
					chatMessage.setDirect(direct);
					chatMessage.setOptions(options);
					if (direct == MessageDirect.send) {
						chatMessage.setStatus(MessageStatus.send_success);
						chatMessage.setUnreceiptCnt(unread_cnt);
						// A zero receipt time falls back to the creation time. For example,
						// unread_mtime 0 and createTime 1000 give 1000.
						chatMessage.setUnreceiptMtime((0L != unread_mtime) ? unread_mtime : createTime);
					} else {
						// For a received single-chat message, the target is replaced by the
						// sender. findConversation then keys the conversation by the peer rather
						// than by the local user.
						if (targetType == ConversationType.single) {
							chatMessage.setTargetAppKey(chatMessage.getFromAppKey());
							chatMessage.setTargetID(chatMessage.getFromID());
							chatMessage.setTargetName(chatMessage.getFromName());
						}
						// Content that reports needAutoDownloadWhenRecv starts as receive_fail.
						// Any other content, or no content at all, starts as receive_success.
						chatMessage.setStatus(((chatMessage.getContent() != null) && chatMessage.getContent().needAutoDownloadWhenRecv()) ? MessageStatus.receive_fail : MessageStatus.receive_success);
					}
					return chatMessage;
				}
			}
		}
	}

	/**
	 * Returns a task whose result is the saved list only when saveMessages reports true. When
	 * nothing parses, or no conversation is found, the result is null without saving anything.
	 */
	public static Result<List<ChatMessage>> buildMessageList(final long startMsgId, final List<GroupMessage.MessageInfo> pbMessageList, final Map<Long, SyncProto.MessageReceipt> msgReceiptMap, final Collection<Long> syncMsgIds, final Collection<Long> pendingMsgIds) {
		final List<ChatMessage> messageList = new ArrayList<ChatMessage>();
		long uid = BizRuntime.getUid();
		LocalConversation conversation = null;
		ChatMessage latestMessage = null;
		int unreadMsgCnt = 0;
		for (GroupMessage.MessageInfo pbMsgInfo : pbMessageList) {
			SyncProto.MessageReceipt receipt = null;
			long messageUnreadMtime = 0L;
			int messageUnreadCnt = 0;
			MessageDirect direct = MessageDirect.send;
			long unread_ctime = pbMsgInfo.getCtime();
			int unread_cnt = 0;
			long unread_mtime = 0;
			// Receipt data is looked up only for messages sent by the current user. A sent message
			// with no receipt keeps a count of 0 and a time of 0, which parseMessage turns into
			// the creation time.
			if (pbMsgInfo.getFromUid() == uid) {
				receipt = msgReceiptMap.get(pbMsgInfo.getMsgId());
				if (null != receipt) {
					messageUnreadCnt = receipt.getUnreadCount();
					messageUnreadMtime = receipt.getMtime();
					Logger.debug(TAG, new StringBuilder(STRINGS[0]).append(messageUnreadCnt).append(STRINGS[4]).append(messageUnreadMtime).toString());
				}
				unread_cnt = messageUnreadCnt;
				unread_mtime = messageUnreadMtime;
			} else {
				direct = MessageDirect.receive;
			}
			MessageSendingOptions options = new MessageSendingOptions();
			options.setShowNotification(!pbMsgInfo.getOption().getNoNotification());
			options.setCustomNotificationEnabled(pbMsgInfo.getContent().getNotification().getEnabled());
			options.setNotificationTitle(pbMsgInfo.getContent().getNotification().getTitle().toStringUtf8());
			options.setNotificationText(pbMsgInfo.getContent().getNotification().getText().toStringUtf8());
			options.setNotificationAtPrefix(pbMsgInfo.getContent().getNotification().getAtPrefix().toStringUtf8());
			String jsonText = pbMsgInfo.getContent().getData().toStringUtf8();
			// Messages that fail to parse are skipped, and an event is posted for each one,
			// because postExceptionEvent is true.
			ChatMessage chatMessage = parseMessage(jsonText, direct, unread_ctime, pbMsgInfo.getMsgId(), unread_cnt, unread_mtime, options, true);
			if (null != chatMessage) {
				messageList.add(chatMessage);
				// The conversation is resolved only from the first message that parses. Every
				// later message in the batch takes that conversation's target info.
				if (null == conversation) {
					conversation = findConversation(chatMessage);
				}
				if (null != conversation) {
					// A message counts as unread only if it is received, is not custom content, is
					// newer than the conversation's last received time, and its server id is in
					// syncMsgIds.
					if ((MessageDirect.receive == chatMessage.getDirect()) && (ContentType.custom != chatMessage.getContentType()) && (chatMessage.getCreateTime() > conversation.getLastReceivedTime()) && syncMsgIds.contains(chatMessage.getServerMessageId())) {
						unreadMsgCnt++;
					}
					chatMessage.setTargetInfo(conversation.getTargetInfo());
				}
				if (null != latestMessage) {
					// The comparison is strict, so when two messages share a creation time, the
					// one seen first stays the latest.
					if (chatMessage.getCreateTime() > latestMessage.getCreateTime()) {
						latestMessage = chatMessage;
					}
				} else {
					latestMessage = chatMessage;
				}
			}
		}
		if (messageList.isEmpty()) {
			Logger.warn(TAG, STRINGS[3]);
			return Result.forResult(null);
		} else {
			if (null == conversation) {
				Logger.warn(TAG, STRINGS[1]);
				return Result.forResult(null);
			} else {
				// The list is sorted with MessageTimeComparator before saving. The same list
				// object is returned by the continuation, so callers see it in sorted order.
				Collections.sort(messageList, new MessageTimeComparator());
				return conversation.saveMessages(startMsgId, messageList, syncMsgIds, pendingMsgIds, latestMessage, unreadMsgCnt).continueWith(new TaskContinuation() {
					@Override
					public Object then(Result task) throws Exception {
						// A null result or a false result from saveMessages both give null.
						if (task.getResult() != null) {
							boolean isUpdated = (Boolean)task.getResult();
							if (isUpdated) {
								return messageList;
							}
						}
						return null;
					}
				});
			}
		}
	}

	/**
	 * Saves one parsed message into its conversation and returns what saveMessage returns. A null
	 * input, or no conversation found, gives null.
	 */
	private static Message toMessage(ChatMessage chatMessage) {
		if (null == chatMessage) {
			return null;
		} else {
			LocalConversation conversation = findConversation(chatMessage);
			if (null == conversation) {
				Logger.warn(TAG, STRINGS[1]);
				return null;
			} else {
				// Uses the same unread rule as buildMessageList, except that there is no sync id
				// check for a single message.
				final boolean needsIncreaseUnfreadCnt = (MessageDirect.receive == chatMessage.getDirect()) && (ContentType.custom != chatMessage.getContentType()) && (chatMessage.getCreateTime() > conversation.getLastReceivedTime());
				chatMessage = conversation.saveMessage(chatMessage, needsIncreaseUnfreadCnt);
				if (null != chatMessage) {
					// Target info is set on the message that saveMessage returns, not on the
					// argument, because that returned message is what the caller gets.
					chatMessage.setTargetInfo(conversation.getTargetInfo());
				}
				return chatMessage;
			}
		}
	}

	/**
	 * Asks LocalMessageStore for the conversation that matches the message's target type, id and
	 * app key, passing the target name and creation time to createConversation. It returns null
	 * when the store returns null.
	 */
	private static LocalConversation findConversation(final ChatMessage chatMessage) {
		String conversationId = chatMessage.getTargetID();
		String conversationTitle = chatMessage.getTargetName();
		String appKey = chatMessage.getTargetAppKey();
		ConversationType conversationType = chatMessage.getTargetType();
		LocalConversation conversation = LocalMessageStore.getInstance().createConversation(conversationType, conversationId, appKey, conversationTitle, chatMessage.getCreateTime());
		if (null == conversation) {
			return null;
		} else {
			// Single conversations show the sender's name. Group and chatroom conversations show
			// the target name from the message.
			if (conversationType == ConversationType.single) {
				conversation.setDisplayName(chatMessage.getFromName());
			} else {
				conversation.setDisplayName(conversationTitle);
			}
			return conversation;
		}
	}

	/**
	 * Builds and saves one message from a protobuf record. A null record, empty JSON, or any
	 * exception during parse or save logs an error, posts event 871315 and returns null.
	 */
	public static Message fromProtoMessage(GroupMessage.MessageInfo pbMsgInfo, int unread_cnt) {
		if (pbMsgInfo == null) {
			Logger.error(TAG, STRINGS[7]);
			MessageNotifier.getInstance();
			// postMessageEvent is called here through the class, and the getInstance result above
			// is not used.
			MessageNotifier.postMessageEvent(871315, STRINGS[5], null);
			return null;
		}
		long unread_ctime = pbMsgInfo.getCtime();
		long uid = pbMsgInfo.getFromUid();
		MessageDirect direct;
		if (uid == BizRuntime.getUid()) {
			direct = MessageDirect.send;
		} else {
			direct = MessageDirect.receive;
		}
		String jsonText = pbMsgInfo.getContent().getData().toStringUtf8();
		if (TextUtils.isEmpty(jsonText)) {
			Logger.error(TAG, STRINGS[7]);
			MessageNotifier.getInstance();
			MessageNotifier.postMessageEvent(871315, STRINGS[5], null);
			return null;
		} else {
			try {
				Logger.debug(TAG, new StringBuilder(STRINGS[8]).append(jsonText).toString());
				MessageSendingOptions options = new MessageSendingOptions();
				options.setShowNotification(!pbMsgInfo.getOption().getNoNotification());
				options.setCustomNotificationEnabled(pbMsgInfo.getContent().getNotification().getEnabled());
				options.setNotificationTitle(pbMsgInfo.getContent().getNotification().getTitle().toStringUtf8());
				options.setNotificationText(pbMsgInfo.getContent().getNotification().getText().toStringUtf8());
				options.setNotificationAtPrefix(pbMsgInfo.getContent().getNotification().getAtPrefix().toStringUtf8());
				// unread_ctime is passed as both the creation time and the receipt time. So a sent
				// message's receipt time always equals its creation time on this path.
				Message message = MessageConverter.toMessage(MessageConverter.parseMessage(jsonText, direct, unread_ctime, pbMsgInfo.getMsgId(), unread_cnt, unread_ctime, options, true));
				Logger.debug(TAG, new StringBuilder(STRINGS[6]).append(message).toString());
				return message;
			} catch (Exception ex) {
				Logger.logException(TAG, new StringBuilder(STRINGS[9]).append(ex.getMessage()).toString(), ex);
				MessageNotifier.getInstance();
				MessageNotifier.postMessageEvent(871315, STRINGS[5], null);
				return null;
			}
		}
	}

	/**
	 * Works like fromProtoMessage for a sync record. The content bytes are the JSON directly, and
	 * no sending options are passed, so parseMessage sets null options.
	 */
	public static Message fromSyncMessage(final ReceiveRequest receiveRequest, final int unreadcount) {
		if (receiveRequest == null) {
			Logger.error(TAG, STRINGS[7]);
			MessageNotifier.getInstance();
			MessageNotifier.postMessageEvent(871315, STRINGS[5], null);
			return null;
		}
		long unread_ctime = receiveRequest.getCtime();
		MessageDirect direct;
		long uid = receiveRequest.getFromUid();
		if (uid == BizRuntime.getUid()) {
			direct = MessageDirect.send;
		} else {
			direct = MessageDirect.receive;
		}
		String jsonText = receiveRequest.getContent().toStringUtf8();
		if (TextUtils.isEmpty(jsonText)) {
			Logger.error(TAG, STRINGS[7]);
			MessageNotifier.getInstance();
			MessageNotifier.postMessageEvent(871315, STRINGS[5], null);
			return null;
		} else {
			try {
				Logger.debug(TAG, new StringBuilder(STRINGS[8]).append(jsonText).toString());
				// As in fromProtoMessage, the creation time also serves as the receipt time.
				Message message = MessageConverter.toMessage(MessageConverter.parseMessage(jsonText, direct, unread_ctime, receiveRequest.getMsgId(), unreadcount, unread_ctime, null, true));
				Logger.debug(TAG, new StringBuilder(STRINGS[6]).append(message).toString());
				return message;
			} catch (Exception ex) {
				Logger.logException(TAG, new StringBuilder(STRINGS[9]).append(ex.getMessage()).toString(), ex);
				MessageNotifier.getInstance();
				MessageNotifier.postMessageEvent(871315, STRINGS[5], null);
				return null;
			}
		}
	}

	/**
	 * Set from slot 2 of STRINGS in the static initializer, and used as the log tag for every log
	 * call in this class.
	 */
	private static final String TAG;
}
