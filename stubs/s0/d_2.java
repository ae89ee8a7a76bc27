// Stand-in for media3's AudioAttributes: the default (unknown content, media usage).
package s0;

public class d_2 {
    public static final d_2 b = new d_2(0, 1);
    public final int contentType;
    public final int usage;

    private d_2(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }
}
