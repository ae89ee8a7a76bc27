// Stand-in for Glide's Preconditions.checkState.
package com.bumptech.glide;

public class f_2 {
    public static void v(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
