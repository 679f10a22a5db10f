/*
 * Turns a drag on the resize handle into a new width and height for the text box's layout params.
 * ACTION_DOWN records the raw screen point and the box's current size. Each ACTION_MOVE adds the
 * finger's offset and clamps each side between 48 dp and the room from the box's margin to the
 * picture's right or bottom edge. The margins are never written, which keeps the top left corner
 * fixed, and every event goes on to the callback.
 */
package cyretix.paradva.typo.signo.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cyretix.paradva.typo.signo.DisplayUtils;
import cyretix.paradva.typo.signo.EditorHelper;

/**
 * Dragging the resize handle resizes the text box (moveLayout); its top left corner stays put
 * and it does not grow past the picture (templateImage) nor shrink below a handle's room.
 */
public class ResizeTouchListener implements View.OnTouchListener {
    private static final float MIN_SIZE_DP = 48f;

    private final Activity activity;
    private final TouchCallback callback;
    private final View moveLayout;
    private final ImageView templateImage;
    private final EditorHelper editor;
    private float startX, startY;
    private int startWidth, startHeight;

    public ResizeTouchListener(Activity activity, TouchCallback callback, View moveLayout,
                               ImageView templateImage, EditorHelper editor) {
        this.activity = activity;
        this.callback = callback;
        this.moveLayout = moveLayout;
        this.templateImage = templateImage;
        this.editor = editor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveLayout.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                startWidth = moveLayout.getWidth();
                startHeight = moveLayout.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: at density 2 the least side is 96 px; a box 200 px wide at leftMargin
                // 100 in a 400 px picture can grow to 300, and a drag of -150 gives 50, raised to
                // 96.
                int min = DisplayUtils.dpToPx(activity, MIN_SIZE_DP);
                params.width = clamp(startWidth + Math.round(event.getRawX() - startX), min,
                        templateImage.getWidth() - params.leftMargin);
                params.height = clamp(startHeight + Math.round(event.getRawY() - startY), min,
                        editor.getImageHeight() - params.topMargin);
                moveLayout.setLayoutParams(params);
                break;
        }
        callback.onEditorTouch(event);
        return true;
    }

    /**
     * The minimum is applied last, so it wins when the margin leaves less room than 48 dp.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
