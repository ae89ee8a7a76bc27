// Stand-in for the compiler's outlined log and text helpers.
package android.support.v4.media;

import android.util.Log;

public class a_2 {
    public static void x(String a, String b, String tag) {
        Log.d(tag, a + b);
    }

    public static String j(int value, String prefix) {
        return prefix + value;
    }
}
