/*
 * Binds a list of DocumentFile entries to full-size preview pages, showing each either as a video
 * with a seek bar or as an image loaded through Glide, chosen per item by its MIME type. For a
 * video, the prepared callback sizes the seek bar to the clip's duration, starts playback and
 * starts a background thread, and dragging the bar seeks the video. The static pollProgress and
 * togglePlayback work on a holder alone, and togglePlayback starts a fresh polling thread each
 * time it resumes playback.
 */
package com.torvalin.aichatbot;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class PreviewPagerAdapter extends RecyclerView.Adapter<PreviewPagerAdapter.PreviewViewHolder> {
    private final List<DocumentFile> statusList;
    private final Context context;
    private final Dialog dialog;

    public PreviewPagerAdapter(Context context, List<DocumentFile> statusList, Dialog dialog) {
        this.context = context;
        this.statusList= statusList;
        this.dialog = dialog;
    }

    /**
     * Holds the three views of one page; they are looked up once here, and onBindViewHolder
     * decides which of them are visible.
     */
    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public ImageView imageView;
        public SeekBar seekBar;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.preview_video_view);
            imageView = itemView.findViewById(R.id.preview_image_view);
            seekBar = itemView.findViewById(R.id.video_seek_bar);
        }
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    @NonNull
    @Override
    public PreviewPagerAdapter.PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_preview, parent, false);
        return new PreviewPagerAdapter.PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        final DocumentFile file = statusList.get(position);
        // A null type, or any type not starting with "video", goes to the image branch; for
        // example video/mp4 plays as a video, while image/jpeg or a file with no known type is
        // shown as an image.
        if (file.getType()!=null && file.getType().startsWith("video")){
            holder.videoView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.VISIBLE);
            holder.videoView.setVideoURI(file.getUri());
            holder.videoView.setOnPreparedListener((MediaPlayer mp) -> {
                // The bar works in milliseconds, the same unit as getCurrentPosition and seekTo,
                // so a 15000 ms clip gives a range of 0 to 15000.
                holder.seekBar.setMax(mp.getDuration());
                mp.start();
                new Thread(new DispatchRunnable(holder, 6)).start();

            });
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only touches seek; progress set by code while polling also fires this
                    // callback and would otherwise seek the video to where it already is.
                    if (fromUser){
                        holder.videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });

            holder.videoView.setOnClickListener(new OnboardingClickListener(holder, 3));
        }else{
            // Holders are recycled, so one last bound to a video must have its video views hidden
            // again here.
            holder.videoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.seekBar.setVisibility(View.GONE);
            Glide.with(context).load(file.getUri()).into(holder.imageView);
        }
    }

    // Updates the seek bar once per second while the video is playing
    public static void pollProgress(@NonNull PreviewViewHolder holder) {
        // The loop ends once playback pauses or finishes; an interrupt is only printed and polling
        // goes on.
        while (holder.videoView.isPlaying()) {
            holder.seekBar.setProgress(holder.videoView.getCurrentPosition());
            try {
                Thread.sleep(1000);
            }catch(InterruptedException e){
                e.printStackTrace();
            }
        }
    }

    public static void togglePlayback(@NonNull PreviewViewHolder holder, View v) {
        if (holder.videoView.isPlaying()) {
            holder.videoView.pause();
        }else{
            holder.videoView.start();
            // A new thread is needed because the previous polling loop ended when playback paused.
            new Thread(() -> pollProgress(holder)).start();
        }
    }
}
