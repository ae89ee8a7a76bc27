// Stand-in for media3's Format.Builder: id, label, language, sample MIME type, accessibility channel.
package s0;

public class o_2 {
    public String a;
    public String b;
    public String d;
    public String n;
    public int K = -1;
}
