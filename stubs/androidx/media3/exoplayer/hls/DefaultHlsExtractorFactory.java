// Stand-in for media3's DefaultHlsExtractorFactory: keeps its flags.
package androidx.media3.exoplayer.hls;

/**
 * This stub only stores its flags, whereas media3's factory creates the HLS extractors from them.
 */
public class DefaultHlsExtractorFactory {
    public final int payloadReaderFlags;
    public final boolean exposeCea608WhenMissingDeclarations;

    public DefaultHlsExtractorFactory(int flags, boolean exposeCea608) {
        payloadReaderFlags = flags;
        exposeCea608WhenMissingDeclarations = exposeCea608;
    }
}
