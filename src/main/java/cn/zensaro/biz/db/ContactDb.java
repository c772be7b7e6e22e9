package cn.zensaro.biz.db;

/** The groups table under the name GroupInfoImpl and ContactSyncHandler import. */
public class ContactDb extends cn.zensaro.biz.conversation.ContactDb {
    private ContactDb() {
    }
}
