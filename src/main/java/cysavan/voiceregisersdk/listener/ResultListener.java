/*
 * Receives a result tagged with an integer type, or an error code with a message.
 */
package cysavan.voiceregisersdk.listener;

public interface ResultListener {
    void onResult(int resultType,String result);

    void onError(int errorNumber,String msg);
}
