// Stand-in for Google Cast's Session: keeps the connected state of the stand-in device.
package W3;

public class h_2 {
    protected boolean connected;

    public boolean a() {
        return connected;
    }
}
