// Stand-in for media3's DefaultLoadControl: keeps the buffer values it was built with.
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.upstream.DefaultAllocator;

/**
 * Unlike media3's DefaultLoadControl, the built object only holds these values and makes no
 * buffering or loading decisions, so tests on it show what the caller configured but not how
 * playback buffers.
 */
public class DefaultLoadControl {
    // DefaultLoadControl.Builder: the library's defaults and argument checks, built once.
    public static final class Builder {
        public boolean buildCalled;
        public DefaultAllocator allocator;
        /**
         * This stub has no setter for this value, so every built control keeps -1, media3's unset
         * value.
         */
        public int targetBufferBytes = -1;
        public int minBufferMs = 50000;
        public int maxBufferMs = 50000;
        public int bufferForPlaybackMs = 2500;
        public int bufferForPlaybackAfterRebufferMs = 5000;
        public boolean prioritizeTimeOverSizeThresholds;

        public Builder setBufferDurationsMs(int minMs, int maxMs, int playbackMs, int rebufferMs) {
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

        // The library's setPrioritizeTimeOverSizeThresholds(true).
        public Builder setPrioritizeTimeOverSizeThresholds() {
            checkState();
            prioritizeTimeOverSizeThresholds = true;
            return this;
        }

        public DefaultLoadControl build() {
            checkState();
            buildCalled = true;
            if (allocator == null) {
                allocator = new DefaultAllocator();
            }
            return new DefaultLoadControl(this);
        }

        private void checkState() {
            if (buildCalled) {
                throw new IllegalStateException();
            }
        }

        private static void atLeast(int value, int min, String name, String minName) {
            if (value < min) {
                throw new IllegalArgumentException(name + " cannot be less than " + minName);
            }
        }
    }

    public final DefaultAllocator allocator;
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int targetBufferBytes;
    public final boolean prioritizeTimeOverSizeThresholds;

    DefaultLoadControl(Builder builder) {
        allocator = builder.allocator;
        minBufferMs = builder.minBufferMs;
        maxBufferMs = builder.maxBufferMs;
        bufferForPlaybackMs = builder.bufferForPlaybackMs;
        bufferForPlaybackAfterRebufferMs = builder.bufferForPlaybackAfterRebufferMs;
        targetBufferBytes = builder.targetBufferBytes;
        prioritizeTimeOverSizeThresholds = builder.prioritizeTimeOverSizeThresholds;
    }
}
