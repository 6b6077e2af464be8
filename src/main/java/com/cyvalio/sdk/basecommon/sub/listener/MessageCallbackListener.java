/*
 * Receives cloud-game events: connection, incoming text, failed sends with their command, and
 * clipboard text changes.
 */
package com.cyvalio.sdk.basecommon.sub.listener;

public interface MessageCallbackListener {
    void onConnectSuccess();

    void receiveMessageSuccess(String message);

    void sendMessageError(String message, String cmd);

    void onClipBroadTextChanged(String textData);
}
