// Stand-in for media3's DefaultHlsExtractorFactory: keeps its flags.
package M0;

public class c_2 {
    public final int payloadReaderFlags;
    public final boolean exposeCea608WhenMissingDeclarations;

    public c_2(int flags, boolean exposeCea608) {
        payloadReaderFlags = flags;
        exposeCea608WhenMissingDeclarations = exposeCea608;
    }
}
