/*
 * Adapts the TRTC SDK's room callbacks to one APICloud callback context. getListener returns a new
 * TRTCCloudListener each time, and every override forwards its callback name and arguments to
 * send. send reads the callback field at the moment an event fires, so setCallback can replace or
 * clear the receiver while the SDK keeps the same listener. Only the callbacks overridden here
 * reach JS; all others keep the SDK's default behavior.
 */
package com.garviren.tencenttrtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudListener;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Passes the SDK's room events to JS. Each event reaches the callback context as {"eventType":
 * "<callback name>", <its arguments by name>} through success(ret, false), so the context stays
 * open for the next one. Message bytes arrive as UTF-8 text. Without a callback, events are
 * dropped.
 */
public class RYTrtcListener {

    /**
     * Shared by all listeners from getListener; null until setCallback runs.
     */
    private UZModuleContext callback;

    public void setCallback(UZModuleContext callback) {
        this.callback = callback;
    }

    /**
     * pairs holds the arguments as name, value, name, value ...
     */
    private void send(String eventType, Object... pairs) {
        // Checked per event, so events fired before setCallback, or after it is set to null, are
        // lost rather than queued.
        if (callback == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            // i + 1 < length stops before a name with no value, so an odd trailing name is
            // dropped. For onRemoteUserLeaveRoom("bob", 1) this gives {"eventType":
            // "onRemoteUserLeaveRoom", "userId": "bob", "reason": 1}.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // With org.json, putting a null value removes the key, so a null errMsg or message
                // leaves that field out of the event.
                ret.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // If one put fails, the pairs before it are still sent and the rest are lost.
            e.printStackTrace();
        }
        callback.success(ret, false);
    }

    private static String text(byte[] bytes) {
        // Bytes that are not valid UTF-8 become replacement characters rather than an error.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public TRTCCloudListener getListener() {
        return new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                // extraInfo is not forwarded; JS sees only the code and message.
                send("onError", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onEnterRoom(long result) {
                // result keeps its long type in the JSON.
                send("onEnterRoom", "result", result);
            }

            @Override
            public void onExitRoom(int reason) {
                send("onExitRoom", "reason", reason);
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                send("onSwitchRole", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onSwitchRoom(int errCode, String errMsg) {
                send("onSwitchRoom", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                send("onConnectOtherRoom", "userId", userId, "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onDisConnectOtherRoom(int errCode, String errMsg) {
                send("onDisConnectOtherRoom", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                send("onRemoteUserEnterRoom", "userId", userId);
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                send("onRemoteUserLeaveRoom", "userId", userId, "reason", reason);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                send("onUserVideoAvailable", "userId", userId, "available", available);
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                send("onUserAudioAvailable", "userId", userId, "available", available);
            }

            @Override
            public void onStartPublishing(int errCode, String errMsg) {
                send("onStartPublishing", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onStopPublishing(int errCode, String errMsg) {
                send("onStopPublishing", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onStartPublishCDNStream(int errCode, String errMsg) {
                send("onStartPublishCDNStream", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onStopPublishCDNStream(int errCode, String errMsg) {
                send("onStopPublishCDNStream", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onSetMixTranscodingConfig(int errCode, String errMsg) {
                send("onSetMixTranscodingConfig", "errCode", errCode, "errMsg", errMsg);
            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                send("onRecvCustomCmdMsg", "userId", userId, "cmdID", cmdID, "seq", seq, "message", text(message));
            }

            @Override
            public void onRecvSEIMsg(String userId, byte[] data) {
                send("onRecvSEIMsg", "userId", userId, "data", text(data));
            }

            @Override
            public void onAudioRouteChanged(int newRoute, int oldRoute) {
                send("onAudioRouteChanged", "newRoute", newRoute, "oldRoute", oldRoute);
            }

            @Override
            public void onLocalRecordBegin(int errCode, String storagePath) {
                send("onLocalRecordBegin", "errCode", errCode, "storagePath", storagePath);
            }

            @Override
            public void onLocalRecordComplete(int errCode, String storagePath) {
                send("onLocalRecordComplete", "errCode", errCode, "storagePath", storagePath);
            }
        };
    }
}
