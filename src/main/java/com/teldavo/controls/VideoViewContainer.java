/*
 * Builds a black video frame that stacks, in drawing order, a VideoTextureView, an ImageView for a
 * still frame, a centred progress spinner and the video's own control bar at the bottom. Every
 * constructor reaches init, which creates all the children. The image view and the spinner are
 * handed to the texture view so it can drive them. Callers reach the player through
 * getVideoTextureView and its bottom control row through getBottomControlContainer.
 */
package com.teldavo.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class VideoViewContainer extends FrameLayout {
	public final String NAMESPACE_ANDROID = "http://schemas.android.com/apk/r\u200c\u200bes/android";

	public VideoTextureView videoTextureView;
	public Context context;
	public ImageView imageVideoFrame;

	public VideoViewContainer(Context context) {
		this(context, null);
	}

	public VideoViewContainer(Context context, AttributeSet attrs) {
		// Both shorter constructors forward to the three-argument one, so init runs exactly once
		// per construction.
		this(context, attrs, -1);
	}

	public VideoViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;

		// video view and ImageView share one and the same layout params
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centring keeps the wrap-content video and the frame image in the vertical middle when
		// the container is taller than they are.
		layoutParams.gravity = Gravity.CENTER;

		setBackgroundColor(Color.BLACK);
		videoTextureView = new VideoTextureView(context);
		videoTextureView.setBackgroundColor(Color.BLACK);

		addView(videoTextureView, layoutParams);

		// ImageView is attached above the video view
		imageVideoFrame = new ImageView(context);
		imageVideoFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// FrameLayout draws children in the order they are added, so this image covers the video
		// until the texture view changes it.
		addView(imageVideoFrame, layoutParams);

		// pass ImageView object to the video view
		videoTextureView.setImageVideoFrame(imageVideoFrame);

		ProgressBar progressBar = new ProgressBar(context);
		// These sizes are in pixels, so the spinner's size on screen changes with screen density.
		FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(40, 40);
		progressBarParams.gravity = Gravity.CENTER;
		addView(progressBar, progressBarParams);
		videoTextureView.setProgressView(progressBar);
		FrameLayout.LayoutParams controlLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		controlLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Added last, the control layout draws above the video, the image and the spinner.
		addView(videoTextureView.getControlLayout(context), controlLayoutParams);
	}

	public LinearLayout getBottomControlContainer()
	{
		return videoTextureView.getBottomControlContainer();
	}

	public VideoTextureView getVideoTextureView() {
		return videoTextureView;
	}

}
