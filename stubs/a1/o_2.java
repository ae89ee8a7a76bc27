// Stand-in for media3's DefaultExtractorsFactory: keeps the mode, flags and caption formats set on it.
package a1;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;

public class o_2 {
    public int a;
    public int tsFlags;
    public List<Format> subtitleFormats = new ArrayList<>();

    // Flags accumulate (the caller sets two).
    public synchronized void b(int flags) {
        tsFlags |= flags;
    }

    public synchronized void c(List<Format> formats) {
        subtitleFormats = formats;
    }
}
