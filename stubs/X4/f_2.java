// Stand-in for media3's DefaultLoadErrorHandlingPolicy: keeps the retry count it applies.
package X4;

public class f_2 {
    public final int minimumLoadableRetryCount = 3;
}
