/*
 * Turns a drag on the handle into new left and top margins for the text box's RelativeLayout
 * params. ACTION_DOWN records the finger's raw screen point and the starting margins. Each
 * ACTION_MOVE adds the finger's offset to them, clamps the result so the box stays inside the
 * picture, and writes it both to the layout params and to EditorHelper, so a later save draws the
 * text where it is shown. Every event, whatever its action, then goes to the callback.
 */
package cyretix.paradva.typo.signo.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cyretix.paradva.typo.signo.EditorHelper;

/**
 * Dragging the move handle moves the text box (moveLayout) within the picture (templateImage),
 * keeping the editor's margins in step.
 */
public class MoveTouchListener implements View.OnTouchListener {
    private final TouchCallback callback;
    private final View moveLayout;
    private final ImageView templateImage;
    private final EditorHelper editor;
    private float startX, startY;
    private int startLeft, startTop;

    public MoveTouchListener(Activity activity, TouchCallback callback, View moveLayout,
                             ImageView templateImage, EditorHelper editor) {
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
                // Raw screen coordinates stay in one frame while the views move, so the box's own
                // travel doesn't change the measured offset.
                startX = event.getRawX();
                startY = event.getRawY();
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with startLeft 30 and a drag 400 px right the sum is 430; in a 400 px
                // picture with a 100 px box the limit is 300, so the margin becomes 300.
                params.leftMargin = clamp(startLeft + Math.round(event.getRawX() - startX),
                        templateImage.getWidth() - moveLayout.getWidth());
                params.topMargin = clamp(startTop + Math.round(event.getRawY() - startY),
                        editor.getImageHeight() - moveLayout.getHeight());
                editor.setLeftMargin(params.leftMargin);
                editor.setTopMargin(params.topMargin);
                moveLayout.setLayoutParams(params);
                break;
        }
        callback.onEditorTouch(event);
        return true;
    }

    /**
     * When the box is larger than the room, max is negative and the result is 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
