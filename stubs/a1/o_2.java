// Stand-in for media3's DefaultExtractorsFactory: keeps the mode, flags and caption formats set on it.
package a1;

import java.util.ArrayList;
import java.util.List;

import s0.p_2;

public class o_2 {
    public int a;
    public int tsFlags;
    public List<p_2> subtitleFormats = new ArrayList<>();

    // Flags accumulate (the caller sets two).
    public synchronized void b(int flags) {
        tsFlags |= flags;
    }

    public synchronized void c(List<p_2> formats) {
        subtitleFormats = formats;
    }
}
