// Stand-in for Google Cast's SessionManagerListener.
package W3;

public interface j_2 {
    default void onSessionStarted(d_2 s) {
    }

    default void onSessionEnded(d_2 s) {
    }
}
