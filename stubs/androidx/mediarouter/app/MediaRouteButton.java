// Stand-in for androidx MediaRouteButton: a press selects the stand-in cast device (no chooser dialog).
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.google.android.gms.cast.framework.SessionManager;

public class MediaRouteButton extends View {
    public SessionManager sessions;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (sessions != null) {
            sessions.toggleSession();
        }
        return true;
    }
}
