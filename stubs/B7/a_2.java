// Stand-in for a compiled lambda supplier (case n keeps the object it holds): the extractors supplier.
package B7;

public class a_2 {
    public final int n;
    public final Object value;

    public a_2(int n, Object value) {
        this.n = n;
        this.value = value;
    }
}
