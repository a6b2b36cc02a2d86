/*
 * Stand-in for the TRTC SDK: the events a cloud reports, each a no-op until overridden, and the
 * snapshot and log callbacks.
 */
package com.tencent.trtc;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * The SDK's listener also declares callbacks such as onNetworkQuality and onStatistics, which this
 * stub lacks, so overrides of them won't compile here.
 */
public abstract class TRTCCloudListener {

    public interface TRTCSnapshotListener {
        void onSnapshotComplete(Bitmap bmp);
    }

    public interface TRTCLogListener {
        void onLog(String log, int level, String module);
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    public void onSwitchRoom(int errCode, String errMsg) {
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    public void onDisConnectOtherRoom(int errCode, String errMsg) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onStartPublishing(int errCode, String errMsg) {
    }

    public void onStopPublishing(int errCode, String errMsg) {
    }

    public void onStartPublishCDNStream(int errCode, String errMsg) {
    }

    public void onStopPublishCDNStream(int errCode, String errMsg) {
    }

    public void onSetMixTranscodingConfig(int errCode, String errMsg) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    public void onRecvSEIMsg(String userId, byte[] data) {
    }

    public void onAudioRouteChanged(int newRoute, int oldRoute) {
    }

    public void onLocalRecordBegin(int errCode, String storagePath) {
    }

    public void onLocalRecordComplete(int errCode, String storagePath) {
    }
}
