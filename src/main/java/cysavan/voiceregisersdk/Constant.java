/*
 * Integer codes shared with the voice service. MSG_* values are Message what codes sent by
 * VoiceUtil or result codes read from replies, REGISTER_* are codes in registration replies that
 * VoiceUtil turns into ErrorCode values, and the other public ints are what listeners receive. The
 * strings name the service package and class used to start and bind it.
 */
package cysavan.voiceregisersdk;

/**
 * 常量定义类
 */
public class  Constant {

    /**
     * message类型常量
     */
    protected static final int MSG_ONCREATE = 0x270f;

    /**
     * Sent by startSTT. Its value equals ISLISTENING, which is the what code the reply handler
     * reads every STT reply under.
     */
    protected static final int MSG_STARTSTT = 0x03e9;

    protected static final int MSG_STOPSTT = 0x03ea;

    protected static final int MSG_STT_SPEECHSTART = 0x03eb;

    protected static final int MSG_STT_SPEECHEND = 0x03ec;

    /**
     * MSG_STT_SPEECHSTART through MSG_STT_ERROR arrive as the "code" of an STT reply, and
     * handleSTTMsg turns them into STT_SPEECH_START, STT_SPEECH_END, onResult or STT_ERROR.
     */
    protected static final int MSG_STT_RESULT = 0x03ed;

    protected static final int MSG_STT_ERROR = 0x03ee;

    protected static final int MSG_ONSTART = 0x03ef;

    protected static final int MSG_ONSTOP = 0x03f0;



    /**
     * speak sends the text under "message" with this code, and stopSpeaker sends the next one with
     * no payload.
     */
    protected static final int MSG_SPEAKER = 0x07D1;

    protected static final int MSG_STOPSPEAKER = 0x07D2;

    /**
     * Used both as the query isListening sends and as the what code of its reply, whose code is
     * compared with MSG_LISTENING.
     */
    protected static final int MSG_ISLISTENING = 0x0bb9;

    protected static final int MSG_NOTLISTENING = 0x0bba;

    protected static final int MSG_LISTENING = 0x0bbb;

    /**
     * Sent once per alternative of a registered command, and also the what code of each
     * registration reply.
     */
    protected static final int MSG_REGISTER = 0x0fa1;

    protected static final int MSG_UNREGISTER = 0x0fa2;

    /**
     * What code of replies that carry a recognized word under "commandword", handled by
     * handleCommand.
     */
    protected static final int MSG_COMMAND = 0x0faa;

    protected static final int MSG_WORKMODE = 0x0fab;

    /**
     * 命令注册错误
     */
    public static final int REGISTER_ERROR_SHORT = 0x0fa3;

    /**
     * The REGISTER_* codes arrive as the "code" of a registration reply; REGISTER_SUCCESS is the
     * only one that gives no error callback.
     */
    public static final int REGISTER_ERROR_NULL = 0x0fa4;


    public static final int REGISTER_INSERT_ERROR = 0x0fa5;

    public static final int REGISTER_ERROR_EXIST = 0x0fa6;

    public static final int REGISTER_SUCCESS = 0x0fa7;

    public static final int REGISTER_ERROR_APPNAME_EXIST = 0x0fa8;

    protected static final int MSG_USINGAUDIO = 0x1389;

    protected static final int MSG_RELEASEAUDIO = 0x138a;

    /**
     * 声音服务所在包名
     */
    protected static final String SERVICE_PACKAGE = "cysavan.hiarvoicesdk.service";

    /**
     * 声音服务全类名
     */
    protected static final String SERVICE_NAME = "cysavan.hiarvoicesdk.service.HiService";

    /**
     * 声音服务所在包名
     */
    protected static final String HIARVOICE_PACKAGE = "cysavan.hiarvoicesdk";


    /**
     * STT服务开始监听
     */
    public static final int ISLISTENING = 0x03e9;

    /**
     * STT服务没有监听
     */
    public static final int ISNOTLISTENING = 0x03ea;

    /**
     * 初始化结束
     */
    public static final int INIT_DONE = 0xfa1;

    /**
     * 监听到人声开始
     */
    public static final int STT_SPEECH_START = 2001;

    /**
     * 监听到人声结束
     */
    public static final int STT_SPEECH_END = 2002;

    /**
     * 播报初始化结束
     */
    public static final int SPEAK_INIT_DONE = 3001;

    /**
     * VoiceService的工作模式
     */
    public static final int ALIVE_MODE = 0x1;
    /**
     * changeMode sends whatever int it gets as "mode"; these are the three defined values.
     */
    public static final int SLEEP_MODE = 0x2;
    public static final int ONESHOT_MODE = 0x3;


}
