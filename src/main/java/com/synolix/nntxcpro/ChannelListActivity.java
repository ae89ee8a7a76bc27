package com.synolix.nntxcpro;

/** Holds the field the channel list screen shares; that screen is not part of this project. */
public class ChannelListActivity {
    public static String themeName;
}
