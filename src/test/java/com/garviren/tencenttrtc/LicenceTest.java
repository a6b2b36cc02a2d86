/*
 * Checks how the module behaves when the licence server refuses or cannot be reached. The test
 * points the server property at a local LicenceServer, then at the same address after it stops,
 * then clears the property. In each case init still succeeds while licensed methods answer 110
 * with NOT_REGISTERED. The other tests list, by feature group, the methods that stay closed with
 * no licence.
 */
package com.garviren.tencenttrtc;

import android.os.Handler;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import licence.LicenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The licence check against the licence server stand-in, which refuses, and the methods that stay
 * closed without a licence.
 */
public class LicenceTest extends ModuleTestBase {

    private void assertRefused(String... methods) throws Exception {
        for (String method : methods) {
            // One argument set covers every listed method's parameters, so a 110 here can only
            // come from the licence check and not from a missing parameter.
            JSONObject reply = call(method, "{'id': 1, 'mode': 1, 'level': 5, 'volume': 50, 'path': 'a.mp3', 'img': 'a.png', "
                    + "'strength': 0.5, 'pitch': 0.5, 'speedRate': 1, 'pts': 10, 'appId': 1, 'bizid': 2}");
            assertEquals(method, 110, code(reply));
            assertEquals(method, NOT_REGISTERED, reply.getString("msg"));
        }
    }

    @Test
    public void serverCheckRefusesAndTheModuleStaysUnlicensed() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back into the property.
        HttpServer server = LicenceServer.start(0);
        System.setProperty(RYTrtcUtils.SERVER_PROPERTY, "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
        try {
            assertTrue(call("init", "{'isServerAuth': true, 'sdkAppId': 1400000001}").getBoolean("status"));
            // Calls the utility directly to confirm that both requests come back refused.
            assertFalse(RYTrtcUtils.getInstance().checkAuth("/app/trtc/auth", new JSONObject("{'sdkAppId': 1400000001}")));
            assertEquals("", RYTrtcUtils.getInstance().getUserSig("/app/trtc/getusersig", "alice"));
            assertRefused("setBeautyLevel");
            // enterRoom is refused with 110 even with its scene and params supplied.
            assertEquals(110, code(call("enterRoom", "{'scene': 0, 'params': {'sdkAppId': 1, 'userId': 'a', 'roomId': 5}}")));
        } finally {
            // The property still names the stopped server, so the checks after this block hit an
            // unreachable address.
            server.stop(0);
        }
        // An unreachable server refuses too, and init still answers.
        assertTrue(call("init", "{'isServerAuth': true, 'sdkAppId': 1400000001}").getBoolean("status"));
        assertRefused("setBeautyLevel");
        // So does init on the module's own thread, whose looper the reply goes through.
        FutureTask<JSONObject> init = new FutureTask<JSONObject>(() -> call("init", "{'isServerAuth': true, 'sdkAppId': 1400000001}"));
        new Handler(moduleThread.getLooper()).post(init);
        // The timeout turns a hang on the module thread into a failure instead of a blocked test.
        assertTrue(init.get(10, TimeUnit.SECONDS).getBoolean("status"));
        assertRefused("setBeautyLevel");
        System.clearProperty(RYTrtcUtils.SERVER_PROPERTY);
        // With the property cleared, checkAuth is false without any network call.
        assertFalse(RYTrtcUtils.getInstance().checkAuth("/app/trtc/auth", new JSONObject()));
    }

    @Test
    public void mixTranscodingNeedsALicence() throws Exception {
        assertRefused("setMixTranscodingConfig");
    }

    @Test
    public void beautyAndFilterNeedALicence() throws Exception {
        assertRefused("setBeautyStyle", "setBeautyLevel", "setWhitenessLevel", "setRuddyLevel", "enableSharpnessEnhancement",
                "setFilter", "setFilterStrength");
    }

    @Test
    public void voiceEffectsNeedALicence() throws Exception {
        assertRefused("enableVoiceEarMonitor", "setVoiceEarMonitorVolume", "setVoiceReverbType", "setVoiceChangerType",
                "setVoiceCaptureVolume");
    }

    @Test
    public void musicNeedsALicence() throws Exception {
        assertRefused("setMusicListener", "removeMusicListener", "startPlayMusic", "stopPlayMusic", "pausePlayMusic",
                "resumePlayMusic", "setMusicPublishVolume", "setMusicPlayoutVolume", "setAllMusicVolume", "setMusicPitch",
                "setMusicSpeedRate", "getMusicCurrentPosInMS", "seekMusicToPosInMS", "getMusicDurationInMS");
    }

    @Test
    public void screenCaptureNeedsALicence() throws Exception {
        assertRefused("startScreenCapture", "stopScreenCapture", "pauseScreenCapture", "resumeScreenCapture");
    }
}
