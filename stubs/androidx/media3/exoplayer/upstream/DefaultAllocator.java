// Stand-in for media3's DefaultAllocator: keeps its segment size only.
package androidx.media3.exoplayer.upstream;

public class DefaultAllocator {
    public final int individualAllocationSize = 65536;
}
