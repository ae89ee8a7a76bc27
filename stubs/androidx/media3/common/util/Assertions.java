// Stand-in for media3's Assertions.checkState.
package androidx.media3.common.util;

/**
 * Always checks, unlike media3, where assertions can be switched off.
 */
public class Assertions {
    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
