package cysavan.voiceregisersdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cysavan.hiarvoicesdk.service.HiService;
import cysavan.voiceregisersdk.Command;
import cysavan.voiceregisersdk.VoiceUtil;
import cysavan.voiceregisersdk.listener.CallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app that registers two commands, has a text spoken, and hears the voice app (the stand-in in
 * stubs/) recognise two phrases. Run: mvn -q test -Dtest=VoiceExample
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceExample {

    @Test
    public void run() {
        // The host's part: the voice app is on the device
        Application app = RuntimeEnvironment.getApplication();
        // Installed before getInstance, because without the voice app on the device register
        // reports VOICE_SDK_UNINSTALL.
        HiService voice = HiService.install(app);

        // The app's part
        VoiceUtil voiceUtil = VoiceUtil.getInstance(app);
        voiceUtil.register(Command.PLAY, new Printer(Command.PLAY));
        voiceUtil.register(Command.OPEN, new Printer(Command.OPEN));
        voiceUtil.onStart();
        voiceUtil.speak("欢迎使用语音命令");
        // Nothing reaches the voice app until the main looper is idled, so the registrations and
        // the text are delivered here, before it hears anything.
        shadowOf(Looper.getMainLooper()).idle();

        voice.hear("播放");
        voice.hear("打开相机");
        // Idled again so the recognised commands come back to the Printers.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("voice app is speaking: " + voice.getSpeaking());

        voiceUtil.release();
    }

    private static class Printer implements CallbackListener {
        private final String command;

        Printer(String command) {
            this.command = command;
        }

        @Override
        public void handleResult(String... strings) {
            // strings[0] is the rest of the phrase after the command word, and null when nothing
            // follows it.
            System.out.println("heard [" + command + "], extra: " + strings[0]);
        }

        @Override
        public void onError(int errorNumber, String msg) {
            System.out.println("error on [" + command + "]: " + errorNumber + " " + msg);
        }
    }
}
