// Stand-in for the compiler's outlined StringBuilder of five parts.
package com.google.android.gms.internal.measurement;

public class s2_2 {
    public static StringBuilder n(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
