package ui;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/** Both volume bars (cases 0, 1): a user change sets the music stream volume, bar 0..100. */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public VolumeSeekListener(int mode) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            AudioManager audio = (AudioManager) seekBar.getContext().getSystemService(Context.AUDIO_SERVICE);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress * max / 100, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing happens at the start of a drag; each change applies at once
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // nothing to finish: the last change is already applied
    }
}
