/*
 * Checks that video calls reach both the window and the SDK. Views are read back from the window's
 * RelativeLayout as TXCloudVideoView children, and their margins and sizes are compared with the
 * rect sent. Settings are checked through the SDK log lines that the base class collects, which
 * show JS positions turned into SDK constants. The sub-cloud tests show that each cloud's views
 * are removed separately from the other's, even when the userId is the same.
 */
package com.garviren.tencenttrtc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Video views in the window, muting, encoding, rendering, snapshots, watermark and the debug view.
 */
public class VideoTest extends ModuleTestBase {

    private List<RelativeLayout.LayoutParams> videoViews() {
        // Layout params are gathered in child order and the web view is skipped, so index 0 is the
        // first video view still in the window.
        List<RelativeLayout.LayoutParams> views = new ArrayList<RelativeLayout.LayoutParams>();
        for (int i = 0; i < window.getChildCount(); i++) {
            View view = window.getChildAt(i);
            if (view instanceof TXCloudVideoView) {
                views.add((RelativeLayout.LayoutParams) view.getLayoutParams());
            }
        }
        return views;
    }

    private static void assertPlaced(RelativeLayout.LayoutParams params, int x, int y, int w, int h) {
        // The four values are compared as one string so a failure shows the whole placement; x and
        // y are read from the left and top margins.
        assertEquals(x + "," + y + "," + w + "," + h, params.leftMargin + "," + params.topMargin + "," + params.width + "," + params.height);
    }

    @Test
    public void localPreviewIsPlacedInTheWindowAndRemoved() throws Exception {
        // The rect's x and y become the margins and its w and h the size; isFront false reaches
        // the SDK as the first logged argument.
        assertTrue(call("startLocalPreview", "{'rect': {'x': 5, 'y': 6, 'w': 320, 'h': 240}, 'isFront': false}").getBoolean("status"));
        assertEquals(1, videoViews().size());
        assertPlaced(videoViews().get(0), 5, 6, 320, 240);
        assertLogged("startLocalPreview(false");
        // updateLocalView is refused with the NOT_REGISTERED message.
        assertEquals(NOT_REGISTERED, call("updateLocalView", "{'rect': {'x': 0, 'y': 0, 'w': 1, 'h': 1}}").getString("msg"));
        assertTrue(call("stopLocalPreview", "{}").getBoolean("status"));
        assertEquals(0, videoViews().size());
        // Without a rect the call answers 110.
        assertEquals(110, code(call("startLocalPreview", "{}")));
    }

    @Test
    public void subCloudViewsAreStoppedApartFromTheMainOnes() throws Exception {
        String subCloudId = createSubCloud();
        call("startRemoteView", "{'userId': 'gus', 'rect': {'x': 5, 'y': 5, 'w': 50, 'h': 50}}");
        call("startRemoteView", "{" + sub(subCloudId) + "'userId': 'erin', 'rect': {'x': 7, 'y': 7, 'w': 70, 'h': 70}}");
        // With a subCloudId, stopAllRemoteView clears only that cloud's views, so the main cloud's
        // gus stays at 5, 5, 50, 50.
        assertTrue(call("stopAllRemoteView", only(subCloudId)).getBoolean("status"));
        assertEquals(1, videoViews().size());
        assertPlaced(videoViews().get(0), 5, 5, 50, 50);
        // erin's view is already gone, yet stopping it again still reports status true.
        assertTrue(call("stopRemoteView", "{" + sub(subCloudId) + "'userId': 'erin'}").getBoolean("status"));

        // The sub cloud now shows a user with the same userId as the main cloud's view. Stopping
        // it removes only the sub cloud's view, so views are kept per cloud and not by userId
        // alone.
        call("startRemoteView", "{" + sub(subCloudId) + "'userId': 'gus', 'rect': {'x': 6, 'y': 6, 'w': 60, 'h': 60}}");
        assertTrue(call("stopRemoteView", "{" + sub(subCloudId) + "'userId': 'gus'}").getBoolean("status"));
        assertEquals(1, videoViews().size());
        assertPlaced(videoViews().get(0), 5, 5, 50, 50);
        call("stopRemoteView", "{'userId': 'gus'}");

        call("startLocalPreview", "{'rect': {'x': 0, 'y': 0, 'w': 10, 'h': 10}}");
        // The local preview behaves the same way: the sub cloud's preview is removed and the main
        // one at 0, 0, 10, 10 stays.
        call("startLocalPreview", "{" + sub(subCloudId) + "'rect': {'x': 1, 'y': 2, 'w': 30, 'h': 40}}");
        call("stopLocalPreview", only(subCloudId));
        assertEquals(1, videoViews().size());
        assertPlaced(videoViews().get(0), 0, 0, 10, 10);
        call("stopLocalPreview", "{}");
        assertEquals(0, videoViews().size());
    }

    @Test
    public void remoteViewsArePlacedAndStopped() throws Exception {
        call("startRemoteView", "{'userId': 'bob', 'rect': {'x': 10, 'y': 20, 'w': 120, 'h': 160}}");
        call("startRemoteView", "{'userId': 'carol', 'streamType': 1, 'rect': {'x': 0, 'y': 200, 'w': 60, 'h': 80}}");
        assertEquals(2, videoViews().size());
        assertPlaced(videoViews().get(0), 10, 20, 120, 160);
        // carol's stream type 1 reaches the SDK as the second argument.
        assertLogged("startRemoteView(carol, 1");
        assertEquals(NOT_REGISTERED, call("updateRemoteView", "{'userId': 'bob'}").getString("msg"));

        assertTrue(call("stopRemoteView", "{'userId': 'bob'}").getBoolean("status"));
        assertEquals(1, videoViews().size());
        // With bob's view gone, carol's is the only one left.
        assertPlaced(videoViews().get(0), 0, 200, 60, 80);
        assertTrue(call("stopAllRemoteView", "{}").getBoolean("status"));
        assertEquals(0, videoViews().size());
        // startRemoteView without a rect and stopRemoteView without a userId both answer 110.
        assertEquals(110, code(call("startRemoteView", "{'userId': 'bob'}")));
        assertEquals(110, code(call("stopRemoteView", "{}")));
    }

    @Test
    public void mutingLocalVideoTellsTheOthers() throws Exception {
        String subCloudId = createSubCloud();
        List<JSONObject> bob = listen(subCloudId);
        enter(subCloudId, "bob", 1);
        enter(null, "alice", 1);
        call("startLocalPreview", "{'rect': {'x': 0, 'y': 0, 'w': 10, 'h': 10}}");
        // bob's listener reports alice's video as available once her preview starts, and as
        // unavailable after she mutes.
        assertTrue(last(bob, "onUserVideoAvailable").getBoolean("available"));
        assertTrue(call("muteLocalVideo", "{'isMute': true}").getBoolean("status"));
        assertFalse(last(bob, "onUserVideoAvailable").getBoolean("available"));
        assertEquals(110, code(call("muteLocalVideo", "{}")));

        assertTrue(call("setVideoMuteImage", "{'fps': 10}").getBoolean("status"));
        // Only the trailing fps is matched in the log line.
        assertLogged(", 10)");
        assertTrue(call("muteRemoteVideoStream", "{'userId': 'bob', 'isMute': true}").getBoolean("status"));
        // No streamType was sent, and the log shows 0 in its place.
        assertLogged("muteRemoteVideoStream(bob, 0, true)");
        assertEquals(110, code(call("muteRemoteVideoStream", "{}")));
        assertTrue(call("muteAllRemoteVideoStreams", "{'isMute': true}").getBoolean("status"));
        assertLogged("muteAllRemoteVideoStreams(true)");
    }

    @Test
    public void encoderSettingsReachTheSdkMapped() throws Exception {
        call("setVideoEncoderParam", "{'videoResolution': 16, 'videoBitrate': 900, 'resMode': 1, 'videoFps': 20}");
        // Position 16 of the resolution list is 640_360, logged as 108, and resMode 1 is portrait,
        // logged as 1. minVideoBitrate and enableAdjustRes were not sent and show 0 and false.
        // Leaving out other fields, as in the next call, gives 110.
        assertLogged("setVideoEncoderParam({videoResolution=108, videoResolutionMode=1, videoFps=20, videoBitrate=900, "
                + "minVideoBitrate=0, enableAdjustRes=false})");
        assertEquals(110, code(call("setVideoEncoderParam", "{'videoResolution': 16}")));
        call("setNetworkQosParam", "{'preference': 0, 'mode': 1}");
        // preference 0 is the smooth constant, logged as 1, and mode 1 is server control, also
        // logged as 1. Without a mode the call answers 110.
        assertLogged("setNetworkQosParam({preference=1, controlMode=1})");
        assertEquals(110, code(call("setNetworkQosParam", "{'preference': 0}")));
        call("setVideoEncoderRotation", "{'rotation': 1}");
        // Encoder rotation has only two positions, so 1 is ROTATION_180, which is logged as 2.
        assertLogged("setVideoEncoderRotation(2)");
        assertEquals(110, code(call("setVideoEncoderRotation", "{}")));
        call("setVideoEncoderMirror", "{'isMirror': true}");
        assertLogged("setVideoEncoderMirror(true)");
        call("setGSensorMode", "{'mode': 2}");
        assertLogged("setGSensorMode(2)");
        assertEquals(110, code(call("setGSensorMode", "{}")));
        call("enableEncSmallVideoStream", "{'enable': true, 'videoResolution': 13, 'videoBitrate': 100}");
        // Position 13 is 256_144, logged as 102; without enable the call answers 110.
        assertLogged("enableEncSmallVideoStream(true, {videoResolution=102");
        assertEquals(110, code(call("enableEncSmallVideoStream", "{'videoBitrate': 100}")));
        call("setRemoteVideoStreamType", "{'userId': 'bob', 'streamType': 1}");
        assertLogged("setRemoteVideoStreamType(bob, 1)");
        assertEquals(110, code(call("setRemoteVideoStreamType", "{}")));
    }

    @Test
    public void renderParamsReachTheSdkMapped() throws Exception {
        assertTrue(call("setLocalRenderParams", "{'fillMode': 1, 'mirrorType': 2, 'rotation': 3}").getBoolean("status"));
        // fillMode 1, mirrorType 2 and rotation 3 are the fit, disable and 270 constants. All
        // three are required.
        assertLogged("setLocalRenderParams({fillMode=1, mirrorType=2, rotation=3})");
        assertEquals(110, code(call("setLocalRenderParams", "{'fillMode': 1, 'mirrorType': 2}")));
        // The remote form nests the same fields under renderParams, next to a userId and a stream
        // type; without renderParams it answers 110.
        call("setRemoteRenderParams", "{'userId': 'bob', 'streamType': 2, 'renderParams': {'fillMode': 0, 'mirrorType': 1, 'rotation': 1}}");
        assertLogged("setRemoteRenderParams(bob, 2, {fillMode=0, mirrorType=1, rotation=1})");
        assertEquals(110, code(call("setRemoteRenderParams", "{'userId': 'bob'}")));
    }

    @Test
    public void snapshotIsAPngOfTheRenderingViewUnderDocPath() throws Exception {
        call("startRemoteView", "{'userId': 'bob', 'rect': {'x': 0, 'y': 0, 'w': 120, 'h': 160}}");
        JSONObject reply = call("snapshotVideo", "{'userId': 'bob'}");
        String path = reply.getString("path");
        assertTrue(path.startsWith(new File(activity.getFilesDir(), "trtc/snapshot").getPath()));
        assertTrue(path.endsWith(".png"));
        Bitmap image = BitmapFactory.decodeFile(path);
        // The image has the same size as the 120 by 160 view being rendered.
        assertEquals(120, image.getWidth());
        assertEquals(160, image.getHeight());

        JSONObject none = call("snapshotVideo", "{'userId': 'nobody'}");
        // A user with no view still answers status true, only without a path; a missing userId
        // gives 110.
        assertTrue(none.getBoolean("status"));
        assertFalse(none.has("path"));
        assertEquals(110, code(call("snapshotVideo", "{}")));
    }

    @Test
    public void watermarkNeedsImageAndRect() throws Exception {
        // The rect needs x, y and w but not h, since this call succeeds without h. Leaving out w
        // or img answers 110.
        assertTrue(call("setWatermark", "{'img': 'none.png', 'streamType': 1, 'rect': {'x': 0.1, 'y': 0.2, 'w': 0.3}}").getBoolean("status"));
        assertLogged(", 1, 0.1, 0.2, 0.3)");
        assertEquals(110, code(call("setWatermark", "{'img': 'none.png', 'rect': {'x': 0.1, 'y': 0.2}}")));
        assertEquals(110, code(call("setWatermark", "{'rect': {}}")));
    }

    @Test
    public void debugViewAndItsMargin() throws Exception {
        assertTrue(call("showDebugView", "{'showType': 2}").getBoolean("status"));
        assertLogged("showDebugView(2)");
        assertEquals(110, code(call("showDebugView", "{}")));
        call("setDebugViewMargin", "{'userId': 'bob', 'margin': {'x': 0.1, 'y': 0.2, 'r': 0.3, 'b': 0}}");
        // The margin keys x, y, r and b become left, top, right and bottom, and the integer 0 is
        // logged as 0.0.
        assertLogged("setDebugViewMargin(bob, {leftMargin=0.1, topMargin=0.2, rightMargin=0.3, bottomMargin=0.0})");
        assertEquals(110, code(call("setDebugViewMargin", "{'userId': 'bob'}")));
    }
}
