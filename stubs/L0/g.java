// Stand-in for media3's DrmSessionManager: only the "DRM unsupported" instance exists.
package L0;

public final class g {
    public static final g a = new g();

    private g() {
    }
}
