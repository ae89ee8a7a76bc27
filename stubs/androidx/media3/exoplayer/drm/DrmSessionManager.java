// Stand-in for media3's DrmSessionManager: only the "DRM unsupported" instance exists.
package androidx.media3.exoplayer.drm;

public final class DrmSessionManager {
    public static final DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager();

    private DrmSessionManager() {
    }
}
