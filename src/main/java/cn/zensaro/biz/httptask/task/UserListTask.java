/*
 * Shared by the lookups whose response is a JSON array of users: users fetches the path and
 * converts each entry with toUser, keeping the service order.
 */
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.chatroom.CachedUserInfo;
import com.google.gson.reflect.TypeToken;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

/** A lookup answering a list of users. */
abstract class UserListTask extends AbstractTask {
    UserListTask(BasicCallback callback, boolean sync) {
        super(callback, sync);
    }

    static List<CachedUserInfo> users(String path) throws java.io.IOException {
        List<JsonModels.UserEntity> list = get(path, new TypeToken<List<JsonModels.UserEntity>>() {
        }.getType());
        List<CachedUserInfo> users = new ArrayList<CachedUserInfo>();
        // Each entry becomes a new CachedUserInfo; the calling task decides what to flag and save.
        for (JsonModels.UserEntity e : list) users.add(e.toUser());
        return users;
    }
}
