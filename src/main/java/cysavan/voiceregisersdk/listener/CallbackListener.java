/*
 * Callback contract: handleResult takes nullable varargs strings, and onError takes an error code
 * and message.
 */
package cysavan.voiceregisersdk.listener;

import android.support.annotation.Nullable;

public interface CallbackListener {
    void handleResult(@Nullable String... strings);
    void onError(int errorNumber, String msg);
}
