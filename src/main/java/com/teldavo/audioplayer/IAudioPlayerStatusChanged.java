/*
 * Callback that receives an audio player's status change or completion for a URL, with a tag and
 * input parameters.
 */
package com.teldavo.audioplayer;

import java.util.ArrayList;

public interface IAudioPlayerStatusChanged {
    void onAudioPlayerStatusChanged(String url, AudioPlayer audioPlayer, boolean isCompleted, int tag, ArrayList<Object> inputParams);
}
