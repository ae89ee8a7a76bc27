package com.synolix.nntxcpro;

/** Holds the field the categories screen shares; that screen is not part of this project. */
public class CategoriesActivity {
    public static boolean reloadRequired;
}
