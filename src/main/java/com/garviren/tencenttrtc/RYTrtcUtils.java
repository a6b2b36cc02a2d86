/*
 * Does the two licence-server requests over HTTP POST with JSON bodies, both through one private
 * post helper. The singleton keeps no state: post reads the server base address from the system
 * property on every call, so setting or clearing it takes effect on the next request. Any failure,
 * whether no server, a non-200 status, an I/O error or a reply that is not a JSON object, makes
 * post return null, which both public methods turn into a refusal.
 */
package com.garviren.tencenttrtc;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the licence server: the auth check and the userSig request. The server's base address
 * is the Java system property {@value #SERVER_PROPERTY}. Unset, unreachable or refused all mean no
 * licence: checkAuth answers false and getUserSig "".
 */
public class RYTrtcUtils {

    public static final String SERVER_PROPERTY = "tencenttrtc.server";

    private static final RYTrtcUtils instance = new RYTrtcUtils();

    public static RYTrtcUtils getInstance() {
        return instance;
    }

    /**
     * True only when the server replies {"status": true}.
     */
    public Boolean checkAuth(String path, JSONObject param) {
        JSONObject reply = post(path, param);
        // Boxed, yet never null; a missing or non-boolean status counts as false.
        return reply != null && reply.optBoolean("status", false);
    }

    /**
     * Asks for userId's signature with {"userId": userId}. "" unless the server replies
     * {"status": true, "userSig": ...}.
     */
    public String getUserSig(String path, String userId) {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reply = post(path, param);
        if (reply == null || !reply.optBoolean("status", false)) {
            return "";
        }
        // A reply with status true but no userSig still gives "".
        return reply.optString("userSig", "");
    }

    /**
     * Posts the JSON body to <server><path>. Null when no server is set, the call fails or the
     * reply is not JSON.
     */
    private JSONObject post(String path, JSONObject body) {
        String server = System.getProperty(SERVER_PROPERTY);
        // Returns before any network access, so with the property unset, callers get a refusal at
        // once.
        if (server == null || server.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + path).openConnection();
            // A dead server fails within about 5 seconds to connect and 10 to read, instead of
            // hanging the calling thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 is a refusal, and its body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // A reply that is a JSON array or plain text throws JSONException here and so gives
            // null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early non-200 return.
                connection.disconnect();
            }
        }
    }
}
