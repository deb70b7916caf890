/*
 * Client-side bridge from an app to a separate voice service reached through Android Messenger
 * IPC: it starts and binds the service, then sends registrations, speech, STT, mode and audio
 * requests as Messages that all carry the app's package name. Calls made before the binding
 * connects are held in stacks and replayed oldest first from onServiceConnected. Replies come back
 * to mMessenger's handler, which dispatches on what to handlers that find the app's listeners; a
 * recognized word is mapped back to the full registered string that keys commandMap. One instance
 * is shared through getInstance, and release unregisters, unbinds and clears it.
 */
package cysavan.voiceregisersdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;

import cysavan.voiceregisersdk.listener.CallbackListener;
import cysavan.voiceregisersdk.listener.ResultListener;
import cysavan.voiceregisersdk.listener.STTListener;
import cysavan.voiceregisersdk.util.H;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * voice sdk utility class
 */
public class VoiceUtil {

    /**
     * 当前app的包名
     */
    private String packageName = null;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 打印的tag
     */
    private static final String TAG = "VoiceRegisterTag";


    /**
     * 标记是否注册过命令
     */
    private boolean isRegisted = false;



    /**
     * 绑定语音服务使用的action
     */
    private static String receiverFilterAction = Constant.SERVICE_PACKAGE;

    /**
     * 已发送的命令
     */
    private List<String> sendedCommand = new ArrayList<>();



    /**
     * 服务连接前待注册的命令
     */
    private static Stack<RegisterInfo> registerInfos = new Stack<RegisterInfo>();

    /**
     * 存放应用自己注册的命令以及对应的回调listener
     */
    private static HashMap<String,CallbackListener> commandMap = new HashMap<>();

    /**
     * Only declared; nothing reads or writes this list.
     */
    private static List<String> commandList = new ArrayList<>();

    /**
     * 服务端的Messenger对象
     */
    private Messenger mService;

    /**
     * 服务的connect
     */
    private boolean isConn = false;

    /**
     * 单例工具
     */
    private static VoiceUtil instance = null;

    /**
     * 获取单例对象
     * @param context
     * @return
     */
    public static synchronized VoiceUtil getInstance(Context context) {
        // The context only matters on the first call or after release; later calls return the
        // existing instance and ignore the argument.
        if(instance == null) {
            H.i(TAG,"instance null");
            instance = new VoiceUtil(context);
        } else {
            H.i(TAG,"instance not null");
        }
        return instance;
    }

    /**
     * Instantiates a new Voice util.
     *
     */
    private VoiceUtil() {

    }

    /**
     * Instantiates a new Voice util.
     *
     * @param context context
     */
    private VoiceUtil(Context context) {
        // Kept for the "packagename" value that sendToService adds to every message.
        this.packageName = context.getPackageName();
        // The application context is kept, so the singleton holds no activity after it is destroyed.
        this.context = context.getApplicationContext();

        // Starting and binding happen at construction, so getInstance alone begins the connection;
        // the result arrives later through conn.
        this.init();
    }


    /**
     * 初始化
     */
    public void init() {
        // openVoiceService starts the service and bindService binds it; each checks the installed
        // packages again and sets hasSDK.
        openVoiceService();

        bindService();
    }

    /**
     * 释放
     */
    public void release() {
        // Runs before unbindService so MSG_UNREGISTER still goes over the live binding.
        unregisterALL();

        // A binding that has not connected yet, or has disconnected, is released as well.
        if(hasSDK) {
            try {
                context.unbindService(conn);
            } catch (Exception e) {
                H.e(TAG, "There is no voice service:error=" + e);
            }
        }
        // commandMap and registerInfos are static and not cleared, so their entries carry over to
        // the instance the next getInstance creates, while sendedCommand belongs to this instance
        // and starts empty there.
        isConn = false;
        /**
         * 清空单例
         */
        instance = null;
    }

    /**
     * 注册一个命令
     * @param command
     * @param callbackListener
     * @return
     */
    public boolean register(String command,CallbackListener callbackListener) {
        // Checks run in this order, and each reports through the listener and returns false:
        // missing voice package, null or empty text, fewer than 2 characters, then disallowed
        // characters. E.g. "好" fails with COMMAND_SHORT; separators count toward the length, so
        // "a|b" passes.
        if(!this.hasSDK) {
            callbackListener.onError(ErrorCode.VOICE_SDK_UNINSTALL,ErrorCode.VOICE_SDK_UNINSTALL_MSG);
            return false;
        }
        if(command == null || command.equals("")) {
            callbackListener.onError(ErrorCode.COMMAND_NULL,"语音命令词不能为空");
            return false;
        }
        if(command.length() < 2) {
            callbackListener.onError(ErrorCode.COMMAND_SHORT,"语音命令词不能短于2个字");
            return false;
        }
        if (isConSpeCharacters(command)) {
            callbackListener.onError(ErrorCode.COMMAND_INSERT_ERROR,"Command can not contains special character or characters");
            return false;
        }

        // While unbound, the command waits on a static stack and is sent from onServiceConnected,
        // in the order of the calls.
        if(!isConn) {
            registerInfos.push(new RegisterInfo(command,callbackListener));
        } else {
            /**
             * 先发送一次，失败后返回错误回调
             */
            register(command,callbackListener,false);
        }
        // Returns true once queued or sent; the service's outcome arrives later through the
        // listener.
        return true;
    }

    /**
     * 注册一个命令
     * @param command
     * @param callbackListener
     * @return
     */
    private boolean register(String command,CallbackListener callbackListener,boolean secondSend) {

        boolean exist = false;
        /**
         * 首次发送
         */
        if(!sendedCommand.contains(command)) {
            // The full string, such as "a|b", is the map key. handleCommand and handleResigter map
            // replies for any single alternative back to this key.
            commandMap.put(command,callbackListener);
            // sendedCommand records the full string, so registering the same string again only
            // swaps its listener and sends nothing.
            sendedCommand.add(command);
            String[] commands = null;
            if(!exist) {

                // '*' is checked before '|', so a string with both is split only on '*'. E.g.
                // "开始播放|播放" becomes "开始播放" and "播放", each trimmed and sent as its own
                // MSG_REGISTER.
                if (command.contains("*")) {
                    Log.d(TAG, "register: cotains *");
                    commands = command.split("\\*");
                } else if (command.contains("|")) {
                    Log.d(TAG, "register: cotains |");
                    commands = command.split("\\|");
                } else {
                    Log.d(TAG, "register: cotains no");
                    commands = new String[]{command};
                }

                for (String el : commands) {
                    el = el.trim();
                    H.i(TAG, "send command=" + el);

                    Bundle mBundle = new Bundle();
                    mBundle.putString("command", el);
                    mBundle.putString("activityname", null);
                    mBundle.putString("packagename", packageName);
                    mBundle.putBoolean("exist", exist);
                    sendToService(Constant.MSG_REGISTER, mBundle);
                }
            }
        } else {
            /**
             * 存放回调
             */
            commandMap.put(command,callbackListener);

        }
        // The service's verdict for each alternative arrives later in handleResigter.
        return true;
    }


    /**
     * 反注册
     */
    private void unregisterALL() {
        Log.d(TAG, "unregisterALL: ");
        // isRegisted becomes true only after a REGISTER_SUCCESS reply. The message names just the
        // package, so it covers every word the app registered.
        if(isRegisted) {
            Bundle mBundle = new Bundle();
            mBundle.putString("packagename",packageName);
            sendToService(Constant.MSG_UNREGISTER,mBundle);
        }
        isRegisted = false;
    }

    /**
     * 反注册指定命令词
     * @param commands
     */
    public void unregisterCommands(List<String> commands) {
        // Null or empty lists do nothing; each element is removed by exact full-string match, as
        // in unregisterCommand.
        if(commands == null || commands.size() == 0) {
            return;
        }
        for(String command : commands) {
            this.unregisterCommand(command);
        }
    }

    /**
     * 反注册指定命令词
     * @param command
     */
    public void unregisterCommand(String command) {
        // Only the local callback, or the registration still waiting for the connection, is
        // removed. The service still sends the word, and it is then dropped because no listener is
        // found.
        for (Iterator<RegisterInfo> it = registerInfos.iterator(); it.hasNext(); ) {
            // equals is applied to the whole registered string, so "开始播放|播放" is removed only by
            // that string, not by "播放".
            if (it.next().getCommand().equals(command)) it.remove();
        }
        // sendedCommand still holds the string, so a later register of it only restores the
        // listener and sends nothing.
        if(commandMap.containsKey(command)) {
            commandMap.remove(command);
        }
    }

    /**
     * The Is work.暂停工作标志
     */
    private boolean isWork = true;

    /**
     * 服务连接前调用过onStart的标志
     */
    private boolean isOnStart = false;

    /**
     *  应用暂停开启监听
     */
    public void onStop() {

        // Both onStop and onStart do nothing without the voice package. isWork also gates
        // handleCommand, so recognized commands are dropped between onStop and the next onStart.
        if(!hasSDK) return;

        // A stop cancels an onStart that would otherwise be sent again once (re)connected.
        isOnStart = false;
        if(!isConn) return;
        // MSG_ONSTOP goes out once per stop; repeated onStop calls send nothing until onStart sets
        // isWork again.
        if(isWork) {
            Bundle mBundle = new Bundle();
            mBundle.putString("packagename",packageName);

            sendToService(Constant.MSG_ONSTOP,mBundle);

            isWork = false;
        }

    }

    /**
     * 应用开启监听
     */
    public void onStart() {
        if(!hasSDK) return;
        // Set before the connection check, so commands are handled again even while MSG_ONSTART is
        // still waiting for the connection.
        isWork = true;
        if(!isConn) {
            // onServiceConnected calls onStart again when this flag is set, which then sends
            // MSG_ONSTART.
            isOnStart = true;
        } else {

            Bundle mBundle = new Bundle();
            mBundle.putString("packagename",packageName);

            sendToService(Constant.MSG_ONSTART,mBundle);
        }
    }


    @Deprecated
    public void pauseVoiceService() {
        // Only the local flag changes; the service is not told, and handleCommand drops incoming
        // commands while it is false.
        isWork = false;
    }

    @Deprecated
    public void restartVoiceService() {
        isWork = true;
    }


    /**
     * 音频监听返回到的回调
     */
    private ResultListener listeningListener;

    /**
     * STTListener
     */
    private STTListener sttListener;

    /**
     * The Is listening.是否正在监听
     */
    boolean isListening = false;

    /**
     * 查询是否正在监听
     * @param listener
     * @return
     */
    public boolean isListening(ResultListener listener) {

        if(!this.hasSDK) {
            listener.onError(ErrorCode.VOICE_SDK_UNINSTALL,ErrorCode.VOICE_SDK_UNINSTALL_MSG);
        }

        if(!isConn) {
            listener.onError(ErrorCode.VOICE_UNRUNING,ErrorCode.VOICE_UNRUNING_MSG);
            return false;
        } else {
            // The reply arrives later in handleIsListening, which updates isListening and calls
            // this listener; the value returned now is the one recorded from the previous reply,
            // false before any.
            listeningListener = listener;

            sendToService(Constant.MSG_ISLISTENING,null);
        }
        return isListening;

    }

    Stack<Integer> modeStack = new Stack<Integer>();

    /**
     * @param mode 工作模式
     */
    public void changeMode(int mode) {
        if(!hasSDK) return;

        // Modes requested before connecting are replayed in order, so the last one requested wins.
        if(!isConn) {
            modeStack.push(mode);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("mode",mode);
        sendToService(Constant.MSG_WORKMODE,bundle);
    }

    Stack<Integer> usingAudioStack = new Stack<Integer>();

    /**
     * 启动占用音频的效果
     */
    public void startUsingAudio(){

        if(!this.hasSDK) return;

        if(!isConn) {
            // Each queued entry replays one MSG_USINGAUDIO. A release made before connecting
            // clears them.
            usingAudioStack.push(1);
        } else {
            sendToService(Constant.MSG_USINGAUDIO,null);
        }
    }

    /**
     * 释放音频的效果
     */
    public void releaseAudio() {
        if(!this.hasSDK) return;

        if(!isConn) {
            // A release before connecting cancels every queued start, so nothing about audio is
            // sent once bound.
            usingAudioStack.clear();
            return;
        } else {
            sendToService(Constant.MSG_RELEASEAUDIO,null);
        }
    }


    Stack<STTListener> sttStack = new Stack<>();

    /**
     * 开始语音转文字
     * @param listener
     */
    public void startSTT(STTListener listener)  {
        if(!this.hasSDK) {
            listener.onError(ErrorCode.VOICE_SDK_UNINSTALL,ErrorCode.VOICE_SDK_UNINSTALL_MSG);
            return;
        }
        if(!isConn) {
            // Queued listeners are replayed oldest first on connect, and each replay replaces
            // sttListener, so only the last queued one receives STT replies.
            sttStack.push(listener);
            return;
        }
        sttListener = listener;
        sendToService(Constant.MSG_STARTSTT,null);
    }

    /**
     * 结束语音转文字
     */
    public void stopSTT() {
        // Starts still waiting for the connection are cancelled.
        sttStack.clear();
        // Without an active listener there is no started STT to stop, so nothing is sent.
        if(sttListener == null) {
            return;
        }
        if(!this.hasSDK) {
            sttListener.onError(ErrorCode.VOICE_SDK_UNINSTALL,ErrorCode.VOICE_SDK_UNINSTALL_MSG);
            return;
        }
        if(isConn) {
            sendToService(Constant.MSG_STOPSTT,null);
        } else {
            sttListener.onError(ErrorCode.VOICE_UNRUNING,ErrorCode.VOICE_UNRUNING_MSG);
        }
        // Cleared so STT replies that arrive after the stop are dropped by handleSTTMsg.
        sttListener = null;

    }

    Stack<String> speakStack = new Stack<String>();

    /**
     * 播报文字
     * @param string
     */
    public void speak(String string) {
        // Speech queued before connecting is replayed in the order of the calls.
        if(!isConn) {
            speakStack.push(string);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("message",string);
        sendToService(Constant.MSG_SPEAKER,bundle);
    }

    /**
     * 结束播报
     */
    public void stopSpeaker() {
        // Speech still waiting for the connection is dropped.
        speakStack.clear();
        if(isConn) {
            sendToService(Constant.MSG_STOPSPEAKER,null);
        }
    }


    private ServiceConnection conn = new ServiceConnection() {
        /**
         * 获取服务对象时的操作
         */
        public void onServiceConnected(ComponentName name, IBinder service) {
            // isConn is set before the replays so the calls below send directly instead of
            // queueing again.
            mService = new Messenger(service);
            isConn = true;


            /**
             * 初始化命令
             */
            sendToService(Constant.MSG_ONCREATE, null);

            // After MSG_ONCREATE, queued work is replayed in a fixed order: registrations, speech,
            // audio starts, STT starts, modes, then a pending onStart. remove(0) takes the bottom
            // of each stack, which is the oldest entry.
            H.i(TAG, "register info=" + registerInfos.size());
            while (!registerInfos.empty()) {
                RegisterInfo info = registerInfos.remove(0);

                register(info.getCommand(),info.getListener(),false);
            }

            while (!speakStack.empty()) {
                speak(speakStack.remove(0));
            }

            while (!usingAudioStack.empty()) {
                // Only the count matters: each popped entry becomes one startUsingAudio call.
                usingAudioStack.pop();
                startUsingAudio();
            }

            while (!sttStack.empty()) {
                startSTT(sttStack.remove(0));
            }

            while (!modeStack.empty()) {
                changeMode(modeStack.remove(0));
            }

            if(isOnStart) {
                onStart();
            }


            H.i(TAG, "onServiceConnected: ");

        }

        /**
         * 无法获取到服务对象时的操作
         */
        public void onServiceDisconnected(ComponentName name) {

            mService = null;
            // Calls made from now on queue again until the next onServiceConnected.
            isConn = false;

            H.i(TAG, "onServiceDisconnected: ");
        }
    };


    /**
     * 接收服务端回复的Messenger
     */
    private Messenger mMessenger = new Messenger(new Handler() {

        // The Handler is created with no Looper argument, so handleMessage runs on the Looper of
        // the thread that built this instance, and that thread must have one.
        @Override
        public void handleMessage(Message msgFromServer) {
            // Each reply's data is read as a Bundle from obj, and "result" and "code" are read
            // before dispatch, whatever the what code.
            Bundle bundle = (Bundle) msgFromServer.obj;
            String result = bundle.getString("result");
            int code = bundle.getInt("code");
            H.i(TAG, "code=%d,reuslt=%s", code, result);

            // STT replies use ISLISTENING's value, the others reuse their request codes, and any
            // other what is only logged.
            switch (msgFromServer.what) {
                /**
                 * 识别结果
                 */
                case Constant.ISLISTENING:
                    handleSTTMsg(code,result);
                    break;
                case Constant.MSG_ISLISTENING:
                    handleIsListening(code);
                    break;
                case Constant.MSG_REGISTER:
                    handleResigter(code,result);
                    break;
                case Constant.MSG_COMMAND:
                    handleCommand(bundle);
                    break;
            }
            super.handleMessage(msgFromServer);
        }
    });


    /**
     * HandleCommand.
     *
     * @param bundle the bundle
     */
    private void handleCommand(Bundle bundle) {
        // While paused, recognized commands are dropped before any lookup.
        if (!this.isWork) {
            return;
        }

        String commandWord = bundle
                .getString("commandword");

        String appName = bundle.getString("extra", null);
        if (commandWord == null) return;

        H.i(TAG, "onReceive: command word="
                + commandWord);
        // Finds the registered string the word belongs to. Only entries that contain the incoming
        // word as a substring are checked; the word may hold several '|' parts, and any part equal
        // to a trimmed alternative replaces commandWord with the whole entry. E.g. word "播放" and
        // entry "开始播放|播放": the second alternative matches and commandWord becomes "开始播放|播放". The
        // first matching entry wins.
        for (String el : sendedCommand) {
            if (!el.contains(commandWord)) continue;
            String[] commands = null;
            if (el.contains("*")) {
                commands = el.split("\\*");
            } else if (el.contains("|")) {
                commands = el.split("\\|");
            } else {
                commands = new String[]{el};
            }
            boolean isCommand = false;
            for (String defaultCommand : commands) {
                for (String word : commandWord.split("\\|")) {
                    if (word.trim().equals(defaultCommand.trim())) {
                        isCommand = true;
                        /**
                         * 如果是默认命令，则进行替换
                         */
                        commandWord = el;
                    }
                }
                if (isCommand) {
                    break;
                }
            }
            if (isCommand) {
                break;
            }

        }


        // If no entry matched, the raw word is looked up as is and finds nothing unless it equals
        // a full key; words without a listener are ignored. The listener receives the reply's
        // "extra" value, which may be null.
        CallbackListener mCallbackListener = commandMap
                .get(commandWord);
        if (mCallbackListener == null) {
            return;
        }
        mCallbackListener
                .handleResult(appName);
    }

    /**
     * HandleResigter.
     *
     * @param code the code
     * @param msg  the msg
     */
    private void handleResigter(int code,String msg) {
        // The reply's result is looked up as a commandMap key. Register messages send single
        // alternatives, so a reply for one alternative of "a|b" is mapped back to its whole entry.
        CallbackListener callbackListener = commandMap.get(msg);
        // E.g. reply "播放": no key equals it, so the loop finds entry "开始播放|播放" and uses its
        // listener, and later matches are ignored. Replies that match no entry are dropped.
        for (String el : sendedCommand) {
            for (String alternative : el.split(el.contains("*") ? "\\*" : "\\|")) {
                if (callbackListener == null && alternative.trim().equals(msg)) {
                    callbackListener = commandMap.get(el);
                }
            }
        }
        if(callbackListener == null) return;
        switch (code) {
            case Constant.REGISTER_SUCCESS:
                H.i(TAG, "register success,command=" + msg);
                // One successful word marks the app as registered, which unregisterALL checks.
                // Codes not listed here produce no callback.
                isRegisted = true;
                break;
            case Constant.REGISTER_ERROR_NULL:
                callbackListener.onError(ErrorCode.COMMAND_NULL,"command can not be null");
                break;
            case Constant.REGISTER_ERROR_SHORT:
                callbackListener.onError(ErrorCode.COMMAND_SHORT,"the length of command can not be shorter than two chinese characters");
                break;
            case Constant.REGISTER_ERROR_APPNAME_EXIST:
                callbackListener.onError(ErrorCode.APP_NAME_EXIST,"this app name is registered");
                break;
            case Constant.REGISTER_ERROR_EXIST:
                callbackListener.onError(ErrorCode.COMMAND_EXIST,"register command can not be the same with the system command,please register another");
                break;
            case Constant.REGISTER_INSERT_ERROR:
                callbackListener.onError(ErrorCode.COMMAND_INSERT_ERROR,"the command contains illegal character or characters");
                break;
        }
    }

    /**
     * Delete register.
     * @param command the command
     */
    private void deleteCommand(String command){

    }

    /**
     * Handle is listening.
     *
     * @param code the code
     */
    private void handleIsListening(int code){
        // Stored for the return value of the next isListening call, even when no listener is set.
        isListening = code == Constant.MSG_LISTENING;
        if(listeningListener == null) return;

        // ISLISTENING means the service is listening and ISNOTLISTENING stands for any other code.
        if (code == Constant.MSG_LISTENING) {
            listeningListener.onResult(Constant.ISLISTENING,null);
        } else {
            listeningListener.onResult(Constant.ISNOTLISTENING,null);
        }
    }

    /**
     * Handle stt msg.
     *
     * @param code the code
     * @param msg  the msg
     */
    private void handleSTTMsg(int code, String msg) {
        // Replies after stopSTT or before any startSTT are dropped, and unknown codes are ignored.
        if(sttListener == null) return;

        switch (code) {
            case Constant.MSG_STT_RESULT:
                sttListener.onResult(msg);
                break;
            case Constant.MSG_STT_SPEECHSTART:
                sttListener.onEvent(Constant.STT_SPEECH_START,msg);
                break;
            case Constant.MSG_STT_SPEECHEND:
                sttListener.onEvent(Constant.STT_SPEECH_END,msg);
                break;
            case Constant.MSG_STT_ERROR:
                sttListener.onError(ErrorCode.STT_ERROR,msg);
                break;
        }

    }

    /**
     * 判断是否安装了voice sdk
     * @param context
     * @return
     */
    private static boolean checkVoiceSDK(Context context) {
        // Scans every installed package for the voice package name; it is called at each init
        // step, so the result can change between calls.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for(PackageInfo el : packageInfoList) {
            if(el.packageName.equals(Constant.HIARVOICE_PACKAGE)){
                // HiAR语音SDK安装了
                return true;
            }
        }
        return false;
    }

    /**
     * 发送数据到服务端
     *
     * @param type    类型
     * @param mBundle 传递内容
     */
    private void sendToService(int type, @Nullable Bundle mBundle) {
        // Message.obtain reuses a pooled Message. Every message gets packagename and replyTo =
        // mMessenger, so the service answers to this handler. Send failures, including a null
        // mService before connecting, are caught and only logged.
        Message mMessage = Message.obtain(null, type);

        if (mBundle == null) {
            mBundle = new Bundle();
        }
        mBundle.putString("packagename", packageName);
        mMessage.setData(mBundle);
        mMessage.replyTo = mMessenger;
        try {
            mService.send(mMessage);
        } catch (Exception e) {
            H.e(TAG, "There is no voice service:error=" + e);
        }
    }

    /**
     * Set by openVoiceService and bindService; while false, every public method that checks it
     * returns early or reports VOICE_SDK_UNINSTALL.
     */
    private boolean hasSDK = false;
    /**
     * 启动voice service
     */
    private void openVoiceService() {
        /**
         * 使用voice sdk的方式启动service服务
         */
        if(!checkVoiceSDK(context)) {
            hasSDK = false;
            return;
        }

        hasSDK = true;
        Intent intent = new Intent();
        // 包名 服务的类名
        ComponentName cn = new ComponentName(Constant.HIARVOICE_PACKAGE, Constant.SERVICE_NAME);
        intent.setComponent(cn);
        // The service is started as well as bound, so unbinding in release does not by itself stop
        // it.
        context.startService(intent);
    }

    /**
     * 绑定voice service
     * @return
     */
    private boolean bindService() {

        if(!checkVoiceSDK(context)) {
            hasSDK = false;
            return false;
        }

        hasSDK = true;
        // The action must resolve to exactly one service; none or several matches leave the app
        // unbound and return false with no error callback.
        Intent mIntent = new Intent(receiverFilterAction);
        Intent intent = createExplicitFromImplicitIntent(context,mIntent);


        if (intent == null) return false;
        intent.setPackage(packageName);


        try{
            // A normal return only means the request was made; the connection is reported later
            // through conn.
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            H.e(TAG,"The voice service is paused!");
            return false;
        }


        return true;
    }

    /**
     * 是否包含特殊字符
     * @param stringIn
     * @return
     */
    private boolean isConSpeCharacters(String stringIn) {
        // '|', '*' and '+' are removed first, then every character that is CJK, an ASCII letter, a
        // digit, '-', '_' or whitespace. Anything left counts as special. E.g. "打开|关闭!" leaves "!"
        // and returns true, while "打开 app-1" leaves nothing and returns false.
        String stringAfterReplace = stringIn.replace("|", "").replace("*", "").replace("+", "");
        String str =stringAfterReplace.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "");
        if (str.length() == 0) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * 构造显式Intent
     * @param context
     * @param implicitIntent
     * @return
     */
    private static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        // 根据Intent查询相匹配的Service
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo =  pm.queryIntentServices(implicitIntent, 0);
        // Zero or several matching services give null, because there is no single component to
        // choose.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        // 找到那个Service, 然后利用它的信息构造出一个全新的Intent
        ResolveInfo serviceInfo = resolveInfo.get(0);

        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Copies the original intent, keeping its action, and adds the resolved component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component); // 设置组件

        return explicitIntent;
    }
}
