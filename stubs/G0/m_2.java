// Stand-in for media3's DefaultRenderersFactory: keeps the extension renderer mode only.
package G0;

import android.content.Context;

public class m_2 {
    public final Context context;
    public int extensionRendererMode;

    public m_2(Context context) {
        this.context = context;
    }

    public m_2 e(int mode) {
        extensionRendererMode = mode;
        return this;
    }
}
