// Stand-in for media3's Format: id, label, language, sample MIME type, accessibility channel.
package androidx.media3.common;

public class Format {
    // Format.Builder: id, label, language, sample MIME type, accessibility channel.
    public static final class Builder {
        public String id;
        public String label;
        public String language;
        public String sampleMimeType;
        public int accessibilityChannel = -1;
    }

    public final String id;
    public final String label;
    public final String language;
    public final String sampleMimeType;
    public final int accessibilityChannel;

    public Format(Builder builder) {
        id = builder.id;
        label = builder.label;
        language = builder.language;
        sampleMimeType = builder.sampleMimeType;
        accessibilityChannel = builder.accessibilityChannel;
    }
}
