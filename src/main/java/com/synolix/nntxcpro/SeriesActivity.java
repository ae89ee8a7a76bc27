package com.synolix.nntxcpro;

/** Holds the fields the series screen shares; that screen is not part of this project. */
public class SeriesActivity {
    public static int position;
    public static String seriesId;
}
