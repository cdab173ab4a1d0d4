/*
 * Base activity that connects a shared toolbar every time a subclass sets its layout. The layout's
 * tv_title replaces the action bar's built-in title. setupToolbar then switches the title, the
 * back arrow and the whole bar. The up arrow behaves the same as the back key.
 */
package com.codeinsidecoffee.statussaver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.codeinsidecoffee.statussaver.R;

/**
 * The shared toolbar: a layout set with setContentView holds app_toolbar and its tv_title.
 */
public class BaseActivity extends AppCompatActivity {

    public TextView title;
    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        // Every subclass layout must contain both app_toolbar and tv_title. title and toolbar are
        // only assigned here, so setupToolbar must be called after setContentView.
        super.setContentView(layoutResID);
        toolbar = findViewById(R.id.app_toolbar);
        title = findViewById(R.id.tv_title);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so that only tv_title shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Shows or hides the title, the back arrow and the toolbar itself.
     */
    public void setupToolbar(boolean showTitle, boolean showBack, boolean showToolbar) {
        title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        // GONE, not INVISIBLE, so a hidden toolbar leaves no empty gap.
        toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up event as handled, so the up arrow does exactly what the back
        // key does.
        onBackPressed();
        return true;
    }
}
