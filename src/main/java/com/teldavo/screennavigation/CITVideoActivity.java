/*
 * Shows a full-screen black FrameLayout and, through a VideoViewContainer, plays the video whose
 * URI arrives as the launching Intent's data.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.teldavo.controls.VideoViewContainer;

public class CITVideoActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	FrameLayout mainLayout = new FrameLayout(this);
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	params.gravity = Gravity.CENTER;
	mainLayout.setLayoutParams(params);
	mainLayout.setBackgroundColor(Color.BLACK);
	try {
	    Uri uri = getIntent().getData();
	    // Without a URI the screen stays plain black and no error is shown.
	    if (uri != null) {
		VideoViewContainer controlVideo = new VideoViewContainer(CITVideoActivity.this);
		mainLayout.addView(controlVideo, params);
		controlVideo.getVideoTextureView().setDataSource(uri);
		controlVideo.getVideoTextureView().play();
	    }
	} catch (Exception e) {
	    // Any failure while creating the player, setting the source or starting playback lands
	    // here; the black layout is still set as content afterwards.
	    Toast.makeText(CITVideoActivity.this, "Can not able to setDataSource this video", Toast.LENGTH_SHORT).show();
	}
	setContentView(mainLayout);
    }
}
