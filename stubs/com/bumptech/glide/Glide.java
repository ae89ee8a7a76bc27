// Stand-in for Glide's entry point (Glide.with): gives the request manager of a Context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
