// Stand-in for media3's TrackGroup: a track type (1 audio, 2 video, 3 text) and its formats.
package s0;

public class V_2 {
    public final int c;
    public final p_2[] formats;

    public V_2(int type, p_2... formats) {
        c = type;
        this.formats = formats;
    }
}
