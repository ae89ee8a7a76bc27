// Stand-in for media3's Util content-type inference: 0 DASH, 1 SmoothStreaming, 2 HLS, 4 other.
package androidx.media3.common.util;

import android.net.Uri;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Util {
    private static final Pattern ISM_PATH = Pattern.compile("(?:.*\\.)?isml?(?:/(manifest(.*))?)?",
            Pattern.CASE_INSENSITIVE);

    // Decided on the URI's path.
    public static int inferContentType(Uri uri) {
        // An rtsp scheme is still judged by the path here; the library's version returns the RTSP
        // type for it.
        String path = uri.getPath();
        return path == null ? 4 : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return 0;
        }
        if (name.endsWith(".m3u8")) {
            return 2;
        }
        Matcher ism = ISM_PATH.matcher(name);
        if (!ism.matches()) {
            return 4;
        }
        String extensions = ism.group(2);
        if (extensions != null && extensions.contains("format=mpd-time-csf")) {
            return 0;
        }
        if (extensions != null && extensions.contains("format=m3u8-aapl")) {
            return 2;
        }
        return 1;
    }
}
