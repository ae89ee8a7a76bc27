// Stand-in for media3's DefaultAllocator: keeps its segment size only.
package W0;

public class e_2 {
    public final int individualAllocationSize = 65536;
}
