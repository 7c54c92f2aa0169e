/*
 * Shows a fired reminder full screen and plays its sound on a loop until the screen is left.
 * onCreate reads the request code from the launching intent, loads the stored alarm, fills the
 * time, title and message views, then plays either a bundled asset or the device's default sound
 * through the single MediaPlayer field. The close button finishes the activity, and onPause lets
 * go of both that player and the wake lock taken when the alarm broadcast arrived.
 */
package com.teldavo.reminder;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldavo.cit.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmActivity extends Activity implements View.OnClickListener {

    /**
     * Holds whichever player this screen started, from either the asset branch or
     * playDefaultSound; onPause releases it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Takes the first default sound URI that is set, trying alarm, then notification, then
     * ringtone, and plays nothing if all three are null. The player uses the alarm stream, so it
     * follows the alarm volume. Any Exception or Error is printed and swallowed, so the screen
     * still shows, only silently.
     */
    private void playDefaultSound() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (defaultSoundUri == null) {
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (defaultSoundUri == null) {
                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        if (defaultSoundUri != null) {
            try {
                mediaPlayer = MediaPlayer.create(this, defaultSoundUri, null,
                        new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_ALARM).build(),
                        ((AudioManager) getSystemService(AUDIO_SERVICE)).generateAudioSessionId());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                // MediaPlayer.create() returns an already prepared player
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1f, 1f);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        findViewById(R.id.btnClose).setOnClickListener(this);
        // -1 marks a launch without a request code, and such a screen closes at once.
        int requestCode = getIntent().getIntExtra("request_code", -1);
        if (requestCode == -1) {
            finish();
            return;
        }

        Alarm alarm = Alarm.getAlarm(this, requestCode);
        // 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM.
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        // The displayed time is the stored time minus the alarm's timeDifference.
        Date date = new Date(alarm.getTime() - alarm.timeDifference);
        String time = dateFormat.format(date);
        TextView txtTime = findViewById(R.id.txtTime);
        txtTime.setText(time);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(alarm.getTitle());

        TextView txtMessage = findViewById(R.id.txtMessage);
        txtMessage.setText(alarm.getMessage());

        try {
            // An empty path, or the name alarm_tone.mp3 in any letter case, plays the default
            // system sound instead of an asset.
            if (!TextUtils.isEmpty(alarm.getAssetPath()) && !"alarm_tone.mp3".equalsIgnoreCase(alarm.getAssetPath())) {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor descriptor = getAssets().openFd(alarm.getAssetPath());
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor is closed once the player's data source has been set from it.
                descriptor.close();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1f, 1f);
            } else {
                playDefaultSound();
            }
        } catch (IOException e) {
            e.printStackTrace();
            playDefaultSound();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Frees the wake lock that AlarmReceiver acquired, then stops and releases the player.
            WakeLockManager.releaseWakeLock();
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isLooping())) {
                mediaPlayer.pause();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
