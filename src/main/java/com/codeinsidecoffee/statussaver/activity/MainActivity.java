/*
 * Entry activity. It loads the persisted settings and places a WhatsAppFragment in the container,
 * which holds the tabs the tests use.
 */
package com.codeinsidecoffee.statussaver.activity;

import android.os.Bundle;

import app.model.AppSettings;
import app.ui.WhatsAppFragment;
import app.util.SessionManager;

import com.codeinsidecoffee.statussaver.R;

/**
 * The launcher: reads the saved settings and shows the tabs.
 */
public class MainActivity extends BaseActivity {

    public SessionManager sessionManager;
    public AppSettings appSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = new SessionManager(this);
        // The settings are loaded before any fragment is added.
        appSettings = sessionManager.load();
        // Only on a first create; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new WhatsAppFragment()).commit();
        }
    }
}
