// Stand-in for media3's DefaultLoadErrorHandlingPolicy: keeps the retry count it applies.
package androidx.media3.exoplayer.upstream;

public class DefaultLoadErrorHandlingPolicy {
    public final int minimumLoadableRetryCount = 3;
}
