/*
 * An ImageView that always comes out square: it lets ImageView measure normally, then replaces the
 * result with the measured width on both sides.
 */
package cyretix.paradva.typo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Resizable_image extends ImageView {

	public Resizable_image(Context context) {
		super(context);
	}

	public Resizable_image(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Resizable_image(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first, because getMeasuredWidth only holds a valid value after the parent class
        // has measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
    

        // keep the view square, using the measured width for both sides
        setMeasuredDimension(width, width);

    }

}
