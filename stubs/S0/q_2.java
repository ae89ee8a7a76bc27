// Stand-in for media3's DefaultMediaSourceFactory: keeps the data source factory it reads through.
package S0;

public class q_2 {
    public final y0.h_2 dataSourceFactory;

    public q_2(y0.h_2 dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }
}
