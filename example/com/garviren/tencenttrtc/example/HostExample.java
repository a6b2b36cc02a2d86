/*
 * Runs a module under Robolectric the way the host app would. It builds an activity whose window
 * holds a web view, and constructs the module class named in module.json on its own looper thread.
 * It then replays a calls file line by line, invoking one jsmethod_ per line on the test's main
 * thread. Each line gets a context whose callback prints the reply and records its keys, so later
 * lines can reuse those values through $name. After every call the main looper is idled, so posted
 * work and replies finish before the next line; the run ends by printing the window's views.
 */
package com.garviren.tencenttrtc.example;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: APICloud's part, no more. A window (RelativeLayout) holds the web view; the module
 * class comes from module.json and is built on a looper thread of its own; then every line of the
 * calls file (-Dcalls), "method {json}", runs as jsmethod_method on the main thread, and every reply
 * and later event is printed. "$name" in a line stands for the last value of name in a reply (such
 * as "$subCloudId"). Last, the views in the window.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout window = new RelativeLayout(activity);
        UZWebView webView = new UZWebView(activity);
        window.addView(webView);
        activity.setContentView(window);

        // module.json must hold the keys class and name; getString throws if either is missing,
        // which ends the run before any call is made.
        JSONObject registration = new JSONObject(new String(Files.readAllBytes(Paths.get("module.json")), StandardCharsets.UTF_8));
        Class<?> moduleClass = Class.forName(registration.getString("class"));
        HandlerThread moduleThread = new HandlerThread(registration.getString("name"));
        moduleThread.start();
        // The constructor runs on the module thread, so that thread's looper is the current one
        // while it runs; get() blocks until it finishes and rethrows any constructor exception
        // wrapped in an ExecutionException.
        FutureTask<Object> build = new FutureTask<Object>(() -> moduleClass.getConstructor(UZWebView.class).newInstance(webView));
        new Handler(moduleThread.getLooper()).post(build);
        Object module = build.get();
        // Filled by every reply and event and read by the $name substitution below; it lives for
        // the whole run, so a value from an early line stays usable until a later reply overwrites
        // it.
        Map<String, String> values = new HashMap<String, String>();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // For "enterRoom {'scene': 0}" the method is enterRoom and the JSON is the trimmed
            // rest; a bare "stopLocalAudio" leaves the JSON empty.
            String method = line.split("\\s+", 2)[0];
            String json = line.substring(method.length()).trim();
            for (Map.Entry<String, String> value : values.entrySet()) {
                json = json.replace("$" + value.getKey(), value.getValue());
            }
            // keep is ignored, so replies and repeated events on a kept context are all printed,
            // and each overwrites values by key.
            UZModuleContext context = new UZModuleContext(json, webView, (ret, err, keep) -> {
                System.out.println(method + " -> " + (err == null ? "success " + ret : "error " + err));
                for (Iterator<String> names = ret == null ? err.keys() : ret.keys(); names.hasNext(); ) {
                    String name = names.next();
                    values.put(name, (ret == null ? err : ret).optString(name));
                }
            });
            moduleClass.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
            // Runs everything the module posted to the main looper, so the replies of this line
            // are printed and recorded before the next line substitutes its $name values.
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("views in the window:");
        for (int i = 0; i < window.getChildCount(); i++) {
            View view = window.getChildAt(i);
            // The cast holds because a view added to a RelativeLayout carries
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            System.out.println("  " + view.getClass().getSimpleName() + " " + params.width + "x" + params.height
                    + " at (" + params.leftMargin + ", " + params.topMargin + ")");
        }
        moduleThread.quit();
    }
}
