// Stand-in for LibVLC's Media: keeps the URI, per-item options, hardware decoding choice and release.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;

public class Media {
    public final LibVLC libVlc;
    public final Uri uri;
    public final ArrayList<String> options = new ArrayList<>();
    public boolean hwDecoderEnabled;
    public boolean hwDecoderForced;
    public boolean released;

    public Media(LibVLC libVlc, Uri uri) {
        this.libVlc = libVlc;
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    /**
     * Only records the flags; LibVLC's Media turns them into codec options on the item.
     */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
        hwDecoderForced = force;
    }

    public void release() {
        released = true;
    }
}
