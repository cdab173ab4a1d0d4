/*
 * Checks that a first start posts one device form to a local BackendServer and saves settings with
 * both flags false. A second start must post nothing. When the backend can't be reached, the tabs
 * must still appear, apiCall must be saved false and firstTime must stay true. A system property
 * points the app at the server for each test and is removed afterwards.
 */
package com.codeinsidecoffee.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Build;

import app.backend.BackendServer;

import com.codeinsidecoffee.statussaver.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Map;

/** Job 9: a first start registers the device with the backend once. */
public class DeviceRegistrationTest extends AppTestBase {

    private SharedPreferences session;

    @Before
    public void newInstall() {
        session = RuntimeEnvironment.getApplication().getSharedPreferences("session", 0);
        // Clearing removes the registered settings the base setup saved, so the start behaves like
        // a new install. Mode 0 is MODE_PRIVATE, and commit writes at once.
        session.edit().clear().commit();
    }

    @After
    public void defaultBackend() {
        // Removed so that later tests don't reach a stopped server.
        System.clearProperty("statussaver.backend");
    }

    /** Starts the app and waits for the registration's reply to be saved. */
    private JsonObject startAndAwaitSettings(int port) {
        System.setProperty("statussaver.backend", "http://127.0.0.1:" + port + "/");
        MainActivity activity = start();
        // The app_settings key only appears after the registration's outcome is saved, and the
        // wait allows up to 20 seconds.
        waitUntil(() -> session.contains("app_settings"), 20000);
        // The tabs must be present whatever the registration did.
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        return new Gson().fromJson(session.getString("app_settings", null), JsonObject.class);
    }

    @Test
    public void firstStartRegistersTheDeviceOnce() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports.
        BackendServer backend = new BackendServer(0);
        try {
            JsonObject settings = startAndAwaitSettings(backend.port());
            assertFalse(settings.get("apiCall").getAsBoolean());
            assertFalse(settings.get("firstTime").getAsBoolean());
            assertEquals(1, backend.devices.size());
            Map<String, String> form = backend.devices.values().iterator().next();
            // 36 is the length of a textual UUID including its four hyphens.
            assertEquals(36, form.get("uuid").length());
            assertEquals(Build.BRAND, form.get("brand"));
            assertEquals(Build.MODEL, form.get("model"));
            assertEquals(Build.VERSION.RELEASE, form.get("os_version"));
            assertEquals("1.5", form.get("app_version"));

            backend.devices.clear();
            start();
            // Waits a full second for any second form. An empty map afterwards shows the saved
            // settings stopped the call.
            waitUntil(() -> !backend.devices.isEmpty(), 1000);
            assertTrue(backend.devices.isEmpty());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void unreachableBackendStillShowsTabsAndSavesTheCallAsMade() throws Exception {
        int closedPort;
        // Opening and closing a socket gives a port that nothing listens on, so the call fails
        // quickly.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        JsonObject settings = startAndAwaitSettings(closedPort);
        assertFalse(settings.get("apiCall").getAsBoolean());
        // apiCall false keeps later starts from trying again, while firstTime true records that no
        // success came back.
        assertTrue(settings.get("firstTime").getAsBoolean());
    }
}
