package cyretix.paradva.typo.signo;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * The text of a signography picture. Its default font size is the one its layout gives; while
 * auto-fit is on, the text takes the largest size at which all its lines fit the room its parent
 * (the text box) leaves it.
 */
public class EditorEditText extends EditText {
    private static final int MIN_FIT_SIZE = 4;

    private final float defFontSize;
    private boolean autoFit;

    public EditorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        defFontSize = getTextSize();
    }

    /**
     * The font size, in pixels, the text had when it was created.
     */
    public float getDefFontSize() {
        return defFontSize;
    }

    public void setAutoFitEnable(boolean enable) {
        autoFit = enable;
        if (enable) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoFit && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            fitText(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitText(int width, int height) {
        // One pixel is kept for the cursor.
        int room = width - getCompoundPaddingLeft() - getCompoundPaddingRight() - 1;
        int roomHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        String[] lines = getText().toString().split("\n", -1);
        TextPaint paint = new TextPaint(getPaint());
        int low = MIN_FIT_SIZE;
        int high = Math.max(low, roomHeight);
        while (low < high) {
            int size = (low + high + 1) / 2;
            if (fits(paint, size, lines, room, roomHeight)) {
                low = size;
            } else {
                high = size - 1;
            }
        }
        if (low != (int) getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        }
    }

    private static boolean fits(Paint paint, int size, String[] lines, int width, int height) {
        paint.setTextSize(size);
        if (lines.length * paint.getFontMetricsInt(null) > height) {
            return false;
        }
        for (String line : lines) {
            if (paint.measureText(line) > width) {
                return false;
            }
        }
        return true;
    }
}
