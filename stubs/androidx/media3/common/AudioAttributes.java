// Stand-in for media3's AudioAttributes: the default (unknown content, media usage).
package androidx.media3.common;

public class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes(0, 1);
    public final int contentType;
    public final int usage;

    private AudioAttributes(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }
}
