/*
 * Checks the SDK log path through the module's jsmethods. Log lines reach the listener that the
 * base class opens, and they reach the console and a log folder once those are switched on. The
 * log level filters them, and they stop once the listener is removed. It also pins the reported
 * SDK version and checks that callExperimentalAPI passes its JSON string through as it came.
 */
package com.garviren.tencenttrtc;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's logs, its version and the experimental API.
 */
public class LogTest extends ModuleTestBase {

    @Test
    public void logListenerLevelConsoleAndFolder() throws Exception {
        // The first entry is the setLogListener registration reply, and onLog events are appended
        // after it as the SDK logs.
        List<JSONObject> events = sdkLog;
        assertTrue(events.get(0).getBoolean("status"));
        call("setCameraFocusPosition", "{'x': 1, 'y': 2}");
        JSONObject line = last(events, "onLog");
        assertEquals("setCameraFocusPosition(1, 2)", line.getString("log"));
        assertEquals(2, line.getInt("level"));

        // System.out is swapped for an in-memory stream so the console output can be searched. The
        // finally block lowers the level and restores the stream even if a call throws, so later
        // tests log and print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        File folder = new File("target/trtc-logs");
        try {
            System.setOut(new PrintStream(console, true, "UTF-8"));
            call("setConsoleEnabled", "{'enable': true}");
            call("setLogDirPath", "{'path': '" + folder.getAbsolutePath() + "'}");
            call("setLogCompressEnabled", "{'enable': true}");
            call("setCameraFocusPosition", "{'x': 3, 'y': 4}");
            // Position 4 is TRTC_LOG_LEVEL_ERROR in hyLogLevel's list, so the next focus line,
            // reported at level 2 above, must be kept out of both the console and the file.
            call("setLogLevel", "{'level': 4}");
            call("setCameraFocusPosition", "{'x': 5, 'y': 6}");
        } finally {
            call("setLogLevel", "{'level': 2}");
            call("setConsoleEnabled", "{'enable': false}");
            System.setOut(out);
        }
        assertTrue(console.toString("UTF-8").contains("setCameraFocusPosition(3, 4)"));
        assertFalse(console.toString("UTF-8").contains("setCameraFocusPosition(5, 6)"));
        String file = new String(Files.readAllBytes(new File(folder, "TRTCSDK.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("setLogCompressEnabled(true)"));
        assertTrue(file.contains("setCameraFocusPosition(3, 4)"));
        assertFalse(file.contains("setCameraFocusPosition(5, 6)"));
        // Each setter answers 110 when its only argument is missing.
        assertEquals(110, code(call("setLogLevel", "{}")));
        assertEquals(110, code(call("setLogDirPath", "{}")));

        assertTrue(call("removeLogListener", "{}").getBoolean("status"));
        // The size is taken before one more logged call and compared after it, so any event
        // arriving after removal fails the test.
        int seen = events.size();
        call("setCameraFocusPosition", "{'x': 7, 'y': 8}");
        assertEquals(seen, events.size());
    }

    @Test
    public void sdkVersion() throws Exception {
        assertEquals("13.2.0.20058", call("getSDKVersion", "{}").getString("version"));
    }

    @Test
    public void experimentalApiGetsTheStringUnchanged() throws Exception {
        assertTrue(call("callExperimentalAPI", "{'jsonStr': '{\"api\":\"setFramework\"}'}").getBoolean("status"));
        assertLogged("callExperimentalAPI({\"api\":\"setFramework\"})");
        assertEquals(110, code(call("callExperimentalAPI", "{}")));
    }
}
