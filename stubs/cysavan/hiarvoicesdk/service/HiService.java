/*
 * Imitates the voice app's service on the Robolectric device: install() registers its package, an
 * intent filter and its binder so that binding to that filter connects to it. Its main-looper
 * Handler keeps each package's reply Messenger, registered words, stop state, mode, audio flag and
 * speech-to-text requests. hear() matches a phrase against that state and replies through the
 * stored Messenger, with the reply Bundle carried in obj.
 */
package cysavan.hiarvoicesdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cysavan.voiceregisersdk.Constant;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the voice app's service, which can't be had here. Speech recognition and speech
 * output are devices: it recognises and sounds nothing. hear() is its microphone and getSpeaking()
 * the text it would be saying; everything else it keeps and answers from its own state.
 */
public class HiService extends Service {

    /* The voice app's own copies of the codes that Constant keeps protected */
    private static final String HIARVOICE_PACKAGE = "cysavan.hiarvoicesdk";
    private static final String SERVICE_PACKAGE = "cysavan.hiarvoicesdk.service";
    private static final int MSG_STARTSTT = 0x03e9;
    private static final int MSG_STOPSTT = 0x03ea;
    private static final int MSG_STT_SPEECHSTART = 0x03eb;
    private static final int MSG_STT_SPEECHEND = 0x03ec;
    private static final int MSG_STT_RESULT = 0x03ed;
    private static final int MSG_STT_ERROR = 0x03ee;
    private static final int MSG_ONSTART = 0x03ef;
    private static final int MSG_ONSTOP = 0x03f0;
    private static final int MSG_SPEAKER = 0x07D1;
    private static final int MSG_STOPSPEAKER = 0x07D2;
    private static final int MSG_ISLISTENING = 0x0bb9;
    private static final int MSG_NOTLISTENING = 0x0bba;
    private static final int MSG_LISTENING = 0x0bbb;
    private static final int MSG_REGISTER = 0x0fa1;
    private static final int MSG_UNREGISTER = 0x0fa2;
    private static final int MSG_COMMAND = 0x0faa;
    private static final int MSG_WORKMODE = 0x0fab;
    private static final int MSG_USINGAUDIO = 0x1389;
    private static final int MSG_RELEASEAUDIO = 0x138a;

    /**
     * 各应用的回复Messenger
     */
    private final Map<String, Messenger> clients = new HashMap<>();

    /**
     * 已注册的命令词及其应用包名
     */
    private final Map<String, String> words = new HashMap<>();

    private final Set<String> stoppedApps = new HashSet<>();

    private final Set<String> sttApps = new HashSet<>();

    private int mode = Constant.ALIVE_MODE;

    private boolean audioUsed = false;

    private String speaking;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            receive(msg);
        }
    });

    /**
     * Puts the voice app on the Robolectric device and returns its running service.
     */
    public static HiService install(Context context) {
        HiService service = Robolectric.setupService(HiService.class);
        ComponentName name = new ComponentName(HIARVOICE_PACKAGE, HiService.class.getName());
        PackageInfo info = new PackageInfo();
        info.packageName = HIARVOICE_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = HIARVOICE_PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(context.getPackageManager()).addIntentFilterForService(name, new IntentFilter(SERVICE_PACKAGE));
        shadowOf((Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindService(name, service.onBind(null));
        return service;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    public String getSpeaking() {
        return speaking;
    }

    /**
     * 麦克风听到一句话
     */
    public void hear(String phrase) {
        if (mode == Constant.SLEEP_MODE || audioUsed) return;
        if (!sttApps.isEmpty()) {
            for (String app : sttApps) {
                reply(app, Constant.ISLISTENING, MSG_STT_SPEECHSTART, null, new Bundle());
                reply(app, Constant.ISLISTENING, MSG_STT_SPEECHEND, null, new Bundle());
                if (phrase.isEmpty()) {
                    reply(app, Constant.ISLISTENING, MSG_STT_ERROR, "no speech", new Bundle());
                } else {
                    reply(app, Constant.ISLISTENING, MSG_STT_RESULT, phrase, new Bundle());
                }
            }
            sttApps.clear();
        } else {
            String word = null;
            for (Map.Entry<String, String> el : words.entrySet()) {
                if (phrase.startsWith(el.getKey()) && !stoppedApps.contains(el.getValue())
                        && (word == null || el.getKey().length() > word.length())) {
                    word = el.getKey();
                }
            }
            if (word != null) {
                String extra = phrase.substring(word.length()).trim();
                Bundle bundle = new Bundle();
                bundle.putString("commandword", word);
                bundle.putString("extra", extra.isEmpty() ? null : extra);
                reply(words.get(word), MSG_COMMAND, 0, word, bundle);
            }
        }
        if (mode == Constant.ONESHOT_MODE) {
            mode = Constant.SLEEP_MODE;
        }
    }

    private void receive(Message msg) {
        Bundle data = msg.getData();
        String app = data.getString("packagename");
        if (msg.replyTo != null) {
            clients.put(app, msg.replyTo);
        }
        switch (msg.what) {
            case MSG_REGISTER:
                register(app, data.getString("command"));
                break;
            case MSG_UNREGISTER:
                words.values().removeIf(app::equals);
                break;
            case MSG_ONSTOP:
                stoppedApps.add(app);
                break;
            case MSG_ONSTART:
                stoppedApps.remove(app);
                break;
            case MSG_WORKMODE:
                mode = data.getInt("mode");
                break;
            case MSG_USINGAUDIO:
                audioUsed = true;
                break;
            case MSG_RELEASEAUDIO:
                audioUsed = false;
                break;
            case MSG_SPEAKER:
                speaking = data.getString("message");
                break;
            case MSG_STOPSPEAKER:
                speaking = null;
                break;
            case MSG_ISLISTENING:
                boolean listening = mode != Constant.SLEEP_MODE && !audioUsed;
                reply(app, MSG_ISLISTENING, listening ? MSG_LISTENING : MSG_NOTLISTENING, null, new Bundle());
                break;
            case MSG_STARTSTT:
                sttApps.add(app);
                break;
            case MSG_STOPSTT:
                sttApps.remove(app);
                break;
        }
    }

    private void register(String app, String word) {
        int code;
        if (word == null || word.isEmpty()) {
            code = Constant.REGISTER_ERROR_NULL;
        } else if (word.length() < 2) {
            code = Constant.REGISTER_ERROR_SHORT;
        } else if (words.containsKey(word) && !app.equals(words.get(word))) {
            code = Constant.REGISTER_ERROR_EXIST;
        } else {
            words.put(word, app);
            code = Constant.REGISTER_SUCCESS;
        }
        reply(app, MSG_REGISTER, code, word, new Bundle());
    }

    /**
     * 回复应用：Bundle放在obj中
     */
    private void reply(String app, int what, int code, String result, Bundle bundle) {
        Messenger client = clients.get(app);
        if (client == null) return;
        bundle.putInt("code", code);
        bundle.putString("result", result);
        Message msg = Message.obtain(null, what);
        msg.obj = bundle;
        try {
            client.send(msg);
        } catch (RemoteException e) {
            clients.remove(app);
        }
    }
}
