/*
 * Tests VoiceUtil against the HiService class installed on the Robolectric device: each test
 * installs the service (or leaves it out), gets a VoiceUtil, calls it, and drives the service's
 * microphone with hear(). VoiceUtil and the service talk through Messengers whose messages queue
 * on the main looper, so a step only takes effect once idle() has run the queue; where a test
 * skips idle() between calls, the order of queued messages is part of what it checks. Listeners
 * collect results into heard and errors, and release() after each test frees the VoiceUtil.
 */
package cysavan.voiceregisersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cysavan.hiarvoicesdk.service.HiService;
import cysavan.voiceregisersdk.listener.CallbackListener;
import cysavan.voiceregisersdk.listener.ResultListener;
import cysavan.voiceregisersdk.listener.STTListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final List<String> heard = new ArrayList<>();

    private final List<Integer> errors = new ArrayList<>();

    /**
     * Records only strings[0] of each result, which the tests expect to be null when the phrase
     * had nothing after the command word, so heard can hold nulls.
     */
    private final CallbackListener listener = new CallbackListener() {
        @Override
        public void handleResult(String... strings) {
            heard.add(strings[0]);
        }

        @Override
        public void onError(int errorNumber, String msg) {
            errors.add(errorNumber);
        }
    };

    private HiService voice;

    private VoiceUtil voiceUtil;

    /**
     * Runs after every test; idling after release lets its last messages reach the service before
     * the next test builds a new application.
     */
    @After
    public void release() {
        if (voiceUtil != null) voiceUtil.release();
        idle();
    }

    /**
     * The service is installed before getInstance so the bind finds it, and idle() runs the queued
     * connection work before the test registers anything.
     */
    private VoiceUtil connect() {
        voice = HiService.install(app);
        voiceUtil = VoiceUtil.getInstance(app);
        idle();
        return voiceUtil;
    }

    private void hear(String phrase) {
        voice.hear(phrase);
        idle();
    }

    /**
     * Sends a message to the voice app for another package, as that app would.
     */
    private void sendAs(String packageName, int what, String command) throws Exception {
        // No replyTo is set, so the service answers this package only through a Messenger it
        // already holds for it, or not at all.
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putString("packagename", packageName);
        bundle.putString("command", command);
        msg.setData(bundle);
        // Wraps the service's own binder, so the message reaches its Handler directly without
        // going through VoiceUtil.
        new Messenger(voice.onBind(null)).send(msg);
        idle();
    }

    /**
     * Delivers every message queued on the main looper, where the service's Handler and its
     * replies run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callsBeforeTheServiceIsBoundTakeEffectOnceItIs() throws Exception {
        voice = HiService.install(app);
        // The service marks this package stopped before any VoiceUtil exists; the queued onStart
        // below must clear that, or no phrase would be delivered.
        sendAs(app.getPackageName(), Constant.MSG_ONSTOP, null);
        voiceUtil = VoiceUtil.getInstance(app);
        voiceUtil.register(Command.OPEN, listener);
        voiceUtil.speak("你好");
        // In one-shot mode the service falls to sleep after one heard phrase, so the second hear()
        // is dropped and heard holds only the first extra.
        voiceUtil.changeMode(Constant.ONESHOT_MODE);
        voiceUtil.onStart();
        idle();

        assertEquals("你好", voice.getSpeaking());
        hear("打开相机");
        hear("打开");
        assertEquals(Collections.singletonList("相机"), heard);
    }

    @Test
    public void withoutTheVoiceAppRegisterReportsUninstalled() {
        // With no service installed, the error arrives without any idle(), so it is reported
        // during register itself.
        voiceUtil = VoiceUtil.getInstance(app);
        voiceUtil.register(Command.OPEN, listener);
        assertEquals(Collections.singletonList(ErrorCode.VOICE_SDK_UNINSTALL), errors);
    }

    @Test
    public void heardAlternativesReachTheWholeEntry() {
        connect().register(Command.PLAY, listener);
        voiceUtil.register(Command.OPEN, listener);
        idle();

        hear("播放");
        hear("开始播放");
        // The service trims the text after the matched word, so the space does not reach the
        // listener and the extra is just the remaining word.
        hear("打开 相机");
        assertEquals(Arrays.asList(null, null, "相机"), heard);
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void badCommandsReportTheirErrors() throws Exception {
        connect();
        // Another package takes these two words first, so VoiceUtil's own ANSWER and CALL
        // registrations below must collide with them.
        sendAs("other.app", Constant.MSG_REGISTER, "接听");
        sendAs("other.app", Constant.MSG_REGISTER, "拨打");
        voiceUtil.register("", listener);
        voiceUtil.register("打", listener);
        voiceUtil.register("打开!", listener);
        voiceUtil.register(Command.ANSWER, listener);
        voiceUtil.register(Command.CALL, listener);
        idle();

        // The expected errors follow the order of the register calls above, one per call.
        assertEquals(Arrays.asList(ErrorCode.COMMAND_NULL, ErrorCode.COMMAND_SHORT,
                ErrorCode.COMMAND_INSERT_ERROR, ErrorCode.COMMAND_EXIST, ErrorCode.COMMAND_EXIST), errors);
    }

    @Test
    public void unregisteredCommandIsIgnored() {
        connect().register(Command.OPEN, listener);
        idle();
        voiceUtil.unregisterCommands(Collections.singletonList(Command.OPEN));

        // hear() calls the service before idling, so the unregister message is still queued when
        // the phrase is matched; the empty list therefore rests on VoiceUtil dropping the command
        // it has unregistered.
        hear("打开");
        assertEquals(Collections.emptyList(), heard);
    }

    @Test
    public void stoppedAppHearsNothingUntilStarted() {
        connect().register(Command.OPEN, listener);
        idle();

        voiceUtil.onStop();
        idle();
        hear("打开 一");
        voiceUtil.onStart();
        idle();
        hear("打开 二");
        // Not idled: the pause is still queued when the next phrase is matched, so the missing
        // third extra comes from VoiceUtil holding results while paused.
        voiceUtil.pauseVoiceService();
        hear("打开 三");
        voiceUtil.restartVoiceService();
        hear("打开 四");
        assertEquals(Arrays.asList("二", "四"), heard);
    }

    @Test
    public void sleepModeAndUsedAudioStopDelivery() {
        connect().register(Command.OPEN, listener);
        idle();

        // Each state change is idled before the next phrase, because the service's hear() checks
        // its mode and audio flag itself and would otherwise still see the old state.
        voiceUtil.changeMode(Constant.SLEEP_MODE);
        idle();
        hear("打开 一");
        voiceUtil.changeMode(Constant.ALIVE_MODE);
        idle();
        hear("打开 二");
        voiceUtil.startUsingAudio();
        idle();
        hear("打开 三");
        voiceUtil.releaseAudio();
        idle();
        hear("打开 四");
        assertEquals(Arrays.asList("二", "四"), heard);
    }

    @Test
    public void speechToTextReachesItsListener() {
        List<String> stt = new ArrayList<>();
        STTListener sttListener = new STTListener() {
            @Override
            public void onResult(String result) {
                stt.add("result " + result);
            }

            @Override
            public void onEvent(int errorNumber, String msg) {
                stt.add("event " + errorNumber);
            }

            @Override
            public void onError(int errorNumber, String msg) {
                stt.add("error " + errorNumber);
            }
        };
        voice = HiService.install(app);
        voiceUtil = VoiceUtil.getInstance(app);
        // A started speech-to-text session takes one heard phrase and then ends, so startSTT must
        // be called again for the second phrase, whose empty text gives the error.
        voiceUtil.startSTT(sttListener);
        idle();
        hear("明天天气");
        voiceUtil.startSTT(sttListener);
        idle();
        hear("");
        assertEquals(Arrays.asList("event " + Constant.STT_SPEECH_START, "event " + Constant.STT_SPEECH_END,
                "result 明天天气", "event " + Constant.STT_SPEECH_START, "event " + Constant.STT_SPEECH_END,
                "error " + ErrorCode.STT_ERROR), stt);

        voiceUtil.register(Command.OPEN, listener);
        // startSTT and stopSTT are queued together and cancel out, so the phrase goes to command
        // matching instead: the STT list stays at six and the command arrives with a null extra.
        voiceUtil.startSTT(sttListener);
        voiceUtil.stopSTT();
        idle();
        hear("打开");
        assertEquals(6, stt.size());
        assertEquals(Collections.singletonList(null), heard);
    }

    @Test
    public void isListeningAnswersFromTheService() {
        List<Integer> answers = new ArrayList<>();
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(int resultType, String result) {
                answers.add(resultType);
            }

            @Override
            public void onError(int errorNumber, String msg) {
                answers.add(errorNumber);
            }
        };
        voice = HiService.install(app);
        voiceUtil = VoiceUtil.getInstance(app);
        // Asked before the bind has completed, the first query is answered with VOICE_UNRUNING;
        // after idle() the second gets ISLISTENING from the service.
        voiceUtil.isListening(resultListener);
        idle();
        voiceUtil.isListening(resultListener);
        idle();
        // The mode change is queued ahead of the next query, so the service is already asleep when
        // it answers; the return values of the two calls are checked separately from the answers
        // they produce.
        voiceUtil.changeMode(Constant.SLEEP_MODE);
        assertTrue(voiceUtil.isListening(resultListener));
        idle();
        assertFalse(voiceUtil.isListening(resultListener));
        idle();
        assertEquals(Arrays.asList(ErrorCode.VOICE_UNRUNING, Constant.ISLISTENING,
                Constant.ISNOTLISTENING, Constant.ISNOTLISTENING), answers);
    }

    @Test
    public void speakAndStopSpeaker() {
        connect().speak("正在播放");
        idle();
        assertEquals("正在播放", voice.getSpeaking());

        // Stopping the speaker clears the text the service holds, so getSpeaking() goes back to
        // null.
        voiceUtil.stopSpeaker();
        idle();
        assertNull(voice.getSpeaking());
    }

    @Test
    public void releaseUnregistersAndNextInstanceBindsAgain() {
        VoiceUtil first = connect();
        first.register(Command.PLAY, listener);
        idle();
        first.release();
        idle();
        // Once the release has been idled, hearing PLAY's phrase delivers nothing to the released
        // listener.
        hear("播放");

        voiceUtil = VoiceUtil.getInstance(app);
        // After release, getInstance builds a new object, and speak reaching the service shows
        // that it binds again.
        assertNotSame(first, voiceUtil);
        voiceUtil.speak("再次连接");
        idle();
        assertEquals("再次连接", voice.getSpeaking());
        assertEquals(Collections.emptyList(), heard);
    }
}
