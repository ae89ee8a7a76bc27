// Stand-in for media3's DefaultExtractorsFactory: keeps the mode, flags and caption formats set on it.
package androidx.media3.extractor;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtractorsFactory {
    public int tsMode;
    public int tsFlags;
    public List<Format> subtitleFormats = new ArrayList<>();

    // Flags accumulate (the caller sets two).
    public synchronized void setTsExtractorFlags(int flags) {
        tsFlags |= flags;
    }

    public synchronized void setTsSubtitleFormats(List<Format> formats) {
        subtitleFormats = formats;
    }
}
