// Stand-in for Glide's BaseRequestOptions: the placeholder and the fit option of a request.
package com.bumptech.glide;

public class a_2 {
    protected int placeholderId;
    protected boolean fitCenter;

    // Reading chosen for h(): fitCenter (the callers give no hint); applied as the view's scale type.
    public a_2 h() {
        fitCenter = true;
        return this;
    }

    public a_2 g(int placeholderResId) {
        placeholderId = placeholderResId;
        return this;
    }
}
