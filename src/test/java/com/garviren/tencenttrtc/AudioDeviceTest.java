/*
 * Drives audio, recording, camera and audio-route calls through the module and checks three
 * things: the replies, what the module logged for the SDK, and the room events delivered to
 * listeners. Most calls made without a required parameter answer code 110. The first test puts a
 * second cloud, bob, in the same room as alice, so alice's local audio state shows up as bob's
 * onUserAudioAvailable events.
 */
package com.garviren.tencenttrtc;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Audio, recordings, the camera and the audio route.
 */
public class AudioDeviceTest extends ModuleTestBase {

    @Test
    public void localAudioAndVolumes() throws Exception {
        // bob lives on a sub cloud, and the listener attached to it collects his events; both
        // users then enter room 1.
        String subCloudId = createSubCloud();
        List<JSONObject> bob = listen(subCloudId);
        enter(subCloudId, "bob", 1);
        enter(null, "alice", 1);
        // quality 2 reaches the SDK as 3, the music quality.
        assertTrue(call("startLocalAudio", "{'quality': 2}").getBoolean("status"));
        assertEquals("alice", last(bob, "onUserAudioAvailable").getString("userId"));
        assertTrue(last(bob, "onUserAudioAvailable").getBoolean("available"));
        assertLogged("startLocalAudio(3)");
        // startLocalAudio without quality is refused with 110.
        assertEquals(110, code(call("startLocalAudio", "{}")));
        call("muteLocalAudio", "{'isMute': true}");
        assertFalse(last(bob, "onUserAudioAvailable").getBoolean("available"));
        // An empty muteLocalAudio unmutes, so a missing isMute counts as false.
        call("muteLocalAudio", "{}");
        assertTrue(last(bob, "onUserAudioAvailable").getBoolean("available"));
        call("stopLocalAudio", "{}");
        assertFalse(last(bob, "onUserAudioAvailable").getBoolean("available"));

        // The getters read back exactly what the setters stored.
        call("setAudioCaptureVolume", "{'volume': 40}");
        assertEquals(40, call("getAudioCaptureVolume", "{}").getInt("volume"));
        call("setAudioPlayoutVolume", "{'volume': 70}");
        assertEquals(70, call("getAudioPlayoutVolume", "{}").getInt("volume"));
        assertEquals(110, code(call("setAudioCaptureVolume", "{}")));
        assertEquals(110, code(call("setAudioPlayoutVolume", "{}")));

        call("muteRemoteAudio", "{'userId': 'bob', 'isMute': true}");
        assertLogged("muteRemoteAudio(bob, true)");
        assertEquals(110, code(call("muteRemoteAudio", "{}")));
        call("muteAllRemoteAudio", "{'isMute': true}");
        assertLogged("muteAllRemoteAudio(true)");
        call("setRemoteAudioVolume", "{'userId': 'bob', 'volume': 50}");
        assertLogged("setRemoteAudioVolume(bob, 50)");
        assertEquals(110, code(call("setRemoteAudioVolume", "{'userId': 'bob'}")));
        call("enableAudioVolumeEvaluation", "{'interval': 300}");
        assertLogged("enableAudioVolumeEvaluation(300)");
        assertEquals(110, code(call("enableAudioVolumeEvaluation", "{}")));
    }

    @Test
    public void audioRecordingCreatesItsFileAndAnswersTheSdkCodes() throws Exception {
        assertTrue(call("startAudioRecording", "{'filePath': 'fs://records/a.aac', 'type': 1}").getBoolean("status"));
        assertTrue(new File(activity.getFilesDir(), "records/a.aac").isFile());
        assertLogged("recordingContent=1");
        // A second start while recording runs answers the SDK code -1, with its text passed
        // through as msg.
        JSONObject again = call("startAudioRecording", "{'filePath': 'fs://records/b.wav', 'type': 0}");
        assertEquals(-1, code(again));
        assertEquals("录音已经开始", again.getString("msg"));
        assertTrue(call("stopAudioRecording", "{}").getBoolean("status"));

        // An unsupported extension answers -3.
        assertEquals(-3, code(call("startAudioRecording", "{'filePath': 'fs://records/a.txt', 'type': 0}")));
        // The parent is a file, so the recording cannot be created.
        assertEquals(-2, code(call("startAudioRecording", "{'filePath': 'fs://records/a.aac/c.m4a', 'type': 0}")));
        assertEquals(110, code(call("startAudioRecording", "{'filePath': 'fs://records/a.aac'}")));
    }

    @Test
    public void localRecordingBeginsAndCompletes() throws Exception {
        List<JSONObject> events = listen(null);
        // recordType 1 is video; with no interval given, the SDK sees -1.
        assertTrue(call("startLocalRecording", "{'filePath': 'fs://videos/r.mp4', 'recordType': 1}").getBoolean("status"));
        String path = new File(activity.getFilesDir(), "videos/r.mp4").getPath();
        assertTrue(new File(path).isFile());
        assertEquals(path, last(events, "onLocalRecordBegin").getString("storagePath"));
        assertLogged("recordType=1, interval=-1");
        call("stopLocalRecording", "{}");
        assertEquals(path, last(events, "onLocalRecordComplete").getString("storagePath"));
        assertEquals(110, code(call("startLocalRecording", "{'filePath': 'fs://videos/r.mp4'}")));
    }

    @Test
    public void cameraSideFocusZoomAndTorch() throws Exception {
        // The camera starts on the front side, where the torch cannot be turned on; after the
        // switch to the back, it can.
        assertTrue(call("isFrontCamera", "{}").getBoolean("isFront"));
        assertFalse(call("enableCameraTorch", "{'enable': true}").getBoolean("status"));
        call("switchCamera", "{'isFront': false}");
        assertFalse(call("isFrontCamera", "{}").getBoolean("isFront"));
        assertTrue(call("enableCameraTorch", "{'enable': true}").getBoolean("status"));

        // Max zoom stays 1.0, yet setCameraZoomRatio(3) still reaches the SDK, as a float.
        assertEquals(1.0, call("getCameraZoomMaxRatio", "{}").getDouble("maxRatio"), 0);
        call("setCameraZoomRatio", "{'ratio': 3}");
        assertLogged("setCameraZoomRatio(3.0)");
        assertEquals(110, code(call("setCameraZoomRatio", "{}")));

        assertTrue(call("enableCameraAutoFocus", "{'enable': false}").getBoolean("status"));
        assertFalse(call("isAutoFocusEnabled", "{}").getBoolean("enable"));
        call("setCameraFocusPosition", "{'x': 10, 'y': 20}");
        assertLogged("setCameraFocusPosition(10, 20)");
        assertEquals(110, code(call("setCameraFocusPosition", "{'x': 10}")));
    }

    @Test
    public void systemVolumeTypeAndAudioRoute() throws Exception {
        List<JSONObject> events = listen(null);
        // type 2 is the third TXSystemVolumeType constant.
        call("setSystemVolumeType", "{'type': 2}");
        assertLogged("setSystemVolumeType(TXSystemVolumeTypeVOIP)");
        assertEquals(110, code(call("setSystemVolumeType", "{}")));

        // Changing the route fires onAudioRouteChanged from the old route 0 to the new one.
        assertTrue(call("setAudioRoute", "{'route': 1}").getBoolean("status"));
        assertEquals(1, last(events, "onAudioRouteChanged").getInt("newRoute"));
        assertEquals(0, last(events, "onAudioRouteChanged").getInt("oldRoute"));
        assertEquals(911, code(call("setAudioRoute", "{'route': 5}")));
        assertEquals(110, code(call("setAudioRoute", "{}")));
    }
}
