package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.BizContext;
import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.cache.AnnouncementCache;
import cn.zensaro.biz.cache.ContactStore;
import cn.zensaro.biz.cache.LocalMessageStore;
import cn.zensaro.biz.database.IndexCreator;
import cn.zensaro.biz.chatroom.ChatMessage;
import cn.zensaro.biz.chatroom.ChatRoomConversation;
import cn.zensaro.biz.chatroom.GroupInfoImpl;
import cn.zensaro.biz.chatroom.LocalConversation;
import cn.zensaro.biz.util.CallbackUtils;
import cn.zensaro.biz.util.FileNameUtils;
import cn.zensaro.bitmap.store.FileStore;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Result;
import cn.zensaro.common.task.TaskContinuation;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConversationDb {
	private final static String[] strings;
	private static final Object lock;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
		lock = new Object();
	}

	// XOR-decodes an obfuscated literal; the first char is decoded before any length check
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 23;
					break;
				default:
					mask = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < length);
		return new String(chars).intern();
	}

	public static List<String> listConversationIds() {
		Cursor c = DbHelper.query(strings[2], new String[] {}, null, null, null, null);

		return cursorToIds(c);
	}

	public static <T extends Conversation>  List<T> getAllConversations(List<T> list) {
		Cursor cursor = DbHelper.query(strings[2], null, null, null, strings[1], null);
		return fillConversations(cursor, list);
	}

	public static int countRows(String where, String[] selectionArgs) {
		String sql = strings[27];
		if (!TextUtils.isEmpty(where)) {
			sql = sql + strings[22] + where;
		}
		return readCount(DbHelper.rawQuery(sql, selectionArgs));
	}

	public static LocalConversation getConversation(ConversationType conversationType, String targetId, String appKey) {
		return loadOrCreateConversation(conversationType, targetId, appKey,
				null, CallbackUtils.getCurrentServerTime(), true);
	}

	public static int getUnreadCount(ConversationType conversationType, String targetId, String appKey) {
		String where = buildTypeSelection(conversationType);
		String[] selectionArgs = buildTargetArgs(conversationType, targetId, appKey);
		Cursor cursor = DbHelper.query(strings[2], new String[] {}, where, selectionArgs, null, null);
		return readUnreadCount(cursor);
	}

	public static String buildConversationId(String targetId, String appKey) {
		Logger.debug(strings[19], new StringBuilder(strings[42]).append(targetId).append(strings[44]).append(appKey).toString());
		Logger.debug(strings[19], new StringBuilder(strings[43]).append(String.valueOf(Math.abs((targetId + appKey).hashCode()))).toString());

		return String.valueOf(Math.abs((targetId + appKey).hashCode()));
	}

	private static String buildTypeSelection(ConversationType conversationType) {
		String[] selectionColumns;
		if ((ConversationType.group == conversationType) || (ConversationType.chatroom == conversationType)) {
			selectionColumns = new String[] { strings[11], strings[9] };
		} else {
			selectionColumns = new String[] { strings[11], strings[9], strings[14] };
		}
		String selection = FileNameUtils.buildWhereClause(selectionColumns);
		return selection;
	}

	private static String[] buildTargetArgs(ConversationType conversationType, String targetId, String appKey) {
		String[] selectionArgs;
		if ((ConversationType.group == conversationType) || (ConversationType.chatroom == conversationType)) {
			selectionArgs = new String[] { conversationType.toString(), targetId };
		} else {
			selectionArgs = new String[] { conversationType.toString(), targetId, appKey };
		}
		return selectionArgs;
	}

	static int readCount(Cursor cursor) {
		int count = 0;

		if ((cursor != null) && (cursor.getCount() > 0)) {
			try {
				while (cursor.moveToNext()) {
					count = cursor.getInt(cursor.getColumnIndex(strings[41]));
				}
			}
			finally
			{
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		Logger.debug(strings[19], new StringBuilder(strings[40]).append(count).toString());

		return count;
	}

	private static int readUnreadCount(Cursor cursor) {
		int unreadCount = 0;

		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return unreadCount;
		}

		try
		{
			while (cursor.moveToNext()) {
				unreadCount = cursor.getInt(cursor.getColumnIndex(strings[6]));
			}
			return unreadCount;
		}
		finally
		{
			cursor.close();
		}
	}

	private static List<String> cursorToIds(Cursor cursor) {
		List ids = new ArrayList();
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return ids;
		}

		try
		{
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(strings[0]));
				ids.add(id);
			}
			return ids;
		}
		finally
		{
			cursor.close();
		}
	}

	private static LocalConversation cursorToFirstConversation(Cursor cursor) {
		LocalConversation conversation = null;
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return conversation;
		}

		try {
			if (cursor.moveToFirst()) {
				conversation = cursorToConversation(cursor);
			}

			return conversation;
		}
		finally
		{
			cursor.close();
		}
	}

	private static <T extends Conversation> List<T> fillConversations(Cursor cursor, List<T> conversations) {
		if ((cursor == null) || (cursor.getCount() <= 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return conversations;
		}
		try {
			while (cursor.moveToNext()) {
				LocalConversation conversation = cursorToConversation(cursor);
				((List) conversations).add(conversation);
			}

			return conversations;
		}
		finally
		{
			cursor.close();
		}
	}

	private static LocalConversation cursorToConversation(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		LocalConversation conversation = null;

		String targetId = cursor.getString(cursor.getColumnIndex(strings[9]));
		ConversationType conversationType = ConversationType.valueOf(cursor
				.getString(cursor.getColumnIndex(strings[11])));
		String title = null;

		if ((conversationType == ConversationType.single) || (conversationType == ConversationType.group)) {
			conversation = new LocalConversation();
		} else if (conversationType == ConversationType.chatroom) {
			conversation = new ChatRoomConversation();
			title = cursor.getString(cursor.getColumnIndex(strings[10]));
		}
		conversation.setId(cursor.getString(cursor.getColumnIndex(strings[7])));

		conversation.setTargetId(targetId);
		conversation.setType(conversationType);
		String contentType = cursor.getString(cursor.getColumnIndex(strings[3]));
		conversation.setLatestContentType(ContentType.valueOf(contentType));
		String lastMsg = cursor.getString(cursor.getColumnIndex(strings[5]));
		conversation.setLatestText(lastMsg);
		long lastMsgDate = cursor.getLong(cursor.getColumnIndex(strings[4]));
		conversation.setLastMsgDate(lastMsgDate);
		int unReadCnt = cursor.getInt(cursor.getColumnIndex(strings[6]));
		conversation.setUnReadMsgCnt(unReadCnt);
		conversation.setTableName(cursor.getString(cursor.getColumnIndex(strings[0])));

		conversation.setExtra(cursor.getString(cursor.getColumnIndex(strings[12])));

		String appKeyIdx = cursor.getString(cursor.getColumnIndex(strings[14]));
		if ((TextUtils.isEmpty(appKeyIdx)) && (conversationType == ConversationType.single)) {
			String appKey = JCoreInterface.getAppKey();
			conversation.setTargetAppKey(appKey);
			if (CallbackUtils.checkInitialized(strings[15])) {
				if (targetId != null) {
					ContentValues values = new ContentValues();
					values.put(strings[14], JCoreInterface.getAppKey());
					String where = FileNameUtils.buildWhereClause(new String[] { strings[11], strings[9] });
					DbHelper.updateAsync(strings[2], values, where, new String[0]);
				} else {
					Logger.warn(strings[19], strings[20]);
					Result.forValue(Boolean.valueOf(false));
				}
			} else
				Result.forValue(Boolean.valueOf(false));
		}
		else {
			conversation.setTargetAppKey(appKeyIdx);
		}

		fillConversationName(conversation, title);

		String roamingUid = buildConversationId(conversation.getTargetId(), conversation.getTargetAppKey());

		conversation.setIndexName(new StringBuilder(strings[16]).append(roamingUid).toString());

		long minMsgId = cursor.getLong(cursor.getColumnIndex(strings[13]));
		conversation.setMinMsgId(minMsgId);
		Logger.debug(strings[19], new StringBuilder(strings[18]).append(conversation.getIndexName()).toString());
		Logger.debug(strings[19], new StringBuilder(strings[17]).append(conversation).toString());
		return conversation;
	}

	public static Result<Boolean> clearUnreadCount(ConversationType type, String targetId, String appKey) {
		ContentValues values = new ContentValues();
		values.put(strings[6], Integer.valueOf(0));

		return updateConversation(type, targetId, appKey, values);
	}

	public static Result<Boolean> updateLatestMessage(ConversationType conversationType, String targetId, String appKey,
			Message message) {
		ContentValues values = new ContentValues();

		if (message != null) {
			values.put(strings[3], message.getContentType().toString());
			String lastMsg = "";

			if (ContentType.text == message.getContentType()) {
				TextContent textContent = (TextContent)message.getContent();
				lastMsg = textContent.getText();
			} else if (ContentType.prompt == message.getContentType()) {
				PromptContent pc = (PromptContent)message.getContent();
				lastMsg = pc.getPromptText();
			}
			values.put(strings[5], lastMsg);
			values.put(strings[4], Long.valueOf(message.getCreateTime()));
		} else {
			values.put(strings[3], ContentType.text.toString());
			values.put(strings[5], "");
		}

		return updateConversation(conversationType, targetId, appKey, values);
	}

	public static Result<Boolean> updateAvatar(ConversationType type, String targetId, String appKey, String avatarName) {
		ContentValues values = new ContentValues();
		values.put(strings[8], avatarName);
		return updateConversation(type, targetId, appKey, values);
	}

	public static Result<Boolean> updateTitle(ConversationType type, String targetId, String appKey, String title) {
		ContentValues values = new ContentValues();
		values.put(strings[10], title);
		return updateConversation(type, targetId, appKey, values);
	}

	public static boolean updateExtra(ConversationType type, String targetId, String appKey, String extra) {
		ContentValues values = new ContentValues();
		values.put(strings[12], extra);
		return updateConversationSync(type, targetId, appKey, values);
	}

	public static Result<Boolean> deleteConversation(ConversationType conversationType, String targetId, String appKey, final String convTitle) {
		if ((conversationType == null) || (targetId == null)) {
			Logger.warn(strings[19], new StringBuilder(strings[45]).append(conversationType).append(strings[37]).append(targetId).append(strings[46]).append(appKey).toString());

			return Result.forValue(Boolean.valueOf(false));
		}

		String where = buildTypeSelection(conversationType);
		String[] selectionArgs = buildTargetArgs(conversationType, targetId, appKey);
		Result result = DbHelper.deleteAsync(strings[2], where, selectionArgs);
		final ConversationType finalConversationType = conversationType;
		final String finalTargetId = targetId;
		final String finalAppKey = appKey;
		return result.continueWith(new TaskContinuation(){

			@Override
			public Object then(Result task) throws Exception {
				if ((Boolean) task.getResult()) {
					if (convTitle != null) {
						MessageDb.remove(convTitle);
						FileStore.deleteConversationFiles(BizContext.appContext, String.valueOf(BizRuntime.getUserId()), 
							finalConversationType.toString(), finalTargetId, finalAppKey);
					}
				}

				return true;
			}
		});
	}

	public static LocalConversation findConversation(ConversationType conversationType, String targetId, String appKey) {
		if ((conversationType == null) || (targetId == null)) {
			Logger.warn(strings[19], new StringBuilder(strings[50]).append(conversationType).append(strings[23]).append(targetId).append(strings[32]).append(appKey).toString());

			return null;
		}

		String where = buildTypeSelection(conversationType);
		String[] selectionArgs = buildTargetArgs(conversationType, targetId, appKey);

		if (!CallbackUtils.checkInitialized(strings[51])) {
			return null;
		}

		Cursor cursor = DbHelper.query(strings[2], null, where, selectionArgs, strings[1], null);

		return cursorToFirstConversation(cursor);
	}

	public static boolean updateConversationSync(ConversationType conversationType, String targetId, String appKey, ContentValues values) {
		if (!CallbackUtils.checkInitialized(strings[49])) {
			return false;
		}
		if (targetId == null) {
			Logger.warn(strings[19], new StringBuilder(strings[48]).append(conversationType).append(strings[37]).append(targetId).toString());

			return false;
		}
		Logger.debug(strings[19], new StringBuilder(strings[47]).append(values).toString());

		String where = buildTypeSelection(conversationType);
		String[] selectionArgs = buildTargetArgs(conversationType, targetId, appKey);

		return DbHelper.update(strings[2], values, where, selectionArgs);
	}

	public static Result<Boolean> updateConversation(ConversationType conversationType, String targetId, String appKey,
			ContentValues values) {
		if (!CallbackUtils.checkInitialized(strings[38])) {
			return Result.forValue(Boolean.valueOf(false));
		}

		if (targetId == null) {
			Logger.warn(strings[19], new StringBuilder(strings[39]).append(conversationType).append(strings[37]).append(targetId).toString());

			return Result.forValue(Boolean.valueOf(false));
		}

		String where = buildTypeSelection(conversationType);
		String[] selectionArgs = buildTargetArgs(conversationType, targetId, appKey);

		return DbHelper.updateAsync(strings[2], values, where, selectionArgs);
	}

	private static ContentValues toContentValues(LocalConversation localConversation) {
		ContentValues values = new ContentValues();
		values.put(strings[7], localConversation.getId());
		values.put(strings[11], localConversation.getType().toString());
		values.put(strings[9], localConversation.getTargetId());
		values.put(strings[6], Integer.valueOf(localConversation.getUnReadMsgCnt()));
		values.put(strings[0], localConversation.getTableName());
		values.put(strings[10], localConversation.getTitle());
		values.put(strings[14], localConversation.getTargetAppKey());
		values.put(strings[13], Long.valueOf(localConversation.getMinMsgId()));
		values.put(strings[12], localConversation.getExtra());

		File file = localConversation.getAvatarFile();
		if ((file != null) && (file.exists())) {
			values.put(strings[8], file.getAbsolutePath());
		}

		ChatMessage lastestMsg = (ChatMessage)localConversation.getLatestMessage();

		if (lastestMsg != null) {
			values.put(strings[3], lastestMsg.getContentType().toString());
			if (lastestMsg.getContentType().compareTo(ContentType.text) == 0) {
				TextContent content = (TextContent)((TextContent)lastestMsg.getContent());
				values.put(strings[5], content.getText());
			} else {
				values.put(strings[5], "");
			}
			values.put(strings[4], Long.valueOf(lastestMsg.getCreateTime()));
		} else {
			values.put(strings[3], ContentType.text.toString());
			values.put(strings[5], "");
			values.put(strings[4], Long.valueOf(localConversation.getLastMsgDate()));
		}

		return values;
	}

	public static LocalConversation loadOrCreateConversation(ConversationType conversationType, String targetId, String appKey, String title, long createTime, boolean forceSync) {
		if (!CallbackUtils.checkSession(strings[31], null)) {
			return null;
		}

		if ((conversationType == null) || (TextUtils.isEmpty(targetId))) {
			Logger.error(strings[19], new StringBuilder(strings[25]).append(conversationType).append(strings[23]).append(targetId).toString());
			return null;
		}

		LocalConversation localConversataion = null;
		if ((conversationType == ConversationType.group) || (conversationType == ConversationType.chatroom)) {
			try {
				Long.parseLong(targetId);
			} catch (NumberFormatException e) {
				Logger.logException(strings[19], strings[28], e);
				return null;
			}
		}
		if (ConversationType.single == conversationType) {
			if (TextUtils.isEmpty(appKey)) {
				appKey = JCoreInterface.getAppKey();
			}
		}
		synchronized(lock){

			localConversataion = LocalMessageStore.getInstance().getConversation(conversationType, targetId, appKey);

			if (localConversataion == null) {
				if ((conversationType == ConversationType.single) ||
					(conversationType == ConversationType.group)) {
					localConversataion = new LocalConversation();
					localConversataion.setType(conversationType);
					localConversataion.setTargetId(targetId);
					localConversataion.setLastMsgDate(createTime);
					localConversataion.setTargetAppKey(appKey);
					String tag = buildConversationId(localConversataion.getTargetId(), localConversataion.getTargetAppKey());
					String ltag = buildConversationId(localConversataion.getTargetId(), localConversataion.getTargetAppKey());

					localConversataion.setTableName(new StringBuilder(strings[33]).append(tag).toString());
					localConversataion.setIndexName(new StringBuilder(strings[16]).append(ltag).toString());
					Logger.debug(strings[19], new StringBuilder(strings[36]).append(localConversataion.getIndexName()).toString());

					String conversationId = localConversataion.getTableName();
					DbHelper.execSQL(new StringBuilder(strings[26]).append(conversationId).append(strings[35]).toString());

					DbHelper.execSQL(IndexCreator.buildIndexSql(localConversataion.getIndexName()));
				} else if (conversationType == ConversationType.chatroom) {
					localConversataion = new ChatRoomConversation();
					localConversataion.setType(conversationType);
					localConversataion.setTargetId(targetId);
					localConversataion.setLastMsgDate(createTime);
				}

				fillConversationName(localConversataion, title);

				if (forceSync) {
					final ContentValues values = toContentValues(localConversataion);
					final LocalConversation conversation = localConversataion;
					final ConversationType type = localConversataion.getType();
					final String targetId1 = localConversataion.getTargetId();
					final String targetAppKey = localConversataion.getTargetAppKey();
					Result result;
					if (!CallbackUtils.checkInitialized(strings[34])) {
						result = Result.forValue(Boolean.valueOf(false));
					} else if ((type != null) && (targetId1 != null)) {
						String where = buildTypeSelection(type);
						String[] selectionArgs = buildTargetArgs(type, targetId1, targetAppKey);
						String sql = strings[27];
						if (!TextUtils.isEmpty(where)) {
							sql = sql + strings[22] + where;
						}
						result = DbHelper.rawQueryAsync(sql, selectionArgs).continueWith(new TaskContinuation() {
							@Override
							public Object then(Result task) throws Exception {
								return readCount((Cursor) task.getResult());
							}
						}).continueWith(new TaskContinuation() {
							@Override
							public Object then(Result task) throws Exception {
								return ((Integer) task.getResult()).intValue() > 0;
							}
						});
					} else {
						Logger.warn(ConversationDb.strings[19],
								ConversationDb.strings[24] + type + ConversationDb.strings[23] + targetId1 + ConversationDb.strings[32] + targetAppKey);

						result = Result.forValue(Boolean.valueOf(false));
					}
					result.onComplete(new TaskContinuation() {
						@Override
						public Object then(Result task) throws Exception {
							if ((Boolean) task.getResult()) {
								DbHelper.update(strings[2], values, strings[21], new String[] { conversation.getId() });
							} else {
								DbHelper.insert(strings[2], values, 4);
							}
							return null;
						}
					});
				} else {
					ContentValues values = toContentValues(localConversataion);
					final ConversationType type = localConversataion.getType();
					final String targetId1 = localConversataion.getTargetId();
					final String targetAppKey = localConversataion.getTargetAppKey();
					boolean exist = false;
					if (CallbackUtils.checkInitialized(strings[30])) {
						if ((type != null) && (targetId1 != null)) {
							String where = buildTypeSelection(type);
							String[] selectionArgs = buildTargetArgs(type, targetId1, targetAppKey);
							exist = countRows(where, selectionArgs) > 0;
						} else {
							Logger.warn(ConversationDb.strings[19],
									ConversationDb.strings[29] + type + ConversationDb.strings[23] + targetId1 + ConversationDb.strings[32] + targetAppKey);
						}
					}
					if (exist) {
						DbHelper.update(ConversationDb.strings[2], values, ConversationDb.strings[21], new String[] { localConversataion.getId() });
					} else {
						DbHelper.insert(ConversationDb.strings[2], values, 4);
					}
				}
			}
		}
		return localConversataion;
	}

	private static void fillConversationName(LocalConversation localConversataion, String title) {
		File avatarFile = null;

		ConversationType conversationType = localConversataion.getType();

		String targetId = localConversataion.getTargetId();
		String appKey = localConversataion.getTargetAppKey();

		if (ConversationType.single == conversationType) {
			ContactStore store = ContactStore.getInstance();
			UserInfo info = store.getUserByName(targetId, appKey);

			if (info != null) {
				avatarFile = info.getAvatarFile();

				if (!TextUtils.isEmpty(title)) {
					Logger.debug(strings[19], new StringBuilder(strings[52]).append(title).toString());
					localConversataion.setTitle(title);
				} else if (!TextUtils.isEmpty(info.getNotename())) {
					Logger.debug(strings[19], new StringBuilder(strings[56]).append(info.getNotename()).toString());
					localConversataion.setTitle(info.getNotename());
				} else if (!TextUtils.isEmpty(info.getNickname())) {
					Logger.debug(strings[19], new StringBuilder(strings[54]).append(info.getNickname()).toString());
					localConversataion.setTitle(info.getNickname());
				} else {
					Logger.debug(strings[19], strings[55]);
					localConversataion.setTitle(targetId);
				}
			} else if (!TextUtils.isEmpty(title)) {
				Logger.debug(strings[19], new StringBuilder(strings[52]).append(title).toString());
				localConversataion.setTitle(title);
			} else {
				Logger.debug(strings[19], strings[57]);
				localConversataion.setTitle(targetId);
			}
		} else if (ConversationType.group == conversationType) {
			long groudId = Long.parseLong(localConversataion.getTargetId());
			AnnouncementCache store = AnnouncementCache.getInstance();
			GroupInfoImpl groupInfo = store.getGroup(groudId);
			if (groupInfo != null) {
				avatarFile = groupInfo.getAvatarFile();
			}

			if (!TextUtils.isEmpty(title)) {
				Logger.debug(strings[19], new StringBuilder(strings[52]).append(title).toString());
				localConversataion.setTitle(title);
			}
			else if ((groupInfo != null) && (!TextUtils.isEmpty(groupInfo.getGroupName()))) {
				Logger.debug(strings[19], new StringBuilder(strings[58]).append(groupInfo.getGroupName()).toString());
				localConversataion.setTitle(groupInfo.getGroupName());
			} else if (groupInfo != null) {
				Logger.debug(strings[19], strings[53]);
				localConversataion.setTitle(groupInfo.buildGroupName(title));
			} else {
				Logger.debug(strings[19], strings[60]);
				localConversataion.setTitle(targetId);
			}
		} else if (ConversationType.chatroom == conversationType) {
			if (TextUtils.isEmpty(title)) {
				localConversataion.setTitle(targetId);
			}
			else {
				Logger.debug(strings[19], new StringBuilder(strings[52]).append(title).toString());
				localConversataion.setTitle(title);
			}
		}

		if ((avatarFile != null) && (avatarFile.exists())) {
			Logger.debug(strings[19], new StringBuilder(strings[59]).append(avatarFile.getAbsolutePath()).toString());
			String path = avatarFile.getAbsolutePath();
			localConversataion.setAvatarPath(path);
		}
	}

	public static String encode(String targetId, String appKey) {
		return buildConversationId(targetId, appKey);
	}
}
