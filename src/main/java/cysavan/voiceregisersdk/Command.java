/*
 * Voice command phrases an app can pass to VoiceUtil.register. Each string lists alternatives
 * separated by '|', and register splits on '|' and trims every part, so the stray spaces in some
 * values are dropped before sending.
 */
package cysavan.voiceregisersdk;

/**
 * Each constant is one registration key: commandMap stores the whole string, e.g. PLAY as
 * "开始播放|播放", and a recognized word such as "播放" is mapped back to that whole string before its
 * listener is called. None contains '*', which register would split on before '|'.
 */
public  class Command {

    /*以下为默认使用命令*/

    /**
     * 命令
     */
    public static final String PLAYPAUSE= "暂停| 暂停播放";
    /**
     * 命令
     */
    public static final String PLAY= "开始播放|播放";
    /**
     * 命令
     */
    public static final String EXIT= "退出|关闭";
    /**
     * 命令
     */
    public static final String STOP= "停止| 停止播放";
    /**
     * 命令
     */
    public static final String SURE= "确定|好的";
    /**
     * 命令
     */
    public static final String CANCEL= "取消";
    /**
     * 命令
     */
    public static final String OPEN= "打开";
    /**
     * 命令
     */
    public static final String LOGIN= "登陆";
    /**
     * 命令
     */
    public static final String SUBMIT= "注册";
    /**
     * 命令
     */
    public static final String HANGUP= "挂断";
    /**
     * 命令
     */
    public static final String ANSWER= "接听";
    /**
     * 命令
     */
    public static final String CALL= "打电话给|拨打|呼叫";
    /**
     * 命令
     */
    public static final String MAINPAGE= " 回到桌面 | 进入桌面 | 打开桌面 | 返回桌面";
    /**
     * 命令
     */
    public static final String HOMEPAGE= " 退回主界面| 退回主页 | 进入主页 | 回到主页|返回主页";
    /**
     * 命令
     */
    public static final String EXITHOME= "退出桌面|隐藏桌面";
    /**
     * 命令
     */
    public static final String CLICK= "点击";
    /**
     * 命令
     */
    public static final String GOBACK= "后退 | 退后 | 上一页|返回";
    /**
     * 命令
     */
    public static final String GOFORWARD= "前进|下一页";
    /**
     * 命令
     */
    public static final String SHOWENGINE= "展示发动机|显示发动机|发动机";
    /**
     * 命令
     */
    public static final String HIDEENGINE= "隐藏|隐藏发动机";
    /**
     * 命令
     */
    public static final String ROTATE= "旋转";
    /**
     * 命令
     */
    public static final String ZOOMIN= "放大";
    /**
     * 命令
     */
    public static final String ZOOMOUT= "缩小";
    /**
     * 命令
     */
    public static final String LOUPAN= "楼盘概览";
    /**
     * 命令
     */
    public static final String SALE= "销售近况";
    /**
     * 命令
     */
    public static final String PRICE= "价格走势";
    /**
     * 命令
     */
    public static final String WHATISIT= "这是什么";
    /**
     * 命令
     */
    public static final String BUY= "购买|加入购物车|加入购物清单";

}
