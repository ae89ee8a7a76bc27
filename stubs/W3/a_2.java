// Stand-in for Google Cast's CastButtonFactory: ties the route button to the app's cast context.
package W3;

import android.content.Context;
import androidx.mediarouter.app.MediaRouteButton;

public class a_2 {
    public static void a(Context context, MediaRouteButton button) {
        button.sessions = b_2.b(context).a();
    }
}
