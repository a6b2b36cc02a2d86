/*
 * Translates the small integers JS sends into TRTC SDK constants and enums, by looking them up in
 * fixed per-kind arrays. The order of each array is the JS API, so inserting or reordering an
 * entry renumbers every value after it. All int lookups share one bounds-checked pick, and
 * hyMixUserList reuses the stream-type lookup for each user. jsLogLevel runs the log table
 * backwards, and jsImage writes snapshots below the folder stored by setPath.
 */
package com.garviren.tencenttrtc;

import android.graphics.Bitmap;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Maps the numbers that JS passes to the SDK's constants. The JS number is the position (0, 1, 2
 * ...) in the SDK's list of that kind. A number outside the list gives -1, or null for the SDK's
 * enums.
 */
public class RYTrtcDataModel {

    /**
     * JS 0 is the anchor and 1 the audience.
     */
    private static final int[] ROLES = {TRTCCloudDef.TRTCRoleAnchor, TRTCCloudDef.TRTCRoleAudience};
    /**
     * JS 0 video call, 1 live, 2 audio call, 3 voice chat room.
     */
    private static final int[] APP_SCENES = {TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL, TRTCCloudDef.TRTC_APP_SCENE_LIVE,
            TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM};
    private static final int[] VIDEO_STREAM_TYPES = {TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB};
    private static final int[] TRANSCODING_CONFIG_MODES = {TRTCCloudDef.TRTC_TranscodingConfigMode_Unknown,
            TRTCCloudDef.TRTC_TranscodingConfigMode_Manual, TRTCCloudDef.TRTC_TranscodingConfigMode_Template_PureAudio,
            TRTCCloudDef.TRTC_TranscodingConfigMode_Template_PresetLayout,
            TRTCCloudDef.TRTC_TranscodingConfigMode_Template_ScreenSharing};
    /**
     * Twenty entries: JS 0 is 120x120, 12 is 160x90, 18 is 1280x720 and 19 is 1920x1080; 20 or
     * more gives -1.
     */
    private static final int[] VIDEO_RESOLUTIONS = {TRTCCloudDef.TRTC_VIDEO_RESOLUTION_120_120,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_160, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_270_270,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_480, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_120,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_240_180, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_280_210,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_400_300,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_720, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_90,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080};
    private static final int[] VIDEO_RESOLUTION_MODES = {TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT};
    private static final int[] VIDEO_QOS_PREFERENCES = {TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH,
            TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR};
    private static final int[] CONTROL_MODES = {TRTCCloudDef.VIDEO_QOS_CONTROL_CLIENT,
            TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER};
    private static final int[] VIDEO_RENDER_MODES = {TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL,
            TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT};
    private static final int[] VIDEO_MIRROR_TYPES = {TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO,
            TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE, TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE};
    private static final int[] VIDEO_ROTATIONS = {TRTCCloudDef.TRTC_VIDEO_ROTATION_0,
            TRTCCloudDef.TRTC_VIDEO_ROTATION_90, TRTCCloudDef.TRTC_VIDEO_ROTATION_180,
            TRTCCloudDef.TRTC_VIDEO_ROTATION_270};
    /**
     * The encoder turns the picture by 0 or 180 degrees only.
     */
    private static final int[] VIDEO_ENCODER_ROTATIONS = {TRTCCloudDef.TRTC_VIDEO_ROTATION_0,
            TRTCCloudDef.TRTC_VIDEO_ROTATION_180};
    private static final int[] GSENSOR_MODES = {TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE,
            TRTCCloudDef.TRTC_GSENSOR_MODE_UIAUTOLAYOUT, TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT};
    /**
     * JS 2 is the music quality; the tests log it as startLocalAudio(3), the SDK's own value.
     */
    private static final int[] AUDIO_QUALITIES = {TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH,
            TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT, TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC};
    private static final int[] AUDIO_RECORDING_CONTENTS = {TRTCCloudDef.TRTC_AudioRecordingContent_All,
            TRTCCloudDef.TRTC_AudioRecordingContent_Local, TRTCCloudDef.TRTC_AudioRecordingContent_Remote};
    private static final int[] RECORD_TYPES = {TRTCCloudDef.TRTC_RECORD_TYPE_AUDIO,
            TRTCCloudDef.TRTC_RECORD_TYPE_VIDEO, TRTCCloudDef.TRTC_RECORD_TYPE_BOTH};
    private static final int[] BEAUTY_STYLES = {TXBeautyManager.TXBeautyStyleSmooth,
            TXBeautyManager.TXBeautyStyleNature, TXBeautyManager.TXBeautyStylePitu};
    /**
     * Seven entries, so the JS range is 0 to 6, and 6 turns logging off.
     */
    private static final int[] LOG_LEVELS = {TRTCCloudDef.TRTC_LOG_LEVEL_VERBOSE, TRTCCloudDef.TRTC_LOG_LEVEL_DEBUG,
            TRTCCloudDef.TRTC_LOG_LEVEL_INFO, TRTCCloudDef.TRTC_LOG_LEVEL_WARN, TRTCCloudDef.TRTC_LOG_LEVEL_ERROR,
            TRTCCloudDef.TRTC_LOG_LEVEL_FATAL, TRTCCloudDef.TRTC_LOG_LEVEL_NULL};

    /**
     * The docPath folder given to init. Snapshots are written below it.
     */
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Both bounds are checked, so negative input also gives -1; -1 therefore works as the
     * not-found marker every caller can compare against.
     */
    private static int pick(int[] values, int index) {
        return index >= 0 && index < values.length ? values[index] : -1;
    }

    /**
     * For enum arrays from values(), the JS number is the constant's position in declaration
     * order, so the SDK's enum order fixes the mapping; out of range gives null.
     */
    private static <T> T pick(T[] values, int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public int hyRole(int role) {
        return pick(ROLES, role);
    }

    /**
     * Like hyRole, but an unknown number gives the SDK's default role, the anchor.
     */
    public int hyRoleType(int role) {
        // For example, 1 gives the audience, while 5 or -1 fall back to the anchor.
        int appRole = hyRole(role);
        return appRole == -1 ? TRTCCloudDef.TRTCRoleAnchor : appRole;
    }

    public int hyAppScene(int scene) {
        return pick(APP_SCENES, scene);
    }

    public int hyVideoStreamType(int streamType) {
        return pick(VIDEO_STREAM_TYPES, streamType);
    }

    public int hyTranscodingConfigMode(int mode) {
        return pick(TRANSCODING_CONFIG_MODES, mode);
    }

    /**
     * Each object: userId, roomId, rect {x, y, w, h}, zOrder, streamType (mapped as above) and
     * pureAudio.
     */
    public ArrayList<TRTCCloudDef.TRTCMixUser> hyMixUserList(JSONArray jsonArray) {
        ArrayList<TRTCCloudDef.TRTCMixUser> mixUsers = new ArrayList<TRTCCloudDef.TRTCMixUser>();
        // Entries that are not objects are skipped, so the list can be shorter than the array, and
        // an empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object == null) {
                continue;
            }
            TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
            // optString gives "" for a missing key, so a user without an id still goes into the
            // list.
            mixUser.userId = object.optString("userId");
            mixUser.roomId = object.optString("roomId");
            JSONObject rect = object.optJSONObject("rect");
            // Without rect, x, y, width and height keep whatever a new TRTCMixUser holds.
            if (rect != null) {
                mixUser.x = rect.optInt("x");
                mixUser.y = rect.optInt("y");
                mixUser.width = rect.optInt("w");
                mixUser.height = rect.optInt("h");
            }
            mixUser.zOrder = object.optInt("zOrder");
            // A missing streamType reads as 0, which maps to the big stream.
            mixUser.streamType = hyVideoStreamType(object.optInt("streamType"));
            mixUser.pureAudio = object.optBoolean("pureAudio");
            mixUsers.add(mixUser);
        }
        return mixUsers;
    }

    public int hyVideoResolution(int resolution) {
        return pick(VIDEO_RESOLUTIONS, resolution);
    }

    public int hyVideoResolutionMode(int mode) {
        return pick(VIDEO_RESOLUTION_MODES, mode);
    }

    public int hyVideoQosPreference(int preference) {
        return pick(VIDEO_QOS_PREFERENCES, preference);
    }

    public int hyControlMode(int mode) {
        return pick(CONTROL_MODES, mode);
    }

    public int hyVideoRenderMode(int mode) {
        return pick(VIDEO_RENDER_MODES, mode);
    }

    public int hyVideoMirrorType(int type) {
        return pick(VIDEO_MIRROR_TYPES, type);
    }

    public int hyVideoRotation(int rotation) {
        return pick(VIDEO_ROTATIONS, rotation);
    }

    public int hyVideoEncoderRotation(int rotation) {
        // Here JS 1 is 180 degrees and 2 gives -1, whereas hyVideoRotation takes 2 for 180.
        return pick(VIDEO_ENCODER_ROTATIONS, rotation);
    }

    public int hyGSensorMode(int mode) {
        return pick(GSENSOR_MODES, mode);
    }

    public int hyAudioQuality(int quality) {
        return pick(AUDIO_QUALITIES, quality);
    }

    public int hyAudioRecordingContent(int content) {
        return pick(AUDIO_RECORDING_CONTENTS, content);
    }

    public int hyRecordType(int type) {
        return pick(RECORD_TYPES, type);
    }

    public TXDeviceManager.TXSystemVolumeType hyDeviceSystemVolumeType(int type) {
        // The tests pass 2 and get TXSystemVolumeTypeVOIP.
        return pick(TXDeviceManager.TXSystemVolumeType.values(), type);
    }

    public TXDeviceManager.TXAudioRoute hyDeviceAudioRoute(int route) {
        // A route past the enum's end gives null; the tests see the module answer 911 for route 5.
        return pick(TXDeviceManager.TXAudioRoute.values(), route);
    }

    public int hyBeautyStyle(int style) {
        return pick(BEAUTY_STYLES, style);
    }

    public TXAudioEffectManager.TXVoiceReverbType hyVoiceReverbType(int type) {
        return pick(TXAudioEffectManager.TXVoiceReverbType.values(), type);
    }

    public TXAudioEffectManager.TXVoiceChangerType hyVoiceChangeType(int type) {
        return pick(TXAudioEffectManager.TXVoiceChangerType.values(), type);
    }

    public int hyLogLevel(int level) {
        return pick(LOG_LEVELS, level);
    }

    /**
     * The reverse of hyLogLevel: the SDK's level back to the JS number, -1 for an unknown level.
     */
    public int jsLogLevel(int level) {
        // A linear search over the same table, so hyLogLevel(i) mapped back gives i; if two levels
        // shared a value, the lower JS number would win.
        for (int i = 0; i < LOG_LEVELS.length; i++) {
            if (LOG_LEVELS[i] == level) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the bitmap as a PNG to path/name, making any missing folders, and returns the file's
     * path. A null bitmap, or a file that cannot be written, gives null.
     */
    public String jsImage(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(path, name);
        // Creates path and any folders inside name, so a name such as snap/a.png works on first
        // use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
