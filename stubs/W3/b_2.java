// Stand-in for Google Cast's CastContext: one per application, holding its session manager.
package W3;

import android.content.Context;

public class b_2 {
    private static b_2 shared;

    private final Context application;
    private final i_2 sessionManager = new i_2();

    private b_2(Context application) {
        this.application = application;
    }

    public static b_2 b(Context context) {
        Context application = context.getApplicationContext();
        if (shared == null || shared.application != application) {
            shared = new b_2(application);
        }
        return shared;
    }

    public i_2 a() {
        return sessionManager;
    }
}
