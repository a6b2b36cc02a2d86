/*
 * Drives the module through room calls and watches the JSON events that its listeners return. Most
 * tests bring in a second user by creating a sub cloud, which joins the same room as the main
 * cloud so that one side's listener shows what the other did. A refusal comes back in one of three
 * ways: a 110 code reply for missing or invalid arguments, the NOT_REGISTERED message, or a
 * negative errCode through the listener.
 */
package com.garviren.tencenttrtc;

import android.Manifest;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the module, rooms, sub rooms and the events between them.
 */
public class RoomTest extends ModuleTestBase {

    private boolean keepsScreenOn() {
        // The module holds the screen on by setting FLAG_KEEP_SCREEN_ON in the activity window's
        // flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void initAsksForPermissionsAndDestroyReleasesTheModule() throws Exception {
        // init in startModule made this request, so the shadow's last request is checked before
        // any other call.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        List<JSONObject> events = listen(null);
        enter(null, "alice", 1);
        call("startLocalPreview", "{'rect': {'x': 0, 'y': 0, 'w': 10, 'h': 10}}");
        // Starting a preview inside a room sets the flag, and destroy must clear it.
        assertTrue(keepsScreenOn());

        assertTrue(call("destroy", "{}").getBoolean("status"));
        assertFalse(keepsScreenOn());
        // The SDK instance is released: a new module's cloud is not in alice's room any more.
        call("init", "{}");
        List<JSONObject> again = listen(null);
        enter(null, "bob", 1);
        // Had alice's cloud stayed in room 1, bob's arrival would show on the old listener or the
        // new one; neither sees it.
        assertNull(last(again, "onRemoteUserEnterRoom"));
        assertNull(last(events, "onRemoteUserEnterRoom"));
    }

    @Test
    public void trtcListenerDeliversRoomEventsUntilRemoved() throws Exception {
        List<JSONObject> events = listen(null);
        assertTrue(events.get(0).getBoolean("status"));
        enter(null, "alice", 1);
        // The test only requires the result to be positive.
        assertTrue(last(events, "onEnterRoom").getLong("result") > 0);

        call("removeTrtcListener", "{}");
        // Sizes before and after exitRoom must match, so nothing arrives once the listener is
        // gone.
        int seen = events.size();
        call("exitRoom", "{}");
        assertEquals(seen, events.size());
    }

    @Test
    public void subCloudsMeetTheMainCloudAndStopWhenDestroyed() throws Exception {
        List<JSONObject> main = listen(null);
        String subCloudId = createSubCloud();
        List<JSONObject> subEvents = listen(subCloudId);
        // This listenerId is what removeSubCloudListener needs further down.
        String listenerId = subEvents.get(0).getString("listenerId");
        enter(null, "alice", 7);
        enter(subCloudId, "bob", 7);
        // Both clouds are in room 7, so each listener sees the other user arrive.
        assertEquals("bob", last(main, "onRemoteUserEnterRoom").getString("userId"));
        assertEquals("alice", last(subEvents, "onRemoteUserEnterRoom").getString("userId"));

        // subCloudId routes a call to that cloud alone.
        call("setAudioCaptureVolume", "{" + sub(subCloudId) + "'volume': 30}");
        assertEquals(30, call("getAudioCaptureVolume", only(subCloudId)).getInt("volume"));
        // The main cloud still has a capture volume of 100, so the sub cloud's change did not
        // reach it.
        assertEquals(100, call("getAudioCaptureVolume", "{}").getInt("volume"));

        assertTrue(call("removeSubCloudListener", "{" + sub(subCloudId) + "'listenerId': '" + listenerId + "'}").getBoolean("status"));
        // Re-entering with the main cloud would raise an arrival event on a sub listener that was
        // still registered; the unchanged size shows the removal took effect.
        int seen = subEvents.size();
        call("exitRoom", "{}");
        enter(null, "alice", 7);
        assertEquals(seen, subEvents.size());

        assertTrue(call("destroySubCloud", only(subCloudId)).getBoolean("status"));
        // Destroying the sub cloud takes bob out of the room, and the main listener sees him
        // leave.
        assertEquals("bob", last(main, "onRemoteUserLeaveRoom").getString("userId"));
    }

    @Test
    public void subCloudCallsNeedTheirIds() throws Exception {
        // Each call answers 110 without its subCloudId, or, for removal, without its listenerId.
        assertEquals(110, code(call("addSubCloudListener", "{}")));
        assertEquals(110, code(call("removeSubCloudListener", "{'subCloudId': 'x'}")));
        assertEquals(110, code(call("destroySubCloud", "{}")));
    }

    @Test
    public void enterRoomWithUserSigAndExit() throws Exception {
        List<JSONObject> events = listen(null);
        assertTrue(call("enterRoom", "{'scene': 0, 'params': {'sdkAppId': 1400000001, 'userId': 'alice', "
                + "'userSig': 'sig-alice', 'roomId': 5, 'role': 1}}").getBoolean("status"));
        assertTrue(last(events, "onEnterRoom").getLong("result") > 0);
        // JS role 1 maps to the audience, which the log shows as role=21. strRoomId is empty
        // because the numeric roomId was used.
        assertLogged("userSig=sig-alice, roomId=5, strRoomId=, role=21");
        assertTrue(call("exitRoom", "{}").getBoolean("status"));
        assertNotNull(last(events, "onExitRoom"));
    }

    @Test
    public void enterRoomRefusesMissingOrUnlicensedParams() throws Exception {
        List<JSONObject> events = listen(null);
        JSONObject noSig = call("enterRoom", "{'scene': 0, 'params': {'sdkAppId': 1, 'userId': 'a', 'roomId': 5}}");
        assertEquals(110, code(noSig));
        // A missing userSig answers 110 with a message naming that parameter.
        assertEquals("params中的userSig参数为必填", noSig.getString("msg"));
        assertEquals(110, code(call("enterRoom", "{'params': {}}")));
        assertEquals(NOT_REGISTERED, call("enterRoom", "{'scene': 0, 'params': {'sdkAppId': 1, 'userId': 'a', "
                + "'userSig': 's', 'strRoomId': 'room'}}").getString("msg"));
        // An unknown scene enters nothing.
        assertEquals(110, code(call("enterRoom", "{'scene': 9, 'params': {'sdkAppId': 1, 'userId': 'a', 'userSig': 's', 'roomId': 5}}")));
        // Only the registration reply is in the list, so none of the refused calls raised an
        // onEnterRoom.
        assertEquals(1, events.size());
        // Without a role the SDK's default, the anchor, is asked for.
        enter(null, "alice", 5);
        assertLogged("role=20");
    }

    @Test
    public void switchRoleAndSwitchRoom() throws Exception {
        List<JSONObject> events = listen(null);
        String subCloudId = createSubCloud();
        List<JSONObject> bob = listen(subCloudId);
        // bob waits in room 2 through the sub cloud so the later room switch has someone to meet.
        enter(subCloudId, "bob", 2);
        enter(null, "alice", 1);
        assertTrue(call("switchRole", "{'role': 1}").getBoolean("status"));
        assertEquals(0, last(events, "onSwitchRole").getInt("errCode"));
        // A role outside the list, or no role, answers 110.
        assertEquals(110, code(call("switchRole", "{'role': 5}")));
        assertEquals(110, code(call("switchRole", "{}")));

        assertTrue(call("switchRoom", "{'roomId': 2}").getBoolean("status"));
        assertEquals(0, last(events, "onSwitchRoom").getInt("errCode"));
        // After alice moves from room 1 to room 2, bob's listener sees her arrive.
        assertEquals("alice", last(bob, "onRemoteUserEnterRoom").getString("userId"));
        assertEquals(NOT_REGISTERED, call("switchRoom", "{'roomId': 3, 'strRoomId': 'x'}").getString("msg"));
    }

    @Test
    public void switchRoomWithoutRoomIdAnswersOneErrorAndStays() throws Exception {
        List<JSONObject> events = listen(null);
        enter(null, "alice", 1);
        List<JSONObject> replies = open("switchRoom", "{}");
        // open keeps every reply, so a single reply shows that no success reply followed the
        // error. The missing onSwitchRoom shows that no switch was reported.
        assertEquals(1, replies.size());
        assertEquals(110, code(replies.get(0)));
        assertNull(last(events, "onSwitchRoom"));
    }

    @Test
    public void connectAndDisconnectOtherRoom() throws Exception {
        List<JSONObject> events = listen(null);
        String subCloudId = createSubCloud();
        enter(subCloudId, "bob", 2);
        enter(null, "alice", 1);
        // bob is reached in room 2 through the sub cloud, and the result arrives as
        // onConnectOtherRoom with his userId.
        assertTrue(call("connectOtherRoom", "{'roomId': 2, 'userId': 'bob'}").getBoolean("status"));
        JSONObject connected = last(events, "onConnectOtherRoom");
        assertEquals("bob", connected.getString("userId"));
        assertEquals(0, connected.getInt("errCode"));
        assertTrue(call("disconnectOtherRoom", "{}").getBoolean("status"));
        assertEquals(0, last(events, "onDisConnectOtherRoom").getInt("errCode"));

        call("connectOtherRoom", "{'roomId': 3, 'userId': 'bob'}");
        // No one is in room 3, so the failure comes through the listener as a negative errCode
        // rather than as a 110 reply.
        assertTrue(last(events, "onConnectOtherRoom").getInt("errCode") < 0);
        assertEquals(110, code(call("connectOtherRoom", "{'roomId': 2}")));
    }

    @Test
    public void defaultStreamRecvModeNeedsBothFlags() throws Exception {
        assertTrue(call("setDefaultStreamRecvMode", "{'isAudioAuto': false, 'isVideoAuto': true}").getBoolean("status"));
        assertLogged("setDefaultStreamRecvMode(false, true)");
        // Missing either flag answers 110.
        assertEquals(110, code(call("setDefaultStreamRecvMode", "{'isAudioAuto': false}")));
    }

    @Test
    public void publishingAndCdnStreamsAnswerThroughTheListener() throws Exception {
        List<JSONObject> events = listen(null);
        call("startPublishing", "{'streamId': 's1'}");
        // Before entering a room, publishing fails through the listener with a negative errCode.
        assertTrue(last(events, "onStartPublishing").getInt("errCode") < 0);
        enter(null, "alice", 1);
        assertTrue(call("startPublishing", "{'streamId': 's1', 'streamType': 1}").getBoolean("status"));
        assertEquals(0, last(events, "onStartPublishing").getInt("errCode"));
        assertLogged("startPublishing(s1, 1)");
        call("stopPublishing", "{}");
        assertEquals(0, last(events, "onStopPublishing").getInt("errCode"));
        assertEquals(110, code(call("startPublishing", "{}")));

        assertTrue(call("startPublishCDNStream", "{'appId': 1, 'bizId': 2, 'url': 'rtmp://cdn/live'}").getBoolean("status"));
        assertEquals(0, last(events, "onStartPublishCDNStream").getInt("errCode"));
        // The CDN parameters reach the SDK as one object, and its fields show in the log; without
        // a url the call answers 110.
        assertLogged("{appId=1, bizId=2, url=rtmp://cdn/live}");
        call("stopPublishCDNStream", "{}");
        assertEquals(0, last(events, "onStopPublishCDNStream").getInt("errCode"));
        assertEquals(110, code(call("startPublishCDNStream", "{'appId': 1, 'bizId': 2}")));
    }

    @Test
    public void customCmdAndSeiMessagesReachTheOthers() throws Exception {
        String subCloudId = createSubCloud();
        List<JSONObject> bob = listen(subCloudId);
        // Outside a room, sending reports status false rather than giving a 110 reply.
        assertFalse(call("sendCustomCmdMsg", "{'cmdId': 1, 'msg': 'hi'}").getBoolean("status"));
        enter(subCloudId, "bob", 1);
        enter(null, "alice", 1);
        assertTrue(call("sendCustomCmdMsg", "{'cmdId': 1, 'msg': '你好 bob', 'reliable': true, 'ordered': true}").getBoolean("status"));
        JSONObject received = last(bob, "onRecvCustomCmdMsg");
        assertEquals("alice", received.getString("userId"));
        assertEquals(1, received.getInt("cmdID"));
        // The non-ASCII text arrives at bob's listener unchanged.
        assertEquals("你好 bob", received.getString("message"));
        // cmdId 11 also gives status false, whereas a missing msg is the 110 case.
        assertFalse(call("sendCustomCmdMsg", "{'cmdId': 11, 'msg': 'hi'}").getBoolean("status"));
        assertEquals(110, code(call("sendCustomCmdMsg", "{'cmdId': 1}")));

        assertTrue(call("sendSEIMsg", "{'msg': 'frame', 'repeatCount': 1}").getBoolean("status"));
        assertEquals("frame", last(bob, "onRecvSEIMsg").getString("data"));
        // sendSEIMsg needs repeatCount as well as msg.
        assertEquals(110, code(call("sendSEIMsg", "{'msg': 'frame'}")));
    }
}
