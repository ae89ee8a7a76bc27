// Stand-in for LibVLC's IVLCVout: the video output the player draws into.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {
    void setVideoView(SurfaceView view);

    void attachViews();

    void setWindowSize(int width, int height);
}
