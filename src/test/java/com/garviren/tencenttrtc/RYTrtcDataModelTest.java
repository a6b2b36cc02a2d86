/*
 * Exercises RYTrtcDataModel on its own, without a module. Each hy mapping turns a JS position into
 * an SDK constant by list order, and each test checks every position plus the two values just
 * outside the list. The other tests check the reverse log-level mapping, reading mix users from a
 * JSON array, and writing a bitmap as a PNG under the model's path.
 */
package com.garviren.tencenttrtc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceChangerType;
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceReverbType;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager.TXAudioRoute;
import com.tencent.liteav.device.TXDeviceManager.TXSystemVolumeType;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

import static com.tencent.trtc.TRTCCloudDef.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Every mapping from the JS number (the position in the SDK's list) to the SDK's constant, and the
 * value out of range.
 */
@RunWith(RobolectricTestRunner.class)
public class RYTrtcDataModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final RYTrtcDataModel model = new RYTrtcDataModel();

    /**
     * Position i must give expected[i], and both one past the end and -1 must give -1. Example:
     * hyRole lists two constants, so 0 gives the anchor, 1 gives the audience, and 2 and -1 each
     * give -1.
     */
    private static void assertMaps(IntUnaryOperator mapping, int... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("position " + i, expected[i], mapping.applyAsInt(i));
        }
        assertEquals(-1, mapping.applyAsInt(expected.length));
        assertEquals(-1, mapping.applyAsInt(-1));
    }

    /**
     * Enum mappings use the position as the enum's ordinal, so expected is values() itself. Out of
     * range they give null rather than -1.
     */
    private static <T> void assertMaps(IntFunction<T> mapping, T[] expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], mapping.apply(i));
        }
        assertNull(mapping.apply(expected.length));
        assertNull(mapping.apply(-1));
    }

    @Test
    public void roomMappings() {
        assertMaps(model::hyRole, TRTCRoleAnchor, TRTCRoleAudience);
        // hyRoleType departs from hyRole: 1 still gives the audience, but 7, outside the list,
        // gives the anchor instead of -1.
        assertEquals(TRTCRoleAudience, model.hyRoleType(1));
        assertEquals(TRTCRoleAnchor, model.hyRoleType(7));
        assertMaps(model::hyAppScene, TRTC_APP_SCENE_VIDEOCALL, TRTC_APP_SCENE_LIVE, TRTC_APP_SCENE_AUDIOCALL,
                TRTC_APP_SCENE_VOICE_CHATROOM);
        assertMaps(model::hyVideoStreamType, TRTC_VIDEO_STREAM_TYPE_BIG, TRTC_VIDEO_STREAM_TYPE_SMALL,
                TRTC_VIDEO_STREAM_TYPE_SUB);
        assertMaps(model::hyTranscodingConfigMode, TRTC_TranscodingConfigMode_Unknown, TRTC_TranscodingConfigMode_Manual,
                TRTC_TranscodingConfigMode_Template_PureAudio, TRTC_TranscodingConfigMode_Template_PresetLayout,
                TRTC_TranscodingConfigMode_Template_ScreenSharing);
    }

    @Test
    public void videoMappings() {
        // The list is in the SDK's order, not sorted by size: square sizes come first, then 4:3,
        // then 16:9. Position 16 is 640_360 and 13 is 256_144, the values VideoTest sends.
        assertMaps(model::hyVideoResolution, TRTC_VIDEO_RESOLUTION_120_120, TRTC_VIDEO_RESOLUTION_160_160,
                TRTC_VIDEO_RESOLUTION_270_270, TRTC_VIDEO_RESOLUTION_480_480, TRTC_VIDEO_RESOLUTION_160_120,
                TRTC_VIDEO_RESOLUTION_240_180, TRTC_VIDEO_RESOLUTION_280_210, TRTC_VIDEO_RESOLUTION_320_240,
                TRTC_VIDEO_RESOLUTION_400_300, TRTC_VIDEO_RESOLUTION_480_360, TRTC_VIDEO_RESOLUTION_640_480,
                TRTC_VIDEO_RESOLUTION_960_720, TRTC_VIDEO_RESOLUTION_160_90, TRTC_VIDEO_RESOLUTION_256_144,
                TRTC_VIDEO_RESOLUTION_320_180, TRTC_VIDEO_RESOLUTION_480_270, TRTC_VIDEO_RESOLUTION_640_360,
                TRTC_VIDEO_RESOLUTION_960_540, TRTC_VIDEO_RESOLUTION_1280_720, TRTC_VIDEO_RESOLUTION_1920_1080);
        assertMaps(model::hyVideoResolutionMode, TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE, TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT);
        assertMaps(model::hyVideoQosPreference, TRTC_VIDEO_QOS_PREFERENCE_SMOOTH, TRTC_VIDEO_QOS_PREFERENCE_CLEAR);
        assertMaps(model::hyControlMode, VIDEO_QOS_CONTROL_CLIENT, VIDEO_QOS_CONTROL_SERVER);
        assertMaps(model::hyVideoRenderMode, TRTC_VIDEO_RENDER_MODE_FILL, TRTC_VIDEO_RENDER_MODE_FIT);
        assertMaps(model::hyVideoMirrorType, TRTC_VIDEO_MIRROR_TYPE_AUTO, TRTC_VIDEO_MIRROR_TYPE_ENABLE,
                TRTC_VIDEO_MIRROR_TYPE_DISABLE);
        assertMaps(model::hyVideoRotation, TRTC_VIDEO_ROTATION_0, TRTC_VIDEO_ROTATION_90, TRTC_VIDEO_ROTATION_180,
                TRTC_VIDEO_ROTATION_270);
        // This list has only two positions, so 1 is ROTATION_180, whereas in hyVideoRotation it is
        // ROTATION_90.
        assertMaps(model::hyVideoEncoderRotation, TRTC_VIDEO_ROTATION_0, TRTC_VIDEO_ROTATION_180);
        assertMaps(model::hyGSensorMode, TRTC_GSENSOR_MODE_DISABLE, TRTC_GSENSOR_MODE_UIAUTOLAYOUT,
                TRTC_GSENSOR_MODE_UIFIXLAYOUT);
    }

    @Test
    public void audioRecordingAndBeautyMappings() {
        assertMaps(model::hyAudioQuality, TRTC_AUDIO_QUALITY_SPEECH, TRTC_AUDIO_QUALITY_DEFAULT, TRTC_AUDIO_QUALITY_MUSIC);
        assertMaps(model::hyAudioRecordingContent, TRTC_AudioRecordingContent_All, TRTC_AudioRecordingContent_Local,
                TRTC_AudioRecordingContent_Remote);
        assertMaps(model::hyRecordType, TRTC_RECORD_TYPE_AUDIO, TRTC_RECORD_TYPE_VIDEO, TRTC_RECORD_TYPE_BOTH);
        assertMaps(model::hyBeautyStyle, TXBeautyManager.TXBeautyStyleSmooth, TXBeautyManager.TXBeautyStyleNature,
                TXBeautyManager.TXBeautyStylePitu);
    }

    @Test
    public void enumMappingsGiveNullOutOfRange() {
        assertMaps(model::hyDeviceSystemVolumeType, TXSystemVolumeType.values());
        assertMaps(model::hyDeviceAudioRoute, TXAudioRoute.values());
        assertMaps(model::hyVoiceReverbType, TXVoiceReverbType.values());
        assertMaps(model::hyVoiceChangeType, TXVoiceChangerType.values());
    }

    @Test
    public void logLevelsMapBothWays() {
        assertMaps(model::hyLogLevel, TRTC_LOG_LEVEL_VERBOSE, TRTC_LOG_LEVEL_DEBUG, TRTC_LOG_LEVEL_INFO,
                TRTC_LOG_LEVEL_WARN, TRTC_LOG_LEVEL_ERROR, TRTC_LOG_LEVEL_FATAL, TRTC_LOG_LEVEL_NULL);
        // Each JS level from 0 to 6 goes to the SDK and back unchanged, so jsLogLevel inverts
        // hyLogLevel over the whole range. A value such as 99 gives -1.
        for (int level = 0; level <= 6; level++) {
            assertEquals(level, model.jsLogLevel(model.hyLogLevel(level)));
        }
        assertEquals(-1, model.jsLogLevel(99));
    }

    @Test
    public void mixUserListReadsEachUser() throws Exception {
        // roomId arrives as the string '12' and the rect is nested. eve has only a userId and
        // still becomes an entry, so missing fields don't drop a user.
        ArrayList<TRTCCloudDef.TRTCMixUser> users = model.hyMixUserList(new JSONArray("[{'userId': 'bob', 'roomId': '12', "
                + "'rect': {'x': 1, 'y': 2, 'w': 3, 'h': 4}, 'zOrder': 5, 'streamType': 2, 'pureAudio': true}, {'userId': 'eve'}]"));
        assertEquals(2, users.size());
        TRTCCloudDef.TRTCMixUser bob = users.get(0);
        // The fields are joined into one string so a mismatch shows all of them at once. The
        // rect's x, y, w and h land in x, y, width and height.
        assertEquals("bob 12 1 2 3 4 5 2 true", bob.userId + " " + bob.roomId + " " + bob.x + " " + bob.y + " " + bob.width
                + " " + bob.height + " " + bob.zOrder + " " + bob.streamType + " " + bob.pureAudio);
        assertEquals("eve", users.get(1).userId);
    }

    @Test
    public void jsImageWritesAPngBelowThePath() throws Exception {
        // TemporaryFolder gives each test a fresh root and removes it afterwards, so the snapshot
        // subfolder does not exist yet and jsImage has to create it.
        model.setPath(folder.getRoot().getPath());
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        String path = model.jsImage(bitmap, "snapshot/a.png");
        // The relative name is resolved under the path set above, and the absolute path is
        // returned.
        assertEquals(new File(folder.getRoot(), "snapshot/a.png").getAbsolutePath(), path);
        assertTrue(new File(path).length() > 0);
        // Decoding the file back at width 8 shows that a readable image was written, not just some
        // bytes; a null bitmap gives null.
        assertEquals(8, BitmapFactory.decodeFile(path).getWidth());
        assertNull(model.jsImage(null, "snapshot/b.png"));
    }
}
