/*
 * Negative codes handed to listener onError calls: -100x for service availability, -200x for
 * command registration failures found locally or reported by the service, and -3001 for
 * speech-to-text errors.
 */
package cysavan.voiceregisersdk;

public class ErrorCode {


    /* 服务未安装 */
    /**
     * code
     */
    public static final int VOICE_SDK_UNINSTALL = -1001;

    /**
     * msg
     */
    public static final String VOICE_SDK_UNINSTALL_MSG =  "HiAR voice software is not installed";

    /* 服务端不可用 */
    /**
     * code
     */
    public static final int VOICE_UNRUNING = -1002;
    /**
     * msg
     */
    public static final String VOICE_UNRUNING_MSG =  "Voice service was closed";

    /**
     * 未初始化
     */
    public static final int UNINITIAL = -1003;

    /**
     * msg
     */
    public static final String UNINITIAL_MSG =  "method init() should be invoked first";

    /* 命令为空 */
    /**
     * code
     */
    public static final int COMMAND_NULL = -2001;

    /* 命令过短 */
    /**
     * code
     */
    public static final int COMMAND_SHORT = -2002;

    /**
     * COMMAND_EXIST, COMMAND_INSERT_ERROR and APP_NAME_EXIST are mapped from the service's
     * REGISTER_* reply codes; COMMAND_INSERT_ERROR is also raised locally for disallowed
     * characters.
     */
    public static final int COMMAND_EXIST = -2003;

    public static final int COMMAND_INSERT_ERROR = -2004;

    public static final int APP_NAME_EXIST = -2005;


    /**
     * code
     */
    public static final int STT_ERROR = -3001;


}
