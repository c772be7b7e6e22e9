/*
 * Each test signs one side in to the app and plays the other with a Peer that talks to the server
 * over HTTP. The Peer polls the IM relay for call signals, sends its own and joins or leaves the
 * media channel. Tests start calls from a chat screen or receive them on the doctor's main screen.
 * They then check the call screen's hint, clock, speaker and camera buttons, and finally the
 * signal or channel event that ends the call. Every screen passed through screen() is torn down
 * after the test together with the call engine. Waits are bounded at 10 seconds by polling.
 */
package obnovik.com.dddcoker.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.proto.CallProto;
import cn.jiguang.jmrtc.proto.CallProto.CallSignal;
import cn.jiguang.jmrtc.proto.SignalProto;
import cn.jpush.im.android.api.JMessageClient;
import com.google.protobuf.ByteString;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import obnovik.com.dddcoker.R;
import obnovik.com.dddcoker.publish.bean.BeanTalk;
import obnovik.com.dddcoker.tools.AppDriver;
import obnovik.com.dddcoker.tools.ServerTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Calls between a patient and a doctor; the other side is played through the server's IM relay and channel service. */
public class CallTest extends ServerTest {
    /**
     * IM usernames are built as "user" or "doc" plus these mobiles, both by the peers and by the
     * chat beans.
     */
    private static final String PATIENT = "13800000021", DOCTOR = "13900000022";
    /**
     * Activities to tear down after each test.
     */
    private final List<Activity> screens = new ArrayList<>();

    /** As at a fresh start: no call engine left from another test, mic and camera allowed on the splash. */
    @Before
    public void freshEngineMicAndCameraAllowed() {
        JMRtcClient.getInstance().releaseEngine();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeScreensAndEngine() {
        // destroy() skips screens already destroyed, so screens closed() handled are not torn down
        // twice.
        for (Activity a : screens) {
            destroy(a);
        }
        JMRtcClient.getInstance().releaseEngine();
    }

    @Test
    public void patientCallsTheDoctorByVoiceAndHangsUp() throws Exception {
        String did = server.addAccount(true, DOCTOR, "123456", "王医生");
        Peer doctor = new Peer("doc" + DOCTOR);
        screen(signedIn(false, PATIENT));
        // The chat carries the id of an appointment with paid voice time, which the voice button
        // needs before it calls.
        Activity talk = chat("doc" + DOCTOR, paidOrder(did, "voice", "10.00"));
        // The doctor logs in only now, just before the call, because the server counts an account
        // online only while it keeps polling.
        doctor.online();
        tap(talk, R.id.tvVoice);
        Activity voice = screen(AppDriver.next(8000));
        assertTrue(String.valueOf(voice), voice instanceof ActivityVoice);
        assertEquals("等待对方接听...", text(voice, R.id.tvHint));
        // The invite must ask for audio; accept() then takes its channel and key from it.
        CallProto.CallMessage invite = doctor.await(CallSignal.INVITE);
        assertEquals(CallProto.MediaType2.AUDIO, invite.getMediaType());
        doctor.accept(invite);
        // The clock appears once the call is connected.
        waitFor(() -> voice.findViewById(R.id.tvClock).getVisibility() == View.VISIBLE);
        assertEquals("正在通话中...", text(voice, R.id.tvHint));
        AppDriver.idle(1200);
        // After 1.2 seconds of running, the clock must show between one and nine seconds, e.g.
        // "00:00:01".
        assertTrue(text(voice, R.id.tvClock), text(voice, R.id.tvClock).matches("00:00:0[1-9]"));
        tap(voice, R.id.tvCall);
        doctor.await(CallSignal.HANGUP);
        closed(voice);
        // Waits until the channel service's event text for this channel contains "-", the same
        // check the early-hangup test makes.
        waitFor(() -> doctor.channelEvents().contains("-"));
    }

    @Test
    public void doctorAnswersAVoiceCallUntilThePatientHangsUp() throws Exception {
        server.addAccount(false, PATIENT, "123456", "张三");
        Peer patient = new Peer("user" + PATIENT);
        screen(signedIn(true, DOCTOR));
        // Media type 1 here opens ActivityVoice, where type 2 in the refusal test opens
        // ActivityVideo.
        patient.online().invite(imUid(), 1);
        Activity voice = screen(AppDriver.next(8000));
        assertTrue(String.valueOf(voice), voice instanceof ActivityVoice);
        assertEquals("邀请您语音通话...", text(voice, R.id.tvHint));
        assertEquals("接听", text(voice, R.id.tvCall));
        tap(voice, R.id.tvCall);
        patient.await(CallSignal.ACCEPT);
        // The peer joins the channel itself after seeing the app's ACCEPT; await() does not join.
        patient.join();
        waitFor(() -> voice.findViewById(R.id.tvClock).getVisibility() == View.VISIBLE);
        assertEquals("正在通话中...", text(voice, R.id.tvHint));
        patient.hangup();
        closed(voice);
        // The engine's session is gone once the patient has hung up.
        waitFor(() -> JMRtcClient.getInstance().getSession() == null);
    }

    @Test
    public void hangingUpAnAnsweredCallBeforeTheEngineReportsTheJoinLeavesTheChannel() throws Exception {
        server.addAccount(false, PATIENT, "123456", "张三");
        Peer patient = new Peer("user" + PATIENT);
        screen(signedIn(true, DOCTOR));
        patient.online().invite(imUid(), 1);
        // The patient is already in the channel before the app answers.
        patient.join();
        Activity voice = screen(AppDriver.next(8000));
        AppDriver.idle(350);
        // A direct click, without the idle that tap() adds first.
        voice.findViewById(R.id.tvCall).performClick();
        // the main thread runs until the call starts joining; the engine's report of the join then waits on it
        for (long end = System.currentTimeMillis() + 10000; ShadowLog.getLogs().stream()
                .noneMatch(l -> l.msg.endsWith("enter invoked . cur state = connecting")); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JMRtcClient.getInstance().hangup(null); // as the screen does when it closes
        // This wait runs no looper, so the session has to clear without help from the main thread.
        for (long end = System.currentTimeMillis() + 10000; JMRtcClient.getInstance().getSession() != null; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // The patient side sees the event that the app's engine left the channel.
        waitFor(() -> patient.channelEvents().contains("-"));
    }

    @Test
    public void videoCallShowsBothViewsAndTheSpeakerAndCameraButtonsWork() throws Exception {
        String did = server.addAccount(true, DOCTOR, "123456", "王医生");
        Peer doctor = new Peer("doc" + DOCTOR);
        screen(signedIn(false, PATIENT));
        Activity talk = chat("doc" + DOCTOR, paidOrder(did, "video", "20.00"));
        doctor.online();
        tap(talk, R.id.tvVideo);
        Activity video = screen(AppDriver.next(8000));
        assertTrue(String.valueOf(video), video instanceof ActivityVideo);
        CallProto.CallMessage invite = doctor.await(CallSignal.INVITE);
        assertEquals(CallProto.MediaType2.VIDEO, invite.getMediaType());
        doctor.accept(invite);
        // suc1 holds the remote view and suc2 the local one; each gets exactly one child once
        // video is flowing.
        ViewGroup remote = video.findViewById(R.id.suc1), local = video.findViewById(R.id.suc2);
        waitFor(() -> remote.getChildCount() == 1 && local.getChildCount() == 1);
        AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
        // A video call starts on the speaker, and tvSound turns it off.
        assertTrue(audio.isSpeakerphoneOn());
        tap(video, R.id.tvSound);
        assertTrue(!audio.isSpeakerphoneOn());
        tap(video, R.id.ivChange);
        // The camera switch is only seen through the RtcEngine log tag, which records "camera:
        // back".
        assertTrue(ShadowLog.getLogsForTag("RtcEngine").stream().anyMatch(l -> l.msg.equals("camera: back")));
        tap(video, R.id.tvHangUp);
        closed(video);
        doctor.await(CallSignal.HANGUP);
    }

    @Test
    public void doctorRefusesAnIncomingVideoCall() throws Exception {
        server.addAccount(false, PATIENT, "123456", "张三");
        Peer patient = new Peer("user" + PATIENT);
        screen(signedIn(true, DOCTOR));
        patient.online().invite(imUid(), 2);
        Activity video = screen(AppDriver.next(8000));
        assertTrue(String.valueOf(video), video instanceof ActivityVideo);
        assertEquals("邀请您视频通话...", text(video, R.id.tvHint));
        tap(video, R.id.tvHangUp);
        closed(video);
        patient.await(CallSignal.HANGUP);
        waitFor(() -> JMRtcClient.getInstance().getSession() == null);
    }

    @Test
    public void anUnansweredCallEndsAfterItsTimeout() throws Exception {
        server.addAccount(false, PATIENT, "123456", "张三");
        Peer patient = new Peer("user" + PATIENT);
        screen(signedIn(true, DOCTOR));
        // A doctor's chat needs no paid order here, so any order id is passed.
        Activity talk = chat("user" + PATIENT, "1");
        patient.online();
        tap(talk, R.id.tvVoice);
        Activity voice = screen(AppDriver.next(8000));
        patient.await(CallSignal.INVITE);
        // Advances the main looper's clock by 91 seconds, past the unanswered-call timeout this
        // test expects, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        patient.await(CallSignal.CANCEL);
        closed(voice);
    }

    @Test
    public void callingSomeoneOfflineSaysSoAndOpensNoCallScreen() throws Exception {
        server.addAccount(false, PATIENT, "123456", "张三");
        // The patient is registered but never logs in, so the server counts them offline.
        new Peer("user" + PATIENT);
        screen(signedIn(true, DOCTOR));
        Activity talk = chat("user" + PATIENT, "1");
        tap(talk, R.id.tvVoice);
        waitFor(() -> lastDialogText().contains("用户不在线"));
        // No call screen starts within half a second of the refusal.
        assertNull(AppDriver.next(500));
    }

    // ---- helpers ----

    private Activity screen(Activity a) {
        screens.add(a);
        return a;
    }

    /** The app finished the screen; Android then pauses, stops and destroys it. */
    private void closed(Activity a) {
        // Waits for the app to finish the screen, then plays Android's part of the shutdown.
        waitFor(a::isFinishing);
        destroy(a);
    }

    private static void destroy(Activity a) {
        // Null screens and screens already destroyed are skipped.
        if (a == null || a.isDestroyed()) {
            return;
        }
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy, in the order Android runs them.
        i.callActivityOnPause(a);
        i.callActivityOnStop(a);
        i.callActivityOnDestroy(a);
        AppDriver.idle(100);
    }

    /** A tap as a person makes it: not within the app's 300 ms double-tap guard of the last one. */
    private static void tap(Activity a, int id) {
        // Waiting before the click keeps any two taps at least 350 ms apart.
        AppDriver.idle(350);
        click(a.getWindow().getDecorView(), id);
    }

    private Activity chat(String peer, String orderId) {
        BeanTalk bean = new BeanTalk();
        bean.setUsername(peer);
        bean.setNickname("对方");
        // Called for its wait: the chat is opened only after the app has signed in to IM.
        imUid();
        Activity talk = screen(AppDriver.start(ActivityTalk.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTalk.class)
                .putExtra("bean", bean).putExtra("oid", orderId).putExtra("canUpdate", true)));
        // The chat is ready once it has loaded the peer's user info.
        waitFor(() -> ((ActivityTalk) talk).getUserInfo() != null);
        AppDriver.idle(300);
        return talk;
    }

    /** The app's IM id, once it has signed in to the IM service after the login. */
    private static long imUid() {
        waitFor(() -> JMessageClient.getMyInfo() != null);
        return JMessageClient.getMyInfo().getUserID();
    }

    /** A confirmed appointment of the signed-in patient with paid time of this call type; returns the order id. */
    private String paidOrder(String did, String type, String money) {
        // The patient's token comes from the server, while the doctor's comes from the login
        // route.
        String ut = server.tokenOf(false, PATIENT);
        String dt = app("auth.doctor_login", "mobile", DOCTOR, "password", "123456").get("token").getAsString();
        // The appointment is set one hour ahead, formatted as "yyyy-MM-dd HH:mm".
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600000));
        String oid = app("order.create_order", "token", ut, "doctor_id", did, "yuyue_time", when, "sex", "1", "age", "30", "des", "头痛")
                .get("orderid").getAsString();
        // Each payment creates a pending gateway payment that the server's gateway is told to
        // settle.
        app("pay.order_pay", "token", ut, "order_id", oid, "pay_type", "wxpay");
        assertTrue(server.gatewayPaid(server.lastPendingPayment()));
        // The doctor confirms the appointment for the same time.
        app("order.doctor_confirm_order", "token", dt, "order_id", oid, "yuyue_time", when);
        // The chat order buys 10 minutes of the given call type at the given price, and is paid
        // the same way.
        String co = app("order.create_chat_order", "token", ut, "order_id", oid, "type", type, "time", "10", "money", money)
                .get("orderid").getAsString();
        app("pay.pay_chat_order", "token", ut, "order_id", co, "pay_type", "wxpay");
        assertTrue(server.gatewayPaid(server.lastPendingPayment()));
        return oid;
    }

    private JsonObject app(String route, String... kv) {
        // The route travels as the form field r, and each pair is appended URL-encoded, e.g.
        // "r=x&token=a%20b".
        StringBuilder b = new StringBuilder("r=" + route);
        for (int i = 0; i < kv.length; i += 2) {
            b.append('&').append(kv[i]).append('=').append(enc(kv[i + 1]));
        }
        JsonObject r = JsonParser.parseString(post(server.url() + "/app/", "application/x-www-form-urlencoded", b.toString())).getAsJsonObject();
        // Any status but "1" fails the test, with the route and the whole reply in the message.
        assertEquals(route + ": " + r, "1", r.get("status").getAsString());
        JsonElement data = r.get("result_data");
        // A result_data that is not an object, such as a string or array, becomes an empty object.
        return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /**
     * Sends the pairs as a JSON object with every value turned into a string, so wait 0 goes as
     * "0"; the reply's status is not checked.
     */
    private JsonObject api(String path, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return JsonParser.parseString(post(server.url() + path, "application/json", o.toString())).getAsJsonObject();
    }

    /**
     * UTF-8 is always supported, so the checked exception is only wrapped.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String post(String url, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // With a null body nothing is written and the connection is not set for output.
            c.setDoOutput(body != null);
            c.setRequestProperty("Content-Type", type + "; charset=utf-8");
            if (body != null) {
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // The delimiter \A matches only at the start of input, so the single token is the
            // whole response; an empty response gives "".
            try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            // Any failure becomes unchecked with the URL as its message, so callers and lambdas
            // need no throws clause.
            throw new IllegalStateException(url, e);
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // Checks first, then idles the app 50 ms between checks, and fails with "timed out" after
        // 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); AppDriver.idle(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** The other side of a call: signals through the server's IM relay, joins the media channel through its channel service. */
    private final class Peer {
        /**
         * The IM username, e.g. "doc13900000022".
         */
        final String name;
        /**
         * token and uid are set by online(); signals buffers received call messages that no
         * await() has matched yet.
         */
        String token;
        long uid;
        final List<CallProto.CallMessage> signals = new ArrayList<>();
        /**
         * channel and key come from the relay's reply to an invite or from a received invite;
         * appUid is the app's IM id and engineUid the id the channel service gave on join.
         */
        long channel, appUid;
        /**
         * Starts empty, and the payload built from it stays empty until an invite sets it.
         */
        String key = "";
        int media, engineUid;

        Peer(String name) {
            this.name = name;
            // Each Peer registers its IM account when built, always with password "x".
            api("/im/register", "username", name, "password", "x");
        }

        /** Logs in just before the call: the server counts an account online while it keeps polling. */
        Peer online() {
            // The login reply carries the token used by every relay call and the peer's own IM
            // uid.
            JsonObject r = api("/im/login", "username", name, "password", "x");
            token = r.get("token").getAsString();
            uid = r.getAsJsonObject("user").get("uid").getAsLong();
            return this;
        }

        CallProto.CallMessage await(CallSignal type) throws Exception {
            // Polls without blocking on the server (wait 0) every 50 ms for up to 10 seconds.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; AppDriver.idle(50)) {
                JsonArray events = api("/im/poll", "token", token, "wait", 0).getAsJsonArray("events");
                for (JsonElement e : events) {
                    if (!e.getAsJsonObject().has("data")) {
                        continue; // a text, e.g. the operator's notice of the paid order
                    }
                    // The event's data is a base64 envelope; only version 1 envelopes carry a call
                    // message, kept in the audio field.
                    SignalProto.ConfigEnvelope env = SignalProto.ConfigEnvelope.parseFrom(
                            ByteString.copyFrom(Base64.getDecoder().decode(e.getAsJsonObject().get("data").getAsString())));
                    if (env.getVersion() == 1) {
                        signals.add(env.getConfig().getAudio());
                    }
                }
                // The first buffered message of the wanted type is taken out and returned; others
                // stay for later awaits, so the order in which awaits are called does not lose
                // signals.
                for (CallProto.CallMessage m : signals) {
                    if (m.getSignalType() == type) {
                        // Returning right after the removal keeps the loop from going on over the
                        // changed list.
                        signals.remove(m);
                        return m;
                    }
                }
            }
            // On timeout, the message lists every signal that came but was not asked for.
            throw new AssertionError("no " + type + " came; got " + signals);
        }

        SignalProto.ConfigEnvelope signal(CallSignal type, List<Long> inviting, List<Long> joined) throws Exception {
            // sequence carries the sender's uid, member ids the invited uids, candidate ids those
            // already in, duration the channel and payload the key.
            CallProto.CallMessage.Builder m = CallProto.CallMessage.newBuilder().setSequence(uid).addAllMemberIds(inviting)
                    .addAllCandidateIds(joined).setMediaType(CallProto.MediaType2.forNumber(media)).setSignalType(type)
                    .setPayload(ByteString.copyFromUtf8(key)).setDuration(channel);
            // Wrapped as version 1 with the call message in the audio field, the same place
            // await() reads it from.
            return send(SignalProto.ConfigEnvelope.newBuilder().setVersion(1).setConfig(SignalProto.ConnectionConfig.newBuilder().setAudio(m)).build());
        }

        SignalProto.ConfigEnvelope send(SignalProto.ConfigEnvelope env) throws Exception {
            // The relay must answer with code 0; its reply data is decoded into an envelope the
            // same way the sent one was encoded.
            JsonObject r = api("/im/rtc", "token", token, "data", Base64.getEncoder().encodeToString(env.toByteArray()));
            assertEquals(r.toString(), 0, r.get("code").getAsInt());
            return SignalProto.ConfigEnvelope.parseFrom(ByteString.copyFrom(Base64.getDecoder().decode(r.get("data").getAsString())));
        }

        /**
         * Before inviting, the peer has no channel or key; both come from the relay's reply to the
         * INVITE.
         */
        void invite(long to, int mediaType) throws Exception {
            appUid = to;
            media = mediaType;
            CallProto.CallMessage m = signal(CallSignal.INVITE, Collections.singletonList(to), Collections.singletonList(uid)).getConfig().getAudio();
            channel = m.getDuration();
            key = m.getPayload().toStringUtf8();
        }

        /**
         * Takes the caller's uid, media, channel and key from the invite, so the ACCEPT and the
         * join that follow match the app's call.
         */
        void accept(CallProto.CallMessage invite) throws Exception {
            appUid = invite.getSequence();
            media = invite.getMediaType().getNumber();
            channel = invite.getDuration();
            key = invite.getPayload().toStringUtf8();
            // The ACCEPT lists both the app's uid and the peer's as joined.
            signal(CallSignal.ACCEPT, Collections.<Long>emptyList(), Arrays.asList(appUid, uid));
            join();
        }

        void join() throws Exception {
            // The first token of the join reply, split at a space or newline, is the peer's engine
            // uid in the channel.
            engineUid = Integer.parseInt(channel("join", 0).split("[ \n]")[0]);
            // A version 3 envelope carries a heartbeat in its screen field, with the engine uid,
            // channel and IM uid.
            send(SignalProto.ConfigEnvelope.newBuilder().setVersion(3).setConfig(SignalProto.ConnectionConfig.newBuilder().setScreen(
                    CallProto.Heartbeat.newBuilder().setSequence(engineUid).setTimestamp(channel).setAckTimestamp(uid).build())).build());
        }

        void hangup() throws Exception {
            // HANGUP names the app's uid, and then the peer leaves the channel.
            signal(CallSignal.HANGUP, Collections.<Long>emptyList(), Collections.singletonList(appUid));
            channel("leave", 0);
        }

        String channelEvents() {
            // The whole event text of the channel, read from its start.
            return channel("poll", 0);
        }

        String channel(String op, long since) {
            try {
                // A GET to /rtc/channel/<op> for this channel and engine uid; before any join()
                // the uid sent is 0.
                HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/rtc/channel/" + op + "?channel=" + channel + "&uid=" + engineUid
                        + "&since=" + since).openConnection();
                try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                    return s.hasNext() ? s.next() : "";
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
