/*
 * Full-screen viewer started with a path extra and a filetype extra. A filetype equal to the
 * str_video text makes the video view visible and starts playback. Any other value, including a
 * missing extra, decodes the file as a bitmap into the image view.
 */
package com.codeinsidecoffee.statussaver.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.codeinsidecoffee.statussaver.R;

/**
 * Shows the image at the extra path, or plays it when the filetype extra is the str_video text.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        String path = getIntent().getStringExtra("path");
        // The constant is the receiver of equals, so a missing filetype extra gives false and
        // falls to the image branch.
        if (getString(R.string.str_video).equals(getIntent().getStringExtra("filetype"))) {
            VideoView videoView = findViewById(R.id.vv_detail);
            videoView.setVisibility(View.VISIBLE);
            // VideoView prepares the file asynchronously, and start is honoured once it is ready.
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            ImageView imageView = findViewById(R.id.iv_detail);
            imageView.setVisibility(View.VISIBLE);
            // decodeFile returns null for a file it can't decode, which leaves the image view
            // empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
