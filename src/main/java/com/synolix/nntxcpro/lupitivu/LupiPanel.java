package com.synolix.nntxcpro.lupitivu;

import com.synolix.nntxcpro.encryption.Encrypt;

import storage.PreferenceStore;

/** The Lupi panel: active when the stored panel setting names it. */
public class LupiPanel {
    public static boolean isActive() {
        return PreferenceStore.get().getString("ORT_WHICH_PANEL", "").equals("lupi");
    }

    /** VLC option carrying the panel's stored token (app setting "token", encrypted), or null when inactive or none. */
    public static String getVlcTokenOption() {
        if (!isActive()) {
            return null;
        }
        String token = Encrypt.decrypt(PreferenceStore.context()
                .getSharedPreferences("com.synolix.nntxcpro", 0).getString("token", null));
        return token.isEmpty() ? null : ":http-token=" + token;
    }
}
