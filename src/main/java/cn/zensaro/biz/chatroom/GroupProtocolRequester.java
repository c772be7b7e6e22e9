/*
 * Blocking wrappers over asynchronous group requests. Each method starts one request with a
 * callback, then waits on a latch for the server's result code, so the calling thread blocks for
 * up to 30 seconds.
 */
package cn.zensaro.biz.chatroom;

import cn.zensaro.biz.BizRuntime;
import cn.zensaro.biz.request.GroupRequests;
import cn.jpush.im.api.BasicCallback;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Group operations that wait for the server's answer and return its code (871504 on timeout). */
public class GroupProtocolRequester {
    private interface Op {
        void run(BasicCallback callback);
    }

    private static int await(Op op) {
        // The default code is returned when no callback arrives within 30 seconds or the wait is
        // interrupted.
        final int[] code = {871504};
        final CountDownLatch done = new CountDownLatch(1);
        op.run(new BasicCallback(false) {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                code[0] = responseCode;
                done.countDown();
            }
        });
        try {
            // The boolean from await is ignored; a timeout shows only as the unchanged default
            // code.
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
        return code[0];
    }

    public static int changeGroupOwner(long groupId, long uid) {
        return await(cb -> GroupRequests.updateGroupOwner(groupId, uid, cb));
    }

    public static int setMemberSilence(long groupId, long uid, boolean silence) {
        // Each call takes a fresh sequence number from BizRuntime.
        return await(cb -> GroupRequests.setMembersOption(groupId, silence, Collections.singletonList(uid), BizRuntime.nextSequence(), cb));
    }

    public static int setMemberNickname(long groupId, long uid, String nickname) {
        return await(cb -> GroupRequests.setMembersText(groupId, Collections.singletonList(uid), nickname, BizRuntime.nextSequence(), cb));
    }
}
