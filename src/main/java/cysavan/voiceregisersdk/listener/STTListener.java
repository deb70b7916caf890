/*
 * Listener for string results, numbered events with a message, and errors with a code and message.
 */
package cysavan.voiceregisersdk.listener;

public interface STTListener {
    void onResult(String result);

    void onEvent(int errorNumber, String msg);

    void onError(int errorNumber, String msg);
}
