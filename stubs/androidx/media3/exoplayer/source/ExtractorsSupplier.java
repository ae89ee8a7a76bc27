// Stand-in for the supplier that hands media3 its extractors factory (the int picks the case; it keeps the factory).
package androidx.media3.exoplayer.source;

public class ExtractorsSupplier {
    public final int mode;
    public final Object value;

    public ExtractorsSupplier(int mode, Object value) {
        this.mode = mode;
        this.value = value;
    }
}
