// Stand-in for media3's ExoPlayer.Builder: keeps what it is given and builds the stand-in player once.
package G0;

import android.content.Context;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

public class o_2 {
    public final Context context;
    public DefaultMediaSourceFactory mediaSourceFactory;
    public DefaultLoadControl loadControl;
    public DefaultRenderersFactory renderersFactory;
    public boolean built;

    public o_2(Context context) {
        this.context = context;
    }

    public o_2 c(DefaultMediaSourceFactory factory) {
        mediaSourceFactory = factory;
        return this;
    }

    public o_2 b(DefaultLoadControl control) {
        loadControl = control;
        return this;
    }

    public o_2 d(DefaultRenderersFactory factory) {
        renderersFactory = factory;
        return this;
    }

    public G a() {
        if (built) {
            throw new IllegalStateException();
        }
        built = true;
        return new G(this);
    }
}
