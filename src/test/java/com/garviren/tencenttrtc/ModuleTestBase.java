/*
 * Provides the shared harness: each test gets a fresh activity and module and speaks to it only
 * through jsmethod names and JSON strings. open is the core of the harness; call, listen and enter
 * are built on it, and last, assertLogged and code read what it collected. startModule builds the
 * module, runs init and opens the log listener before any test body, and stopModule undoes these
 * steps in reverse.
 */
package com.garviren.tencenttrtc;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Joins the module as the host does: a web view in the window's RelativeLayout, the module built on
 * a looper thread of its own, init called, and each jsmethod called on the main thread with a
 * context whose replies (success and error bodies alike) are collected. The SDK's log lines are
 * collected through setLogListener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {

    /**
     * Message the module answers for calls these tests expect to be refused, such as entering by
     * strRoomId or updating a view.
     */
    protected static final String NOT_REGISTERED = "您未注册sdktoken平台应用, 请先开通";

    protected Activity activity;
    protected RelativeLayout window;
    protected UZWebView webView;
    protected RYTrtc module;
    protected List<JSONObject> sdkLog;
    protected HandlerThread moduleThread;

    @Before
    public void startModule() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new RelativeLayout(activity);
        webView = new UZWebView(activity);
        window.addView(webView);
        activity.setContentView(window);
        moduleThread = new HandlerThread("module");
        moduleThread.start();
        // The constructor runs on moduleThread's looper, and build.get() blocks until it returns,
        // so module is set before init is called.
        FutureTask<RYTrtc> build = new FutureTask<RYTrtc>(() -> new RYTrtc(webView));
        new Handler(moduleThread.getLooper()).post(build);
        module = build.get();
        // VideoTest expects snapshots under the activity's files dir in trtc/snapshot, which
        // follows from this docPath.
        assertTrue(call("init", "{'docPath': 'fs://trtc'}").getBoolean("status"));
        sdkLog = open("setLogListener", "{}");
    }

    @After
    public void stopModule() throws Exception {
        // The log listener goes first so that destroy's own lines are not collected. quitSafely
        // lets messages already due on the module thread run before it stops.
        call("removeLogListener", "{}");
        call("destroy", "{}");
        moduleThread.quitSafely();
    }

    /** Every reply of one call, growing as later events arrive. */
    protected List<JSONObject> open(String method, String json) throws Exception {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        // The callback keeps either the success body or the error body in arrival order, so a
        // listener's context keeps appending events to the returned list after open has returned.
        UZModuleContext context = new UZModuleContext(json, webView, (ret, err, keep) -> replies.add(ret != null ? ret : err));
        try {
            RYTrtc.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        } catch (InvocationTargetException e) {
            // The reflective wrapper is stripped so a failing test shows the module's own
            // exception.
            throw (Exception) e.getCause();
        }
        return replies;
    }

    /** The first reply of one call, null when none came. */
    protected JSONObject call(String method, String json) throws Exception {
        List<JSONObject> replies = open(method, json);
        // For listener registrations this is the status reply, never a later event; a call with no
        // reply gives null, and reading from it throws.
        return replies.isEmpty() ? null : replies.get(0);
    }

    /** The subCloudId argument, followed by a comma. */
    protected static String sub(String subCloudId) {
        // Example: "{" + sub("s1") + "'volume': 30}" gives "{'subCloudId': 's1', 'volume': 30}",
        // and with null it gives "{'volume': 30}".
        return subCloudId == null ? "" : "'subCloudId': '" + subCloudId + "', ";
    }

    /** Arguments of only a subCloudId. */
    protected static String only(String subCloudId) {
        return subCloudId == null ? "{}" : "{'subCloudId': '" + subCloudId + "'}";
    }

    /** The room events of the main cloud (null) or of a sub cloud. */
    protected List<JSONObject> listen(String subCloudId) throws Exception {
        // The first reply of either list answers the registration; for a sub cloud it carries the
        // listenerId that removeSubCloudListener needs.
        return subCloudId == null ? open("setTrtcListener", "{}") : open("addSubCloudListener", only(subCloudId));
    }

    protected JSONObject enter(String subCloudId, String userId, int roomId) throws Exception {
        // For enter(null, "alice", 1) the params hold userId alice, userSig sig-alice and roomId 1
        // under scene 0.
        return call("enterRoom", "{'scene': 0, " + sub(subCloudId) + "'params': {'sdkAppId': 1400000001, 'userId': '"
                + userId + "', 'userSig': 'sig-" + userId + "', 'roomId': " + roomId + "}}");
    }

    protected String createSubCloud() throws Exception {
        return call("createSubCloud", "{}").getString("subCloudId");
    }

    /** The last event of that type, null when none came. */
    protected static JSONObject last(List<JSONObject> events, String eventType) {
        JSONObject found = null;
        for (JSONObject event : events) {
            // Replies without an eventType, such as status answers, read as "" and never match;
            // each later match overwrites the earlier one.
            if (eventType.equals(event.optString("eventType"))) {
                found = event;
            }
        }
        return found;
    }

    /** The SDK logged a line that holds text. */
    protected void assertLogged(String text) {
        StringBuilder lines = new StringBuilder();
        for (JSONObject event : sdkLog) {
            if (event.optString("log").contains(text)) {
                return;
            }
            // Unmatched lines are gathered so the failure message shows the whole log.
            lines.append('\n').append(event.optString("log"));
        }
        fail("no log line holds " + text + lines);
    }

    protected static int code(JSONObject reply) {
        // A reply without a code, such as a success body, reads as 0.
        return reply.optInt("code", 0);
    }
}
