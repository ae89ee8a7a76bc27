// Stand-in for LibVLC's LibVLC instance (native engine): keeps its options and whether it was released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    public final ArrayList<String> options;
    public boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = options;
    }

    public void release() {
        released = true;
    }
}
