// Stand-in for Google Cast's CastButtonFactory: ties the route button to the app's cast context.
package com.google.android.gms.cast.framework;

import android.content.Context;
import androidx.mediarouter.app.MediaRouteButton;

public class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.sessions = CastContext.getSharedInstance(context).getSessionManager();
    }
}
