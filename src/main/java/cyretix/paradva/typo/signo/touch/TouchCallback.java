package cyretix.paradva.typo.signo.touch;

import android.view.MotionEvent;

/**
 * Hears each touch on the text box's move and resize handles.
 */
public interface TouchCallback {
    void onEditorTouch(MotionEvent event);
}
