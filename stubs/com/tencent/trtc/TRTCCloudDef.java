/*
 * Stand-in for the TRTC SDK (LiteAVSDK_TRTC, native code and Tencent's cloud, which cannot run
 * here): the parameter classes that callers fill and the constants they choose from, each list in
 * the SDK's order.
 */
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCCloudDef {

    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SMALL = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    public static final int TRTC_TranscodingConfigMode_Unknown = 0;
    public static final int TRTC_TranscodingConfigMode_Manual = 1;
    public static final int TRTC_TranscodingConfigMode_Template_PureAudio = 2;
    public static final int TRTC_TranscodingConfigMode_Template_PresetLayout = 3;
    public static final int TRTC_TranscodingConfigMode_Template_ScreenSharing = 4;

    public static final int TRTC_VIDEO_RESOLUTION_120_120 = 1;
    public static final int TRTC_VIDEO_RESOLUTION_160_160 = 3;
    public static final int TRTC_VIDEO_RESOLUTION_270_270 = 5;
    public static final int TRTC_VIDEO_RESOLUTION_480_480 = 7;
    public static final int TRTC_VIDEO_RESOLUTION_160_120 = 50;
    public static final int TRTC_VIDEO_RESOLUTION_240_180 = 52;
    public static final int TRTC_VIDEO_RESOLUTION_280_210 = 54;
    public static final int TRTC_VIDEO_RESOLUTION_320_240 = 56;
    public static final int TRTC_VIDEO_RESOLUTION_400_300 = 58;
    public static final int TRTC_VIDEO_RESOLUTION_480_360 = 60;
    public static final int TRTC_VIDEO_RESOLUTION_640_480 = 62;
    public static final int TRTC_VIDEO_RESOLUTION_960_720 = 64;
    public static final int TRTC_VIDEO_RESOLUTION_160_90 = 100;
    public static final int TRTC_VIDEO_RESOLUTION_256_144 = 102;
    public static final int TRTC_VIDEO_RESOLUTION_320_180 = 104;
    public static final int TRTC_VIDEO_RESOLUTION_480_270 = 106;
    public static final int TRTC_VIDEO_RESOLUTION_640_360 = 108;
    public static final int TRTC_VIDEO_RESOLUTION_960_540 = 110;
    public static final int TRTC_VIDEO_RESOLUTION_1280_720 = 112;
    public static final int TRTC_VIDEO_RESOLUTION_1920_1080 = 114;

    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    public static final int TRTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;
    public static final int TRTC_VIDEO_QOS_PREFERENCE_CLEAR = 2;

    public static final int VIDEO_QOS_CONTROL_CLIENT = 0;
    public static final int VIDEO_QOS_CONTROL_SERVER = 1;

    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;

    public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_ENABLE = 1;
    public static final int TRTC_VIDEO_MIRROR_TYPE_DISABLE = 2;

    public static final int TRTC_VIDEO_ROTATION_0 = 0;
    public static final int TRTC_VIDEO_ROTATION_90 = 1;
    public static final int TRTC_VIDEO_ROTATION_180 = 2;
    public static final int TRTC_VIDEO_ROTATION_270 = 3;

    public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
    public static final int TRTC_GSENSOR_MODE_UIAUTOLAYOUT = 1;
    public static final int TRTC_GSENSOR_MODE_UIFIXLAYOUT = 2;

    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;
    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;

    public static final int TRTC_AudioRecordingContent_All = 0;
    public static final int TRTC_AudioRecordingContent_Local = 1;
    public static final int TRTC_AudioRecordingContent_Remote = 2;

    public static final int TRTC_RECORD_TYPE_AUDIO = 0;
    public static final int TRTC_RECORD_TYPE_VIDEO = 1;
    public static final int TRTC_RECORD_TYPE_BOTH = 2;

    public static final int TRTC_LOG_LEVEL_VERBOSE = 0;
    public static final int TRTC_LOG_LEVEL_DEBUG = 1;
    public static final int TRTC_LOG_LEVEL_INFO = 2;
    public static final int TRTC_LOG_LEVEL_WARN = 3;
    public static final int TRTC_LOG_LEVEL_ERROR = 4;
    public static final int TRTC_LOG_LEVEL_FATAL = 5;
    public static final int TRTC_LOG_LEVEL_NULL = 6;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId = "";
        public String userSig = "";
        public int roomId;
        public String strRoomId = "";
        public int role = TRTCRoleAnchor;
        public String streamId = "";
        public String userDefineRecordId = "";
        public String privateMapKey = "";
        public String businessInfo = "";
    }

    public static class TRTCSwitchRoomConfig {
        public int roomId;
        public String strRoomId = "";
        public String userSig = "";
        public String privateMapKey = "";
    }

    public static class TRTCPublishCDNParam {
        public int appId;
        public int bizId;
        public String url = "";
    }

    public static class TRTCMixUser {
        public String userId = "";
        public String roomId = "";
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int streamType = TRTC_VIDEO_STREAM_TYPE_BIG;
        public boolean pureAudio;
    }

    public static class TRTCTranscodingConfig {
        public int mode = TRTC_TranscodingConfigMode_Unknown;
        public int appId;
        public int bizId;
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int videoFramerate = 15;
        public int videoGOP = 2;
        public int backgroundColor;
        public String backgroundImage = "";
        public int audioSampleRate = 48000;
        public int audioBitrate = 64;
        public int audioChannels = 1;
        public ArrayList<TRTCMixUser> mixUsers = new ArrayList<TRTCMixUser>();
    }

    public static class TRTCVideoEncParam {
        public int videoResolution = TRTC_VIDEO_RESOLUTION_640_360;
        public int videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        public int videoFps = 15;
        public int videoBitrate = 550;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    public static class TRTCNetworkQosParam {
        public int preference = TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        public int controlMode = VIDEO_QOS_CONTROL_SERVER;
    }

    public static class TRTCRenderParams {
        public int fillMode = TRTC_VIDEO_RENDER_MODE_FILL;
        public int mirrorType = TRTC_VIDEO_MIRROR_TYPE_AUTO;
        public int rotation = TRTC_VIDEO_ROTATION_0;
    }

    public static class TRTCAudioRecordingParams {
        public String filePath = "";
        public int recordingContent = TRTC_AudioRecordingContent_All;
    }

    public static class TRTCLocalRecordingParams {
        public String filePath = "";
        public int recordType = TRTC_RECORD_TYPE_BOTH;
        public int interval = -1;
    }

    /**
     * The SDK's TRTCScreenShareParams carries screen-sharing fields such as floatingView, but this
     * stub's class is empty, so code that sets them won't compile against it.
     */
    public static class TRTCScreenShareParams {
    }
}
