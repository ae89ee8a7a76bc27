// Stand-in for Glide's RequestBuilder: placeholder at once, image read from its URL (http(s) or file)
// off the main thread, decoded with BitmapFactory and set on the main thread; a failure keeps the placeholder.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import com.bumptech.glide.request.BaseRequestOptions;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder extends BaseRequestOptions<RequestBuilder> {
    // The latest request of each view; an older load finishing later is dropped, as Glide clears it.
    private static final Map<ImageView, RequestBuilder> LATEST = new WeakHashMap<>();

    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    public void into(ImageView view) {
        LATEST.put(view, this);
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = load();
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (LATEST.get(view) == this) {
                        if (fitCenter) {
                            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private Bitmap load() {
        try {
            URLConnection connection = new URL(url).openConnection();
            // 2500 ms is Glide's default fetch timeout.
            connection.setConnectTimeout(2500);
            connection.setReadTimeout(2500);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
