/*
 * Stand-in for the TRTC SDK (LiteAVSDK_TRTC is native code that needs Tencent's cloud, so it cannot
 * run here). No media and no network: every cloud of this process shares one room table, and the
 * events that the cloud would send reach the other clouds' listeners directly. Every call writes one
 * log line with the arguments it was handed (the public fields of parameter objects), to the log
 * listener, to stdout when the console is on and to a file in the log folder, unless its level is
 * under the log level.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public class TRTCCloud {

    public static class TRTCViewMargin {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;

        public TRTCViewMargin(float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    private static final int ERR_NOT_IN_ROOM = -3301;
    private static final int ERR_SDK_APPID_INVALID = -3317;
    private static final int ERR_ROOM_ID_INVALID = -3318;
    private static final int ERR_USER_ID_INVALID = -3319;
    private static final int ERR_USER_SIG_INVALID = -3320;
    private static final int ERR_USER_NOT_IN_ROOM = -3331;

    private static TRTCCloud sInstance;
    /** Room key to the clouds that are in that room, in the order they entered. */
    private static final Map<String, List<TRTCCloud>> sRooms = new HashMap<String, List<TRTCCloud>>();
    private static int sLogLevel = TRTCCloudDef.TRTC_LOG_LEVEL_INFO;
    private static boolean sConsoleEnabled;
    private static File sLogDir;
    private static TRTCCloudListener.TRTCLogListener sLogListener;

    private final Context mContext;
    private final List<TRTCCloud> mSubClouds = new ArrayList<TRTCCloud>();
    private final TXDeviceManager mDeviceManager;
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mParams;
    private String mRoom;
    private String mOtherRoomUser;
    private boolean mAudioStarted;
    private boolean mAudioMuted;
    private boolean mAudioAvailable;
    private boolean mVideoStarted;
    private boolean mVideoMuted;
    private boolean mVideoAvailable;
    private TXCloudVideoView mLocalView;
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<String, TXCloudVideoView>();
    private int mCaptureVolume = 100;
    private int mPlayoutVolume = 100;
    private String mAudioRecording;
    private String mLocalRecording;
    private int mSeq;

    private TRTCCloud(Context context) {
        mContext = context;
        mDeviceManager = new TXDeviceManager(this, context);
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    /** Writes no log line: the caller may have let go of what its log listener uses. */
    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            for (TRTCCloud subCloud : sInstance.mSubClouds) {
                subCloud.leave();
            }
            sInstance.leave();
            sInstance = null;
        }
    }

    public static String getSDKVersion() {
        // A fixed string; the SDK reports the build that is running.
        return "13.2.0.20058";
    }

    // ---- logs ----

    public static void setLogLevel(int level) {
        log("setLogLevel", level);
        sLogLevel = level;
    }

    public static void setConsoleEnabled(boolean enabled) {
        log("setConsoleEnabled", enabled);
        sConsoleEnabled = enabled;
    }

    public static void setLogCompressEnabled(boolean enabled) {
        // The flag is only logged and the log file here is always plain text, whereas the SDK
        // compresses its logs unless told not to.
        log("setLogCompressEnabled", enabled);
    }

    public static void setLogDirPath(String path) {
        log("setLogDirPath", path);
        sLogDir = new File(path);
        sLogDir.mkdirs();
    }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener listener) {
        log("setLogListener", listener);
        sLogListener = listener;
    }

    /** One INFO line that names the call and what it was handed. */
    public static void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(describe(args[i]));
        }
        write(TRTCCloudDef.TRTC_LOG_LEVEL_INFO, line.append(')').toString());
    }

    private static synchronized void write(int level, String line) {
        if (level < sLogLevel) {
            return;
        }
        if (sConsoleEnabled) {
            System.out.println("[TRTC] " + line);
        }
        if (sLogDir != null) {
            try (FileWriter writer = new FileWriter(new File(sLogDir, "TRTCSDK.log"), true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sLogListener != null) {
            sLogListener.onLog(line, level, "TRTCCloud");
        }
    }

    private static String describe(Object value) {
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        if (value instanceof Bitmap) {
            return "Bitmap " + ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight();
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<String>();
            for (Object item : (List<?>) value) {
                items.add(describe(item));
            }
            return items.toString();
        }
        if (value == null || value instanceof Enum || value.getClass().getEnclosingClass() == null
                || !value.getClass().getName().startsWith("com.tencent.")) {
            return String.valueOf(value);
        }
        StringBuilder fields = new StringBuilder("{");
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    fields.append(fields.length() == 1 ? "" : ", ").append(field.getName()).append('=')
                            .append(describe(field.get(value)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return fields.append('}').toString();
    }

    // ---- the cloud and its events ----

    public TRTCCloud createSubCloud() {
        log("createSubCloud");
        TRTCCloud subCloud = new TRTCCloud(mContext);
        mSubClouds.add(subCloud);
        return subCloud;
    }

    public void destroySubCloud(TRTCCloud subCloud) {
        log("destroySubCloud", subCloud);
        if (subCloud != null && mSubClouds.remove(subCloud)) {
            subCloud.leave();
        }
    }

    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return mAudioEffectManager;
    }

    public void setListener(TRTCCloudListener listener) {
        log("setListener", listener);
        mListener = listener;
    }

    /** Hands one event to this cloud's listener, if it has one. */
    public void emit(Consumer<TRTCCloudListener> event) {
        if (mListener != null) {
            event.accept(mListener);
        }
    }

    private void others(Consumer<TRTCCloud> action) {
        if (mRoom != null) {
            for (TRTCCloud cloud : new ArrayList<TRTCCloud>(sRooms.get(mRoom))) {
                if (cloud != this) {
                    action.accept(cloud);
                }
            }
        }
    }

    private int roomCheck() {
        return mRoom == null ? ERR_NOT_IN_ROOM : 0;
    }

    private static String message(int errCode) {
        return errCode == 0 ? "" : errCode == ERR_NOT_IN_ROOM ? "not in a room" : "error " + errCode;
    }

    private static String roomKey(int sdkAppId, int roomId, String strRoomId) {
        return sdkAppId + "/" + (strRoomId == null || strRoomId.isEmpty() ? String.valueOf(roomId) : "str:" + strRoomId);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    // ---- rooms ----

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        log("enterRoom", params, scene);
        long start = System.nanoTime();
        final int errCode = params.sdkAppId == 0 ? ERR_SDK_APPID_INVALID
                : params.roomId == 0 && isEmpty(params.strRoomId) ? ERR_ROOM_ID_INVALID
                : isEmpty(params.userId) ? ERR_USER_ID_INVALID
                : isEmpty(params.userSig) ? ERR_USER_SIG_INVALID : 0;
        if (errCode != 0) {
            write(TRTCCloudDef.TRTC_LOG_LEVEL_ERROR, "enterRoom failed: " + errCode);
            emit(l -> l.onError(errCode, "enterRoom: invalid parameter " + errCode, null));
            emit(l -> l.onEnterRoom(errCode));
            return;
        }
        // Every event from here on reaches the listener before enterRoom returns, on the caller's
        // thread, while the SDK answers asynchronously after talking to its servers; any non-empty
        // userSig is accepted here, where the SDK has its servers check it.
        leave();
        join(params);
        // Elapsed time in whole milliseconds, rounded up.
        final long elapsed = (System.nanoTime() - start + 999999) / 1000000;
        emit(l -> l.onEnterRoom(elapsed));
        announceOthers();
    }

    private void join(TRTCCloudDef.TRTCParams params) {
        mParams = params;
        mRoom = roomKey(params.sdkAppId, params.roomId, params.strRoomId);
        if (!sRooms.containsKey(mRoom)) {
            sRooms.put(mRoom, new ArrayList<TRTCCloud>());
        }
        sRooms.get(mRoom).add(this);
        others(o -> o.introduce(this));
    }

    /** Tells this cloud of everyone already in its room. */
    private void announceOthers() {
        others(this::introduce);
    }

    /** Tells this cloud that user entered its room, and what that user sends. */
    private void introduce(TRTCCloud user) {
        final String userId = user.mParams.userId;
        emit(l -> l.onRemoteUserEnterRoom(userId));
        if (user.mAudioAvailable) {
            emit(l -> l.onUserAudioAvailable(userId, true));
        }
        if (user.mVideoAvailable) {
            emit(l -> l.onUserVideoAvailable(userId, true));
        }
    }

    private void leave() {
        if (mRoom == null) {
            return;
        }
        final String userId = mParams.userId;
        others(o -> o.emit(l -> l.onRemoteUserLeaveRoom(userId, 0)));
        sRooms.get(mRoom).remove(this);
        if (sRooms.get(mRoom).isEmpty()) {
            sRooms.remove(mRoom);
        }
        mRoom = null;
        mOtherRoomUser = null;
    }

    public void exitRoom() {
        log("exitRoom");
        leave();
        emit(l -> l.onExitRoom(0));
    }

    public void switchRole(int role) {
        log("switchRole", role);
        final int errCode = roomCheck();
        if (errCode == 0) {
            mParams.role = role;
        }
        emit(l -> l.onSwitchRole(errCode, message(errCode)));
    }

    public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
        log("switchRoom", config);
        final int errCode = roomCheck();
        if (errCode == 0) {
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.sdkAppId = mParams.sdkAppId;
            params.userId = mParams.userId;
            params.role = mParams.role;
            params.roomId = config.roomId;
            params.strRoomId = config.strRoomId;
            params.userSig = isEmpty(config.userSig) ? mParams.userSig : config.userSig;
            params.privateMapKey = config.privateMapKey;
            leave();
            join(params);
        }
        emit(l -> l.onSwitchRoom(errCode, message(errCode)));
        if (errCode == 0) {
            announceOthers();
        }
    }

    /** param: {"roomId": <int>, "userId": <string>}; the user must be in that room of this app. */
    public void ConnectOtherRoom(String param) {
        log("ConnectOtherRoom", param);
        String userId = "";
        int errCode = roomCheck();
        if (errCode == 0) {
            errCode = ERR_USER_NOT_IN_ROOM;
            try {
                JSONObject target = new JSONObject(param);
                userId = target.optString("userId");
                List<TRTCCloud> room = sRooms.get(roomKey(mParams.sdkAppId, target.optInt("roomId"), target.optString("strRoomId")));
                for (TRTCCloud cloud : room == null ? new ArrayList<TRTCCloud>() : room) {
                    if (cloud.mParams.userId.equals(userId)) {
                        errCode = 0;
                        mOtherRoomUser = userId;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String user = userId;
        final int code = errCode;
        emit(l -> l.onConnectOtherRoom(user, code, message(code)));
    }

    public void DisconnectOtherRoom() {
        log("DisconnectOtherRoom");
        final int errCode = mOtherRoomUser == null ? ERR_NOT_IN_ROOM : 0;
        mOtherRoomUser = null;
        emit(l -> l.onDisConnectOtherRoom(errCode, message(errCode)));
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        // Only logged; in the SDK this decides whether remote streams are received automatically.
        log("setDefaultStreamRecvMode", autoRecvAudio, autoRecvVideo);
    }

    public void startPublishing(String streamId, int streamType) {
        log("startPublishing", streamId, streamType);
        final int errCode = roomCheck();
        // Only the room is checked and nothing goes to a CDN, which in the SDK is done by its
        // servers.
        emit(l -> l.onStartPublishing(errCode, message(errCode)));
    }

    public void stopPublishing() {
        log("stopPublishing");
        final int errCode = roomCheck();
        emit(l -> l.onStopPublishing(errCode, message(errCode)));
    }

    public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
        log("startPublishCDNStream", param);
        final int errCode = roomCheck();
        emit(l -> l.onStartPublishCDNStream(errCode, message(errCode)));
    }

    public void stopPublishCDNStream() {
        log("stopPublishCDNStream");
        final int errCode = roomCheck();
        emit(l -> l.onStopPublishCDNStream(errCode, message(errCode)));
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        log("setMixTranscodingConfig", config);
        final int errCode = roomCheck();
        // The config is not applied; the SDK mixes the streams on its servers.
        emit(l -> l.onSetMixTranscodingConfig(errCode, message(errCode)));
    }

    // ---- local audio and video: the others learn what is available ----

    private void updateAvailable() {
        final String userId = mParams == null ? "" : mParams.userId;
        final boolean audio = mAudioStarted && !mAudioMuted;
        final boolean video = mVideoStarted && !mVideoMuted;
        if (audio != mAudioAvailable) {
            mAudioAvailable = audio;
            others(o -> o.emit(l -> l.onUserAudioAvailable(userId, audio)));
        }
        if (video != mVideoAvailable) {
            mVideoAvailable = video;
            others(o -> o.emit(l -> l.onUserVideoAvailable(userId, video)));
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        log("startLocalPreview", frontCamera, view);
        mLocalView = view;
        mVideoStarted = true;
        updateAvailable();
    }

    public void updateLocalView(TXCloudVideoView view) {
        log("updateLocalView", view);
        mLocalView = view;
    }

    public void stopLocalPreview() {
        log("stopLocalPreview");
        mLocalView = null;
        mVideoStarted = false;
        updateAvailable();
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        log("muteLocalVideo", streamType, mute);
        mVideoMuted = mute;
        updateAvailable();
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
        // The image is only logged; the SDK sends it in place of the camera picture while video is
        // muted.
        log("setVideoMuteImage", image, fps);
    }

    public void startLocalAudio(int quality) {
        log("startLocalAudio", quality);
        mAudioStarted = true;
        updateAvailable();
    }

    public void stopLocalAudio() {
        log("stopLocalAudio");
        mAudioStarted = false;
        updateAvailable();
    }

    public void muteLocalAudio(boolean mute) {
        log("muteLocalAudio", mute);
        mAudioMuted = mute;
        updateAvailable();
    }

    // ---- remote views ----

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        log("startRemoteView", userId, streamType, view);
        mRemoteViews.put(userId, view);
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
        log("updateRemoteView", userId, streamType, view);
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        log("stopRemoteView", userId, streamType);
        mRemoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        log("stopAllRemoteView");
        mRemoteViews.clear();
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
        log("muteRemoteVideoStream", userId, streamType, mute);
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        log("muteAllRemoteVideoStreams", mute);
    }

    /** A solid image the size of the view that renders userId (the local one for an empty id or this user). */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        log("snapshotVideo", userId, streamType);
        boolean local = isEmpty(userId) || (mParams != null && userId.equals(mParams.userId));
        TXCloudVideoView view = local ? mLocalView : mRemoteViews.get(userId);
        Bitmap bitmap = null;
        if (view != null) {
            ViewGroup.LayoutParams size = view.getLayoutParams();
            int width = view.getWidth() > 0 ? view.getWidth() : size == null ? 0 : size.width;
            int height = view.getHeight() > 0 ? view.getHeight() : size == null ? 0 : size.height;
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.DKGRAY);
            }
        }
        // The listener gets a dark grey image, not a video frame, before snapshotVideo returns;
        // the SDK captures the rendered frame and calls back later.
        listener.onSnapshotComplete(bitmap);
    }

    // ---- encoding and rendering ----

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        log("setVideoEncoderParam", param);
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        log("setNetworkQosParam", param);
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        log("setLocalRenderParams", params);
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        log("setRemoteRenderParams", userId, streamType, params);
    }

    public void setVideoEncoderRotation(int rotation) {
        log("setVideoEncoderRotation", rotation);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        log("setVideoEncoderMirror", mirror);
    }

    public void setGSensorMode(int mode) {
        log("setGSensorMode", mode);
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        // No small stream is encoded, and 0 is returned whatever the arguments.
        log("enableEncSmallVideoStream", enable, smallVideoEncParam);
        return 0;
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
        log("setRemoteVideoStreamType", userId, streamType);
    }

    public void setWatermark(Bitmap image, int streamType, float x, float y, float width) {
        log("setWatermark", image, streamType, x, y, width);
    }

    // ---- audio ----

    public void muteRemoteAudio(String userId, boolean mute) {
        log("muteRemoteAudio", userId, mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        log("muteAllRemoteAudio", mute);
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        log("setRemoteAudioVolume", userId, volume);
    }

    public void setAudioCaptureVolume(int volume) {
        log("setAudioCaptureVolume", volume);
        mCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return mCaptureVolume;
    }

    public void setAudioPlayoutVolume(int volume) {
        log("setAudioPlayoutVolume", volume);
        mPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return mPlayoutVolume;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        // Only logged, so onUserVoiceVolume is never sent here, while the SDK reports volumes at
        // that interval.
        log("enableAudioVolumeEvaluation", intervalMs);
    }

    /** 0 started, -1 already recording, -2 the file cannot be created, -3 not .wav, .aac or .m4a. */
    public int startAudioRecording(TRTCCloudDef.TRTCAudioRecordingParams param) {
        log("startAudioRecording", param);
        String suffix = param.filePath.toLowerCase(Locale.ROOT);
        if (!suffix.endsWith(".wav") && !suffix.endsWith(".aac") && !suffix.endsWith(".m4a")) {
            return -3;
        }
        if (mAudioRecording != null) {
            return -1;
        }
        try {
            // The file is left empty; the SDK writes the captured audio into it until recording
            // stops.
            new File(param.filePath).createNewFile();
        } catch (IOException e) {
            return -2;
        }
        mAudioRecording = param.filePath;
        return 0;
    }

    public void stopAudioRecording() {
        log("stopAudioRecording");
        mAudioRecording = null;
    }

    public void startLocalRecording(TRTCCloudDef.TRTCLocalRecordingParams params) {
        log("startLocalRecording", params);
        final String path = params.filePath;
        int errCode = 0;
        try {
            // The file is left empty; the SDK records the local audio and video into it.
            new File(path).createNewFile();
            mLocalRecording = path;
        } catch (IOException e) {
            errCode = -1;
        }
        final int code = errCode;
        emit(l -> l.onLocalRecordBegin(code, path));
    }

    public void stopLocalRecording() {
        log("stopLocalRecording");
        final String path = mLocalRecording;
        mLocalRecording = null;
        if (path != null) {
            emit(l -> l.onLocalRecordComplete(0, path));
        }
    }

    // ---- screen sharing ----

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParams, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        // Only logged: no screen is captured and onScreenCaptureStarted is never sent, as the SDK
        // does once capture begins.
        log("startScreenCapture", streamType, encParams, shareParams);
    }

    public void stopScreenCapture() {
        log("stopScreenCapture");
    }

    public void pauseScreenCapture() {
        log("pauseScreenCapture");
    }

    public void resumeScreenCapture() {
        log("resumeScreenCapture");
    }

    // ---- messages ----

    /** false out of a room or with cmdID outside 1..10; else every other user of the room receives it. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        log("sendCustomCmdMsg", cmdID, data, reliable, ordered);
        // Only the room and cmdID are checked here; the SDK also rejects data over 1 KB and limits
        // how often messages go out.
        if (mRoom == null || cmdID < 1 || cmdID > 10) {
            return false;
        }
        final String userId = mParams.userId;
        final int seq = ++mSeq;
        others(o -> o.emit(l -> l.onRecvCustomCmdMsg(userId, cmdID, seq, data)));
        return true;
    }

    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        log("sendSEIMsg", data, repeatCount);
        if (mRoom == null) {
            return false;
        }
        final String userId = mParams.userId;
        // Delivered once, whatever repeatCount is and whether or not video is being sent; the SDK
        // carries SEI inside outgoing video frames and repeats it repeatCount times.
        others(o -> o.emit(l -> l.onRecvSEIMsg(userId, data)));
        return true;
    }

    // ---- debugging ----

    public void showDebugView(int showType) {
        // Only logged; the SDK draws its status overlay on the video views.
        log("showDebugView", showType);
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
        log("setDebugViewMargin", userId, margin);
    }

    public void callExperimentalAPI(String jsonStr) {
        // Only logged; the SDK acts on the JSON it is given.
        log("callExperimentalAPI", jsonStr);
    }
}
