/*
 * Pairs a command with its listener while VoiceUtil waits for the service connection;
 * onServiceConnected takes them out oldest first and registers each.
 */
package cysavan.voiceregisersdk;

import cysavan.voiceregisersdk.listener.CallbackListener;

public class RegisterInfo {

    private String command;

    private CallbackListener listener;

    protected String getCommand() {
        return command;
    }

    protected CallbackListener getListener() {
        return listener;
    }

    /**
     *
     * @param command 命令
     * @param listener 回调
     */
    protected RegisterInfo(String command, CallbackListener listener) {
        this.command = command;
        this.listener = listener;
    }
}
