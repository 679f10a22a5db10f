package cyretix.paradva.typo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This class provides an easy way to use custom font in {@link TextView}.
 *
 * Uses the CaviarDreams.ttf font from the assets folder.
 */
public class CanaroTextView extends TextView {

    public CanaroTextView(Context context) {
        this(context, null);
    }

    public CanaroTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanaroTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every constructor ends here, so the font is always set and each view loads it again. A
        // missing asset throws when the view is created.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "CaviarDreams.ttf"));
    }
}
