package core;

import android.view.MotionEvent;
import android.view.View;

import com.synolix.nntxcpro.PlayStreamEPGActivity;

/** Touch overlay (case 3): every event goes to the activity's gesture detector. */
public class TouchHandler implements View.OnTouchListener {
    public final PlayStreamEPGActivity activity;

    public TouchHandler(int mode, PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        // Consumed, so the up event that completes a tap arrives too.
        return true;
    }
}
