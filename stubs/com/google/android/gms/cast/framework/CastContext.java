// Stand-in for Google Cast's CastContext: one per application, holding its session manager.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext shared;

    private final Context application;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context application) {
        this.application = application;
    }

    /**
     * There is no main-thread check or manifest options provider here, while Cast's
     * getSharedInstance requires both.
     */
    public static CastContext getSharedInstance(Context context) {
        Context application = context.getApplicationContext();
        if (shared == null || shared.application != application) {
            shared = new CastContext(application);
        }
        return shared;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
