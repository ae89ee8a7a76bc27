// Stand-in for LibVLC's HWDecoderUtil: the audio output the device list gives the running device.
package org.videolan.libvlc.util;

import android.os.Build;

public class HWDecoderUtil {
    public enum AudioOutput { OPENSLES, AUDIOTRACK, ALL }

    // Amazon devices are listed for OpenSL ES; any other device may use every output.
    public static AudioOutput getAudioOutputFromDevice() {
        if ("Amazon".equals(Build.BRAND) || "Amazon".equals(Build.MANUFACTURER)) {
            return AudioOutput.OPENSLES;
        }
        return AudioOutput.ALL;
    }
}
