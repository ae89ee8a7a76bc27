// Stand-in for Glide's RequestManager: starts a request for an image URL.
package com.bumptech.glide;

import android.content.Context;

public class p_2 {
    public final Context context;

    public p_2(Context context) {
        this.context = context;
    }

    public n_2 n(String url) {
        return new n_2(url);
    }
}
