// Stand-in for media3's DefaultRenderersFactory: keeps the extension renderer mode only.
package androidx.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory {
    public final Context context;
    public int extensionRendererMode;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public DefaultRenderersFactory setExtensionRendererMode(int mode) {
        extensionRendererMode = mode;
        return this;
    }
}
