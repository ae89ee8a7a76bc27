// Stand-in for media3's Format: id, label, language, sample MIME type, accessibility channel.
package s0;

public class p_2 {
    public final String a;
    public final String b;
    public final String d;
    public final String o;
    public final int accessibilityChannel;

    public p_2(o_2 builder) {
        a = builder.a;
        b = builder.b;
        d = builder.d;
        o = builder.n;
        accessibilityChannel = builder.K;
    }
}
