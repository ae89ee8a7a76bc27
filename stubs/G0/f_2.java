// Stand-in for media3's DefaultLoadControl.Builder: the library's defaults and argument checks, built once.
package G0;

import W0.e_2;

public class f_2 {
    public boolean n;
    public e_2 b;
    public int k = -1;
    public int minBufferMs = 50000;
    public int maxBufferMs = 50000;
    public int bufferForPlaybackMs = 2500;
    public int bufferForPlaybackAfterRebufferMs = 5000;
    public boolean prioritizeTimeOverSizeThresholds;

    public f_2 b(int minMs, int maxMs, int playbackMs, int rebufferMs) {
        checkState();
        atLeast(playbackMs, 0, "bufferForPlaybackMs", "0");
        atLeast(rebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
        atLeast(minMs, playbackMs, "minBufferMs", "bufferForPlaybackMs");
        atLeast(minMs, rebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        atLeast(maxMs, minMs, "maxBufferMs", "minBufferMs");
        minBufferMs = minMs;
        maxBufferMs = maxMs;
        bufferForPlaybackMs = playbackMs;
        bufferForPlaybackAfterRebufferMs = rebufferMs;
        return this;
    }

    public f_2 c() {
        checkState();
        prioritizeTimeOverSizeThresholds = true;
        return this;
    }

    public h_2 a() {
        checkState();
        n = true;
        if (b == null) {
            b = new e_2();
        }
        return new h_2(this);
    }

    private void checkState() {
        if (n) {
            throw new IllegalStateException();
        }
    }

    private static void atLeast(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
