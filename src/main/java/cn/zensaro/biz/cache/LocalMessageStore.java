package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.base.log.Logger;
import cn.zensaro.support.cache.Cache;
import cn.zensaro.support.cache.impl.LruCache;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.chatroom.CachedUserInfo;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.LocalConversation;
import cn.zensaro.biz.conversation.ConversationDb;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.biz.util.CallbackUtils;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In-memory cache of conversations, backed by the conversation database.
 */
public final class LocalMessageStore {
	private static LocalMessageStore instance;
	private static final String[] STRINGS;
	private static final String separator;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		STRINGS = decoded;
		separator = File.separator;
	}

	/**
	 * Strings are stored XOR-obfuscated with a five-step key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
			case 2:
				key = 14;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 37;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

    private Cache<String, LocalConversation> conversations;

	private LocalMessageStore() {
		this.conversations = new LruCache<>();
	}

	public static synchronized LocalMessageStore getInstance() {
		if (instance == null) {
			instance = new LocalMessageStore();
		}
		return instance;
	}

	public static void fillUnreadCount(AtomicInteger atomicInteger) {
		List<LocalConversation> conversationList = getInstance()
				.getConversations(false, null);
		int i = 0;
		for (LocalConversation conversation : conversationList) {
			if (!conversation.isNoDisturb()) {
				i += conversation.getUnReadMsgCnt();
			}
		}
		atomicInteger.set(i);
	}

	private boolean cacheConversation(LocalConversation conversation) {
		if (conversation == null) {
			Logger.warn(STRINGS[2], STRINGS[29]);
			return false;
		}
		this.conversations.put(
				buildKey(conversation.getType(),
						conversation.getTargetId(),
						conversation.getTargetAppKey()),
				conversation);
		return true;
	}

	public static int getUnreadCount(ConversationType type, String targetId,
			String targetAppKey) {
		return ConversationDb
				.getUnreadCount(type, targetId, targetAppKey);
	}

	private LocalConversation findConversation(ConversationType type,
			String targetId, String targetAppKey) {
        if (TextUtils.isEmpty(targetId)) {
            Logger.warn(STRINGS[2], STRINGS[26]);
            return null;
        }
        String key = buildKey(type, targetId, targetAppKey);
        if (TextUtils.isEmpty(key)) {
            Logger.warn(STRINGS[2], STRINGS[26]);
            return null;
        }

        return (LocalConversation) this.conversations.get(key);
    }

	private static String buildKey(ConversationType type, String targetId,
			String targetAppKey) {
		return ((type == ConversationType.single) ? targetId + separator
				+ targetAppKey : targetId);

	}

	public final LocalConversation addGroupConversation(long groupId) {
		return addConversation(ConversationType.group, String.valueOf(groupId),
				"");
	}

	public final LocalConversation addConversation(ConversationType type,
			String targetId, String targetAppKey) {
		LocalConversation conversation = ConversationDb.getConversation(type,
				targetId, targetAppKey);

		cacheConversation(conversation);
		return conversation;
	}

	public final LocalConversation createConversation(ConversationType type,
			String targetId, String targetAppKey, String appKey,
			long createTime) {
		LocalConversation conversation = ConversationDb
				.loadOrCreateConversation(type, targetId, targetAppKey, appKey,
						createTime, false);

		cacheConversation(conversation);
		return conversation;
	}

	public final LocalConversation addSingleConversation(String targetId,
			String targetAppKey) {
		return addConversation(ConversationType.single, targetId, targetAppKey);
	}

	public final List<LocalConversation> getConversations(boolean sorted,
			ConversationType type) {
		List conversationList = new ArrayList();
		Collection<LocalConversation> cached = this.conversations.values();
		int storedCount = ConversationDb.countRows(null, null);
		int cachedCount = cached.size();
        Logger.debug(STRINGS[2], STRINGS[25] + storedCount + STRINGS[24] + cachedCount);

        if (storedCount != cachedCount) {
			ConversationDb.getAllConversations(conversationList);
			Iterator<LocalConversation> iterator = conversationList.iterator();
			while (iterator.hasNext())
				cacheConversation((LocalConversation) iterator.next());

		} else {
			conversationList.addAll(cached);
		}
		Logger.debug(STRINGS[2], STRINGS[23] + conversationList.size());
		if (type != null) {
			Iterator<LocalConversation> iterator2 = conversationList.iterator();
			while (iterator2.hasNext()) {
				LocalConversation item = (LocalConversation) iterator2.next();
				if (item.getType() != type) {
					iterator2.remove();
				}

			}

		}
		if (sorted) {
			Collections.sort(conversationList, new ConversationComparator());
		}
		return conversationList;
	}

	public final boolean updateUnreadCount(ConversationType type,
			String targetId, String targetAppKey, int unreadCount, boolean sync) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(STRINGS[21], Integer.valueOf(unreadCount));
		boolean result;
		if (sync) {
			ConversationDb.updateConversation(type, targetId, targetAppKey, contentValues);
			result = true;
		}
		else {
			result = ConversationDb.updateConversationSync(type, targetId, targetAppKey, contentValues);

		}

		if (result) {
			LocalConversation conversation = findConversation(type, targetId, targetAppKey);
			if(conversation!=null)
			{
				conversation.setUnReadMsgCnt(unreadCount);
			}else{
				Logger.debug(STRINGS[2], STRINGS[1]);
			}
		}
		return result;
	}

	public final boolean updateLastMsgDate(ConversationType type,
			String targetId, String targetAppKey, long lastMsgDate) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(STRINGS[27], Long.valueOf(lastMsgDate));
		ConversationDb.updateConversation(type, targetId, targetAppKey, contentValues);
		LocalConversation conversation = findConversation(type, targetId, targetAppKey);
		if (conversation != null) {
			conversation.setLastReadId(lastMsgDate);
			conversation.computeUnreadCount();
			return true;
		}
        Logger.debug(STRINGS[2], STRINGS[1]);

		return true;
	}

	public final boolean updateLastMessage(ConversationType type,
			String targetId, String targetAppKey, ChatMessage message) {
		ConversationDb.updateLatestMessage(type, targetId, targetAppKey, message);
		String text = "";
		LocalConversation conversation = findConversation(type, targetId, targetAppKey);

		if (conversation != null) {
			if (message != null) {
				conversation.setLatestMessage(message);
				conversation.setLatestType(message.getContentType());
				conversation.setLastMsgDate(message.getCreateTime());
				if (ContentType.text == message.getContentType())
					text = ((TextContent) message.getContent()).getText();
				else if (ContentType.prompt == message.getContentType())
					text = ((PromptContent) message.getContent())
							.getPromptText();
				else {
					return true;
				}
			} else {
				conversation.setLatestMessage((Message) null);
				conversation.setLatestType(ContentType.text);
			}
			conversation.setLatestText(text);
		}else {
            Logger.debug(STRINGS[2], STRINGS[1]);
		}
		return true;

	}

	public final boolean updateTitle(ConversationType type, String targetId,
			String targetAppKey, String title) {
		boolean result = ConversationDb.updateExtra(type, targetId,
				targetAppKey, title);

		if (result) {
			LocalConversation conversation = findConversation(type,
					targetId, targetAppKey);
			if (conversation != null) {
				conversation.setExtra(title);
				return result;
			}else{
                Logger.debug(STRINGS[2], STRINGS[1]);
			}
		}
		return result;
	}

	public final boolean updateUserInfo(String targetId, String targetAppKey,
			ContentValues contentValues) {
		if (contentValues == null) {
			Logger.warn(STRINGS[2], STRINGS[20]);
			return false;
		}

		LocalConversation conversation = findConversation(
				ConversationType.single, targetId, targetAppKey);
		if (conversation != null) {
			CachedUserInfo userInfo = (CachedUserInfo) conversation
					.getTargetInfo();
			if (userInfo == null) {
				Logger.debug(STRINGS[2], STRINGS[1]);
				return false;
			}
            Logger.debug(STRINGS[2], STRINGS[10] + contentValues.toString());
			if (contentValues.containsKey(STRINGS[19])) {
				userInfo.setUserName(contentValues.getAsString(STRINGS[19]));
			}
			if (contentValues.containsKey(STRINGS[6])) {
				userInfo.setAvatarMediaId(contentValues.getAsString(STRINGS[6]));
			}
			if (contentValues.containsKey(STRINGS[17])) {
				userInfo.setAppKey(contentValues.getAsString(STRINGS[17]));
			}
			if (contentValues.containsKey(STRINGS[9])) {
				userInfo.setGender(contentValues.getAsInteger(STRINGS[9]).intValue());
			}
			if (contentValues.containsKey(STRINGS[15])) {
				userInfo.setBirthday(contentValues.getAsString(STRINGS[15]));
			}
			if (contentValues.containsKey(STRINGS[5])) {
				userInfo.setNickname(contentValues.getAsString(STRINGS[5]));
			}
			if (contentValues.containsKey(STRINGS[18])) {
				userInfo.setSignature(contentValues.getAsString(STRINGS[18]));
			}
			if (contentValues.containsKey(STRINGS[12])) {
				userInfo.setRegion(contentValues.getAsString(STRINGS[12]));
			}
			if (contentValues.containsKey(STRINGS[8])) {
				userInfo.setStar(contentValues.getAsInteger(STRINGS[8]).intValue());
			}
			if (contentValues.containsKey(STRINGS[13])) {
				userInfo.setNotename(contentValues.getAsString(STRINGS[13]));
			}
			if (contentValues.containsKey(STRINGS[4])) {
				userInfo.setNoteText(contentValues.getAsString(STRINGS[4]));
			}
			if (contentValues.containsKey(STRINGS[14])) {
				userInfo.setModifyTime(contentValues.getAsLong(STRINGS[14]).longValue());
			}
			if (contentValues.containsKey(STRINGS[16])) {
                Logger.debug(STRINGS[2], STRINGS[3] + contentValues.getAsInteger(
						STRINGS[16]));
				userInfo.setNoDisturb(contentValues.getAsInteger(STRINGS[16]).intValue());
			}
			if (contentValues.containsKey(STRINGS[11])) {
				boolean flag = contentValues.getAsInteger(STRINGS[11]).intValue() == 1;
				userInfo.setBlacklisted(flag);
			}
			if (contentValues.containsKey(STRINGS[7]))
				userInfo.setAddress(contentValues.getAsString(STRINGS[7]));
		}
		return true;
	}

	public final LocalConversation getGroupConversation(long groupId) {
		return getConversation(ConversationType.group, String.valueOf(groupId), "");
	}

	public final LocalConversation getConversation(ConversationType type,
			String targetId, String targetAppKey) {
		if (!CallbackUtils.checkSession(STRINGS[0], null)) {
			return null;
		}
		if ((ConversationType.single == type) && (TextUtils.isEmpty(targetAppKey)))
		{
			targetAppKey = JCoreInterface.getAppKey();
		}

		LocalConversation conversation = findConversation(type, targetId, targetAppKey);
		if (conversation != null) {
			return conversation;
		}

		conversation = ConversationDb.findConversation(type, targetId, targetAppKey);
		if (conversation != null) {
			cacheConversation(conversation);
		}
		return conversation;
	}

	public final LocalConversation getSingleConversation(String targetId,
			String targetAppKey) {
		return getConversation(ConversationType.single, targetId, targetAppKey);
	}

	public final void resetGroupMemberCounts() {
		ArrayList<LocalConversation> snapshot = new ArrayList<>(
				this.conversations.values());
		Iterator<LocalConversation> iterator = snapshot.iterator();
		while (iterator.hasNext()) {
			LocalConversation conversation = (LocalConversation) iterator
					.next();
			if (ConversationType.group == conversation.getType()) {
				GroupInfoImpl groupInfo = (GroupInfoImpl) conversation
						.getTargetInfo();
				groupInfo.setNoDisturb2(0);
			}
		}
	}

	public final boolean updateGroupName(ConversationType type,
			String targetId, String targetAppKey, String title) {
		ConversationDb.updateAvatar(type, targetId, targetAppKey, title);
		LocalConversation conversation = findConversation(
				type, targetId, targetAppKey);
		if (conversation != null) {
			conversation.setTitle(title);
			conversation.setDisplayName(title);
		}else{
            Logger.debug(STRINGS[2], STRINGS[1]);
		}
		return true;

	}

	public final void resetGroupMemberFlags() {
		Iterator<LocalConversation> iterator = this.conversations.values().iterator();
		while (iterator.hasNext()) {
			LocalConversation conversation = (LocalConversation) iterator
					.next();
			if (ConversationType.group == conversation.getType()) {
				GroupInfoImpl groupInfo = (GroupInfoImpl) conversation
						.getTargetInfo();
				groupInfo.setGroupBlocked(0);
			}
		}
	}

	public final boolean updateExtra(ConversationType type, String targetId,
			String targetAppKey, String avatarPath) {
		ConversationDb.updateTitle(type, targetId, targetAppKey, avatarPath);
		LocalConversation conversation = findConversation(
				type, targetId, targetAppKey);
		if (conversation != null) {
			conversation.setAvatarPath(avatarPath);
		} else {
            Logger.debug(STRINGS[2], STRINGS[1]);
		}
		return true;
	}

	public final boolean removeSingleConversation(String targetId,
			String targetAppKey) {

		if (!CallbackUtils.checkSession(STRINGS[30], null)) {
			return false;
		}
		return removeConversation(ConversationType.single, targetId,
				targetAppKey);
	}

	public final void clearCache() {
		this.conversations.clear();
	}

	public final synchronized boolean removeConversation(ConversationType type,
			String targetId, String targetAppKey) {
		if ((ConversationType.single == type) && (TextUtils.isEmpty(targetAppKey))) {
			targetAppKey = JCoreInterface.getAppKey(); // as getConversation looks it up
		}
		LocalConversation conversation = getConversation(type, targetId,
				targetAppKey);
		if (conversation != null) {
			ConversationDb.deleteConversation(type, targetId, targetAppKey,
					conversation.getAppKey());
			if (!conversation.isNoDisturb()) {
				BizContext.adjustUnreadCount(-conversation.getUnReadMsgCnt());
			}
			MessageNotifier.getInstance().cancelNotification(targetId,
					targetAppKey);
			if (TextUtils.isEmpty(targetId)) {
				Logger.warn(STRINGS[2], STRINGS[28]);
				return true;
			}
			String key = buildKey(type, targetId, targetAppKey);
			this.conversations.remove(key);
		}
		return true;
	}

	public final boolean clearUnreadCount(ConversationType type,
			String targetId, String targetAppKey) {
		ConversationDb.clearUnreadCount(type, targetId, targetAppKey);
		LocalConversation conversation = findConversation(type, targetId,
				targetAppKey);
		if (conversation != null) {
			conversation.setUnReadMsgCnt(0);
		}else{
            Logger.debug(STRINGS[2], STRINGS[22]);
		}
		return true;
	}

	/**
	 * Orders conversations by last message date, newest first.
	 */
	private final class ConversationComparator implements Comparator {
		private ConversationComparator() {
		}

		@Override
		public final int compare(Object first, Object second) {
			LocalConversation firstConversation = (LocalConversation) first;
			LocalConversation secondConversation = (LocalConversation) second;
			if (firstConversation.getLastMsgDate() > secondConversation
					.getLastMsgDate()) {
				return -1;
			}
			if (firstConversation.getLastMsgDate() < secondConversation
					.getLastMsgDate()) {
				return 1;
			}
			return 0;
		}

	}
}
