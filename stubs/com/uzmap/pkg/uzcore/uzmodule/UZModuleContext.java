/*
 * Stand-in for APICloud's engine: one JavaScript call of a module method. It holds the call's JSON
 * arguments and hands each reply to the host's callback; keep=false keeps the callback open for
 * later events, as the engine does.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class UZModuleContext {

    /** The host's side of a call: ret is set on success, err on error. */
    public interface Callback {
        void reply(JSONObject ret, JSONObject err, boolean keep);
    }

    private final JSONObject mArgs;
    private final UZWebView mWebView;
    private final Callback mCallback;

    public UZModuleContext(String json, UZWebView webView, Callback callback) throws JSONException {
        mArgs = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
        mWebView = webView;
        mCallback = callback;
    }

    static String realPath(Context context, String path) {
        if (path != null && path.startsWith("fs://")) {
            return new File(context.getFilesDir(), path.substring("fs://".length())).getAbsolutePath();
        }
        return path;
    }

    public String makeRealPath(String path) {
        return realPath(mWebView.getContext(), path);
    }

    public boolean isNull(String name) {
        return mArgs.isNull(name);
    }

    public String optString(String name) {
        return mArgs.optString(name);
    }

    public String optString(String name, String fallback) {
        return mArgs.isNull(name) ? fallback : mArgs.optString(name, fallback);
    }

    public int optInt(String name) {
        return mArgs.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mArgs.optInt(name, fallback);
    }

    public long optLong(String name) {
        return mArgs.optLong(name);
    }

    public double optDouble(String name) {
        return mArgs.optDouble(name);
    }

    public boolean optBoolean(String name) {
        return mArgs.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mArgs.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return mArgs.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mArgs.optJSONArray(name);
    }

    public void success(JSONObject ret) {
        success(ret, true);
    }

    public void success(JSONObject ret, boolean delete) {
        mCallback.reply(ret, null, !delete);
    }

    public void error(JSONObject err) {
        mCallback.reply(null, err, false);
    }
}
