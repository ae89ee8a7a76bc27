// Stand-in for AppCompat's AppCompatActivity, the app's base activity: the screen uses only what
// android.app.Activity offers, so nothing is added.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
