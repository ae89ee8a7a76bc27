// Stand-in for media3's ExoPlayer.Builder: keeps what it is given and builds the stand-in player once.
package G0;

import android.content.Context;

public class o_2 {
    public final Context context;
    public S0.q_2 mediaSourceFactory;
    public h_2 loadControl;
    public m_2 renderersFactory;
    public boolean built;

    public o_2(Context context) {
        this.context = context;
    }

    public o_2 c(S0.q_2 factory) {
        mediaSourceFactory = factory;
        return this;
    }

    public o_2 b(h_2 control) {
        loadControl = control;
        return this;
    }

    public o_2 d(m_2 factory) {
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
