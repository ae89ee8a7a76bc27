// Stand-in for Glide's BaseRequestOptions: the placeholder and the fit option of a request.
package com.bumptech.glide.request;

public class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected int placeholderId;
    protected boolean fitCenter;

    // Reading chosen for this option: fitCenter (the callers give no hint); applied as the view's scale type.
    public T fitCenter() {
        fitCenter = true;
        return self();
    }

    public T placeholder(int placeholderResId) {
        placeholderId = placeholderResId;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
