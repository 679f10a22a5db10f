/*
 * Stand-in for the sheet of the SweetSheet bottom-sheet library (com.mingle), which no package
 * registry serves: it shows its delegate's custom view at the bottom of the given ViewGroup and
 * hides it again, without animation.
 */
package com.mingle.sweetpick;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SweetSheet {

    private final ViewGroup parent;
    private final FrameLayout sheet;

    public SweetSheet(ViewGroup parent) {
        this.parent = parent;
        sheet = new FrameLayout(parent.getContext());
    }

    public void setDelegate(CustomDelegate delegate) {
        sheet.removeAllViews();
        sheet.setBackgroundColor(delegate.backgroundColor);
        sheet.addView(delegate.contentView);
    }

    /** Shows the sheet when hidden, hides it when shown. */
    public void toggle() {
        if (isShow()) {
            parent.removeView(sheet);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(sheet, params);
        } else {
            parent.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
    }

    /** Whether the sheet is showing. */
    public boolean isShow() {
        return sheet.getParent() != null;
    }
}
