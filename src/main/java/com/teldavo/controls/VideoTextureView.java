/*
 * Plays a video from a URL string, a Uri or an AssetFileDescriptor onto this TextureView through a
 * MediaPlayer, with an optional control bar and a still-frame ImageView. A source passed to
 * setDataSource is kept as pending until a surface texture exists. onSurfaceTextureAvailable then
 * builds a player and replays that source through setDataSource, which calls loadPlayer to prepare
 * it asynchronously. When preparation finishes, the view is sized to the video, the player seeks
 * back to the last sampled position, and it either plays or shows a frame grabbed on a background
 * thread. While playing, a Handler loop refreshes the controls about every 100 ms. The flags
 * prepared, shouldPlay and fromUserPlayingState, shared by all these paths, decide whether a
 * prepared player starts on its own.
 */
package com.teldavo.controls;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Splits a millisecond count into whole hours, minutes and seconds by subtracting each unit
     * once it is counted, and drops the leftover milliseconds. For example, 3,725,500 gives 1 h, 2
     * min, 5 s and returns "01:02:05", while 65,000 gives "01:05".
     */
    public static String elapsed(long duration){

        TimeUnit toUnit = TimeUnit.MILLISECONDS;

        NumberFormat outputFormatter = new DecimalFormat("00");
        long hours = toUnit.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = toUnit.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = toUnit.toSeconds(duration);
        duration -= TimeUnit.SECONDS.toMillis(seconds);

        // Under one hour the hours field is left out, so the text shows only minutes and seconds.
        if (hours < 1) {
            return String.format("%s:%s", outputFormatter.format(minutes), outputFormatter.format(seconds));
        } else {
            return String.format("%s:%s:%s", outputFormatter.format(hours), outputFormatter.format(minutes), outputFormatter.format(seconds));
        }
    }

    /**
     * Kept for the Uri overloads of setDataSource on both the player and the frame retriever.
     */
    private Context context;

    /**
     * Set true only in onPrepared, and cleared by setDataSource and releasePlayer. play, pause and
     * resume only act on the player while it is true.
     */
    private boolean prepared;

    /**
     * A pending field is filled only while no player exists, and prepareTextureView reads it
     * before the matching current field. The current fields keep the source so that it can be
     * reloaded onto a new texture.
     */
    private String pendingPlayUrl;
    private String currentUrl;
    public AssetFileDescriptor pendingAfd;
    public AssetFileDescriptor currentAfd;
    public Uri pendingUri;
    public Uri currentUri;
    /**
     * Asks for playback to begin once preparation finishes. It is set by autoplay and by play or
     * resume called before the player is ready, and it is cleared when play actually starts or
     * when pause is called.
     */
    private boolean shouldPlay;

    private boolean autoPlay;


    /**
     * Last playback position in milliseconds, sampled by updateControl. After a re-prepare the
     * player seeks to it, and the still frame is taken at it.
     */
    private int currentPosition;


    /**
     * The polling Handler. run creates it on demand, and removeUpdateHandler clears it to null.
     */
    public Handler handler;

    public Button btnStart;
    public TextView txtDuration;
    public TextView txtStart;
    public SeekBar seekBar;
    public LinearLayout controlContainer;
    /**
     * Passed to the player only in onPrepared.
     */
    private boolean isLooping;
    /**
     * True after play or resume and false after pause or completion. onPrepared checks it, so a
     * user who was playing keeps playing after the texture and player are rebuilt.
     */
    private boolean fromUserPlayingState;

    private Surface surface;
    private View progressView;
    private MediaPlayer mediaPlayerTexture;

    private IVideoPlayerListener iVideoPlayerListener;


    /**
     * Returns false when there is no player or when the player throws IllegalStateException
     * because it is in a state that cannot answer.
     */
    public boolean isPlaying() {
        try {
            if (mediaPlayerTexture != null) {
                return mediaPlayerTexture.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True when any one of the six pending or current source fields is non-null.
     */
    public boolean isDataSourceSet() {
        return !(pendingPlayUrl==null && currentUrl==null && pendingUri==null && currentUri==null && pendingAfd==null && currentAfd==null);
    }

    public enum State {
        AFD, URL, URI, NONE
    }

    /**
     * Ranks the source kinds as URL first, then Uri, then AFD. setDataSource(String) leaves the
     * Uri and AFD fields in place, so a URL set after a Uri still wins here. The Uri overload
     * clears the URL fields, and the AFD overload clears both the URL and Uri fields.
     */
    public State isFromUrl() {
        if (pendingPlayUrl==null && currentUrl==null) {
            if (pendingUri==null && currentUri==null) {
                if (pendingAfd==null && currentAfd==null) {
                    return State.NONE;
                } else {
                    return State.AFD;
                }
            } else {
                return State.URI;
            }
        }
        return State.URL;
    }

    /**
     * Only a prepared, playing player is paused, and polling stops before that. Both play flags
     * are cleared in every case, so a preparation still in progress will not start on its own. The
     * listener is called even when nothing was paused, and the player it receives may be null.
     */
    public void pause() {
        try {
            if (prepared && mediaPlayerTexture != null) {
                if (mediaPlayerTexture.isPlaying()) {
                    removeUpdateHandler();
                    mediaPlayerTexture.pause();
                    if (btnStart != null) {
                        btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                    }
                }
            }
            fromUserPlayingState = false;
            shouldPlay = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (iVideoPlayerListener!=null) {
            iVideoPlayerListener.onPause(mediaPlayerTexture);
        }
    }

    private int mVideoWidth;
    private int mVideoHeight;

    // Fits the view to the video's aspect ratio within the given measure specs
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a video size is known, these defaults fall back to the zero video size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Both dimensions are exact, so the side that is too long is shrunk by
                // cross-multiplying. A 1920x1080 video in a 1000x1000 box gives 1,920,000 >
                // 1,080,000, so height becomes 1000*1080/1920 = 562.
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // Only the width is fixed, so the height follows the aspect ratio. An AT_MOST
                // height is kept when the scaled height would go beyond it.
                int scaledHeight = width * mVideoHeight / mVideoWidth;
                if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                int scaledWidth = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // Neither side is exact, so the natural video size is capped first by the height
                // limit and then by the width limit. A 1920x1080 video with AT_MOST 800x600 gives
                // wleft 600*1920/1080 = 1066 and hbottom 600. Since 1066 > 800, height becomes
                // 1080*800/1920 = 450 and width stays 800.
                int wleft = mVideoWidth;
                int hbottom = mVideoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && hbottom > height) {
                    wleft = height * mVideoWidth / hbottom;
                    hbottom = height;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && wleft > width) {
                    height = mVideoHeight * width / mVideoWidth;
                } else {
                    width = wleft;
                    height = hbottom;
                }
            }
            setMeasuredDimension(width, height);
        } else {
            // Until the prepared player reports a nonzero size, the plain value 50 is passed as
            // both specs, which encodes UNSPECIFIED mode with size 50.
            super.onMeasure(50, 50);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new player is built for each new texture, because the old one was released when its
        // texture was destroyed.
        prepareTextureView(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released whenever the texture goes away. When a new texture arrives,
        // onSurfaceTextureAvailable rebuilds it from the current source. Returning true lets the
        // view release the SurfaceTexture.
        surface = null;
        // Releasing also clears prepared and stops the polling loop.
        releasePlayer();
        if (btnStart != null) {
            btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
        }
        return true;
    }

    /**
     * stop can throw when the player was never started or prepared. That exception is caught so
     * that release and the state resets still run.
     */
    private void releasePlayer() {
        if (mediaPlayerTexture!=null) {
            try {
                mediaPlayerTexture.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayerTexture.release();
            mediaPlayerTexture = null;
            prepared = false;
            removeUpdateHandler();
        }
    }

    /**
     * Binds a new player to a Surface on the new texture, then passes the stored source back
     * through setDataSource. That method now finds a player, so it loads the source instead of
     * storing it again. With no source set (NONE), the player stays idle until setDataSource is
     * called.
     */
    private void prepareTextureView(SurfaceTexture surfaceTexture) {
        surface = new Surface(surfaceTexture);
        mediaPlayerTexture = new MediaPlayer();
        mediaPlayerTexture.setSurface(surface);
        switch (isFromUrl()) {
            case AFD: {
                // A pending source is taken before the current one, since it was stored while no
                // player existed.
                AssetFileDescriptor afd = pendingAfd==null ? currentAfd : pendingAfd;
                if (afd!=null) {
                    setDataSource(afd);
                }
            }
            break;
            case URI: {
                Uri uri = pendingUri==null ? currentUri : pendingUri;
                if (uri!=null) {
                    setDataSource(uri);
                }
            }
            break;
            case URL: {
                String url = pendingPlayUrl==null ? currentUrl : pendingPlayUrl;
                if (url!=null) {
                    setDataSource(url);
                }
            }
            break;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // A Surface is created here only when none is stored. The player keeps the Surface it
        // was given earlier.
        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
    }

    public interface IVideoPlayerListener {
        void onPrepared(MediaPlayer mp);
        void buffering(MediaPlayer mp, int percent);
        void onComplete(MediaPlayer mp);
        void onPause(MediaPlayer mp);
        void onResume(MediaPlayer mp);
        void onPlay(MediaPlayer mp);
    }

    public VideoTextureView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    private void initView() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        setSurfaceTextureListener(this);
    }


    /**
     * Schedules the runnable after 100 ms. The runnable sends a message, and this callback updates
     * the controls and calls run again, which gives a loop of about 10 Hz until
     * removeUpdateHandler clears handler. A new Handler built here is bound to the Looper of the
     * calling thread.
     */
    private void run() {
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    updateControl();
                    run();
                    return false;
                }
            });
        }
        // Each call adds one delayed post, so the loop keeps going only because handleMessage
        // calls run again.
        handler.postDelayed(runnable, 100);
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Removing the runnable stops the next scheduled tick. Setting handler to null makes the next
     * run build a fresh Handler.
     */
    private void removeUpdateHandler() {
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player must already hold a data source. The progress view stays visible until onPrepared
     * hides it, and autoplay is turned into a pending play request before preparation starts.
     */
    private void loadPlayer() {
        try {
            progressView(true);
            if (isAutoPlay()) {
                shouldPlay = true;
            }
            mediaPlayerTexture.prepareAsync();

            mediaPlayerTexture.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The video size is saved for onMeasure. Layout is requested only when both
                    // sides are nonzero, so a stream with no video keeps the 50-based fallback.
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (mVideoWidth != 0 && mVideoHeight != 0) {
                        requestLayout();
                    }
                    prepared=true;
                    progressView(false);
                    mediaPlayerTexture.setLooping(isLooping);
                    // Restores the position sampled before the player was rebuilt or reloaded.
                    if (currentPosition > 0) {
                        mp.seekTo(currentPosition);
                    }
                    // The player starts if autoplay or an earlier play request is pending, or if
                    // the user was playing before a rebuild. Otherwise it shows a still frame at
                    // the saved position.
                    if (shouldPlay || fromUserPlayingState) {
                        play();
                    } else {
                        setVideoFrame();
                    }
                    updateControl();
                    if (btnStart != null) {
                        btnStart.setBackgroundResource(isPlaying() ? android.R.drawable.ic_media_pause :
                                android.R.drawable.ic_media_play);
                    }
                    if (iVideoPlayerListener!=null) {
                        iVideoPlayerListener.onPrepared(mp);
                    }
                }
            });

            mediaPlayerTexture.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    if (iVideoPlayerListener!=null) {
                        iVideoPlayerListener.buffering(mediaPlayer, percent);
                    }
                }
            });

            // Stops polling and clears the user flag, so a later re-prepare does not restart
            // playback on its own.
            mediaPlayerTexture.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    removeUpdateHandler();
                    if (btnStart != null) {
                        btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                    }
                    fromUserPlayingState = false;
                    if (iVideoPlayerListener!=null) {
                        iVideoPlayerListener.onComplete(mp);
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Written by the retriever thread and read on videoFrameHandler's thread.
     */
    public Bitmap videoFrameBitmap;
    /**
     * Created while the field is initialised, so it is bound to the Looper of the thread that
     * builds the view. It moves the bitmap onto that thread, because ImageView may only be changed
     * there.
     */
    public Handler videoFrameHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (imageVideoFrame!=null&&videoFrameBitmap!=null) {
                imageVideoFrame.setImageBitmap(videoFrameBitmap);
            }
            return false;
        }
    });
    /**
     * This runs on a background thread that setVideoFrame starts. A retriever is created from the
     * current source on each run and released afterwards.
     */
    public Runnable videoFrameRetriever = new Runnable() {
        @Override
        public void run() {

            // Nothing is fetched when no ImageView is attached.
            if (imageVideoFrame!=null) {

                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                {
                    try {
                        // Uses the same ranking as isFromUrl, with a pending source taken before a
                        // current one.
                        switch (isFromUrl()) {
                            case AFD: {
                                if (pendingAfd!=null) {
                                    retriever.setDataSource(pendingAfd.getFileDescriptor(),  pendingAfd.getStartOffset(),  pendingAfd.getLength());
                                } else if (currentAfd!=null) {
                                    retriever.setDataSource(currentAfd.getFileDescriptor(),  currentAfd.getStartOffset(),  currentAfd.getLength());
                                }
                            }
                            break;
                            case URI: {
                                if (pendingUri!=null) {
                                    retriever.setDataSource(context, pendingUri);
                                } else if (currentUri!=null) {
                                    retriever.setDataSource(context, currentUri);
                                }

                            }
                            break;
                            case URL: {
                                if (pendingPlayUrl!=null) {
                                    retriever.setDataSource(pendingPlayUrl);
                                } else if (currentUrl!=null) {
                                    retriever.setDataSource(currentUrl);
                                }
                            }                            break;
                        }
                    } catch (Exception e) {}
                }


                if (retriever != null) {
                    // getFrameAtTime expects microseconds, and currentPosition is stored in
                    // milliseconds from the player, so it is converted first.
                    videoFrameBitmap = retriever.getFrameAtTime(currentPosition * 1000L);
                    try {
                        retriever.release();
                    } catch (Exception e) {}
                    // Sends the finished bitmap to the UI thread instead of setting it from this
                    // background thread.
                    videoFrameHandler.sendEmptyMessage(0);
                }
            }

        }
    };
    /**
     * Builds the bar with a play/pause button, elapsed time, a seek bar and the total time, and
     * stores each widget in a field. Until this is called those fields stay null, and every UI
     * update checks for that. Margins multiplied by density are in dp, while the bare numbers are
     * in raw pixels, so with density 2.0 the button's left margin is 16 px.
     */
    public LinearLayout getControlLayout(Context context) {
        // For converting dips to pixels
        float dpi = context.getResources().getDisplayMetrics().density;

        controlContainer = new LinearLayout(context);
        controlContainer.setBackgroundColor(Color.parseColor("#99000000"));
        controlContainer.setGravity(Gravity.CENTER_VERTICAL);
        controlContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Start button
        {
            btnStart = new Button(context);
            btnStart.setBackground(null);
            btnStart.setMinHeight(0);
            btnStart.setMinWidth(0);
            btnStart.setBackgroundResource(android.R.drawable.ic_media_play);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    40, 40);
            params.gravity = Gravity.CENTER_VERTICAL;

            params.leftMargin = (int) (8 * dpi);
            controlContainer.addView(btnStart, params);
        }

        // Start TextView
        {
            txtStart = new TextView(context);
            txtStart.setTextColor(Color.WHITE);
            txtStart.setText("00:00");
            txtStart.setTextSize(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 16;

            controlContainer.addView(txtStart, params);

        }

        // SeekBar
        {
            seekBar = new SeekBar(context);
            // updateControl replaces this maximum with the duration, so progress ends up in
            // milliseconds.
            seekBar.setMax(100);
            seekBar.setFocusableInTouchMode(false);
            seekBar.setFocusable(false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.weight = 1;

            controlContainer.addView(seekBar, params);

        }

        // End TextView
        {
            txtDuration = new TextView(context);
            txtDuration.setTextColor(Color.WHITE);
            txtDuration.setText("00:00");
            txtDuration.setTextSize(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = 16;

            controlContainer.addView(txtDuration, params);

        }

        // Toggles based on the live player state. The icon is set here as well, because play and
        // pause only change it when they actually act on a ready player.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlaying()) {
                    pause();
                    btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                } else {
                    play();
                    btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
                }
            }
        });

        // The seek bar stays disabled until play starts a prepared player.
        enableControl(false);


        return controlContainer;
    }

    public View getStartButtonView() {
        return btnStart;
    }

    public LinearLayout getBottomControlContainer() {
        return controlContainer;
    }

    /**
     * Does nothing when the control bar has not been built.
     */
    private void enableControl(boolean enabled) {
        if (enabled) {
            if (seekBar==null) {
                return;
            }
            seekBar.setEnabled(true);
        } else {
            if (seekBar==null) {
                return;
            }
            seekBar.setEnabled(false);
        }
    }

    /**
     * Samples the player's position into currentPosition and pushes both times to the bar. At
     * 65,000 ms of 200,000 ms this shows "01:05" and "03:20", with progress 65,000 out of a
     * maximum of 200,000.
     */
    private void updateControl() {
        if (mediaPlayerTexture==null) {
            return;
        }
        currentPosition = mediaPlayerTexture.getCurrentPosition();

        if (txtStart!=null)
            txtStart.setText(elapsed(mediaPlayerTexture.getCurrentPosition()));

        if (txtDuration!=null)
            txtDuration.setText(elapsed(mediaPlayerTexture.getDuration()));

        if (seekBar!=null) {
            seekBar.setMax(mediaPlayerTexture.getDuration());
            seekBar.setProgress(mediaPlayerTexture.getCurrentPosition());
        }
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }
    /**
     * true makes the progress view VISIBLE, and false makes it INVISIBLE.
     */
    public void progressView(boolean set) {
        if (progressView!=null) {
            progressView.setVisibility(set ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay=autoPlay;
    }
    public boolean isAutoPlay() {
        return autoPlay;
    }

    public ImageView getImageVideoFrame() {
        return imageVideoFrame;
    }

    public void setImageVideoFrame(ImageView imageVideoFrame) {
        this.imageVideoFrame = imageVideoFrame;
    }

    /**
     * Shows the image right away and starts a new retriever thread on every call. The bitmap
     * arrives later through videoFrameHandler.
     */
    public void setVideoFrame() {
        if (imageVideoFrame==null) {
            return;
        }
        imageVideoFrame.setVisibility(VISIBLE);
        new Thread(videoFrameRetriever).start();
    }

    private void hideVideoFrame() {
        if (imageVideoFrame==null) {
            return;
        }
        imageVideoFrame.setVisibility(GONE);
    }

    /**
     * A ready, paused player is restarted with polling and the still frame is hidden. Otherwise a
     * play request is recorded and a still frame is shown, so onPrepared can start playback later.
     * fromUserPlayingState is set in either case.
     */
    public void resume() {
        try {
            if (prepared && mediaPlayerTexture!=null && !mediaPlayerTexture.isPlaying()) {
                run();
                mediaPlayerTexture.start();
                hideVideoFrame();
                if (btnStart != null)
                    btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
            } else {
                shouldPlay = true;
                setVideoFrame();
            }

            fromUserPlayingState = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (iVideoPlayerListener!=null) {
            iVideoPlayerListener.onResume(mediaPlayerTexture);
        }
    }

    /**
     * When the player is not ready, only the request is recorded, and onPrepared calls play again
     * once preparation finishes.
     */
    public void play() {
        if (prepared && mediaPlayerTexture != null) {
            shouldPlay = false;
            mediaPlayerTexture.start();
            enableControl(true);
            if (btnStart != null) {
                btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
            }
            run();
        } else {
            shouldPlay = true;
        }
        fromUserPlayingState = true;

        if (iVideoPlayerListener != null) {
            iVideoPlayerListener.onPlay(mediaPlayerTexture);
        }
    }

    /**
     * Sets the current source. If no player exists yet, the source is kept as pending until the
     * surface appears. A playing player is replaced before the new source is set, because
     * setDataSource is only valid on an idle player; any other player is reset to idle first.
     */
    public void setDataSource(final String url) {
        try {
            prepared = false;
            currentUrl = url;
            if (mediaPlayerTexture==null) {
                pendingPlayUrl = url;
                return;
            }
            // A player exists from here on, so the pending copy is no longer needed.
            pendingPlayUrl = null;
            if (mediaPlayerTexture != null && mediaPlayerTexture.isPlaying()) {
                releasePlayer();
                mediaPlayerTexture = new MediaPlayer();
                mediaPlayerTexture.setSurface(surface);
            } else {
                mediaPlayerTexture.reset();
                mediaPlayerTexture.setSurface(surface);
            }
            mediaPlayerTexture.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadPlayer();
    }
    /**
     * Clears the URL fields so that isFromUrl reports URI. The AFD fields are left untouched,
     * because the URI ranks above AFD anyway.
     */
    public void setDataSource(final Uri uri) {
        try {
            prepared = false;
            currentUri = uri;
            currentUrl = null;
            pendingPlayUrl = null;
            if (mediaPlayerTexture==null) {
                pendingUri = uri;
                return;
            }
            pendingUri = null;
            if (mediaPlayerTexture != null && mediaPlayerTexture.isPlaying()) {
                releasePlayer();

                mediaPlayerTexture = new MediaPlayer();
                mediaPlayerTexture.setSurface(surface);
            } else {
                mediaPlayerTexture.reset();
                mediaPlayerTexture.setSurface(surface);
            }
            mediaPlayerTexture.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadPlayer();
    }
    /**
     * Clears the URL and Uri fields, since both rank above AFD in isFromUrl.
     */
    public void setDataSource(final AssetFileDescriptor afd) {
        try {
            prepared = false;
            currentAfd = afd;
            currentUrl = null;
            pendingPlayUrl = null;
            currentUri = null;
            pendingUri = null;
            if (mediaPlayerTexture==null) {
                pendingAfd = afd;
                return;
            }
            pendingAfd = null;
            if (mediaPlayerTexture != null && mediaPlayerTexture.isPlaying()) {
                releasePlayer();
                mediaPlayerTexture = new MediaPlayer();
                mediaPlayerTexture.setSurface(surface);
            } else {
                mediaPlayerTexture.reset();
                mediaPlayerTexture.setSurface(surface);
            }
            // The descriptor's offset and length limit the player to that asset's slice of the
            // file.
            mediaPlayerTexture.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadPlayer();
    }


    public void setVideoPlayerListener(IVideoPlayerListener iVideoPlayerListener) {
        this.iVideoPlayerListener = iVideoPlayerListener;
    }

    public IVideoPlayerListener getVideoPlayerListener() {
        return iVideoPlayerListener;
    }

    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    private float minScale = 1f;
    private float maxScale = 5f;
    private static final int NONE = 0;
    private int mode = NONE;

    private Matrix matrix = new Matrix();

    private PointF last = new PointF();
    private PointF start = new PointF();
    private float saveScale = 1f;

    /**
     * Holds the still frame shown while the video is not playing. resume hides it once playback
     * starts.
     */
    public ImageView imageVideoFrame;

    /**
     * Rejects a maximum below 1 or below minScale. With minScale 2, setMaxScale(1.5) throws.
     */
    public void setMaxScale(float maxScale) {
        if(maxScale < 1 || maxScale < minScale){
            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + minScale + ")");
        }else{
            this.maxScale = maxScale;
        }
    }

    /**
     * Accepts only values from 1 up to maxScale. With maxScale 5, setMinScale(6) throws.
     */
    public void setMinScale(float minScale) {
        if(minScale < 1 || minScale > maxScale){
            throw new RuntimeException("minScale can't be lower than 1 or larger than maxScale(" + maxScale + ")");
        }else{
            this.minScale = minScale;
        }
    }
}
