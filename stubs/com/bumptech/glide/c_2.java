// Stand-in for Glide's entry point (Glide.with): gives the request manager of a Context.
package com.bumptech.glide;

import android.content.Context;

public class c_2 {
    public static p_2 d(Context context) {
        return new p_2(context);
    }
}
