// Stand-in for a compiled lambda supplier (the int picks the case, which keeps the object it holds): the extractors supplier.
package androidx.media3.exoplayer.source;

public class ExtractorsSupplier {
    public final int mode;
    public final Object value;

    public ExtractorsSupplier(int mode, Object value) {
        this.mode = mode;
        this.value = value;
    }
}
