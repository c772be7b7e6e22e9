package cn.zensaro.biz.httptask.task;

/** Fetches event notifications; the app names its entity as an event type. */
public class GetEventNotificationTaskMng {
    public static class EventEntity {
    }
}
