/*
 * Stand-in for the custom-view delegate of the SweetSheet bottom-sheet library (com.mingle),
 * which no package registry serves: it holds the custom view the
 * sheet shows and the sheet's background colour. The animation kind is taken but none is played.
 */
package com.mingle.sweetpick;

import android.view.View;

public class CustomDelegate {

    public enum AnimationType {
        DuangLayoutAnimation
    }

    View contentView;
    int backgroundColor;

    public CustomDelegate(boolean swipeable, AnimationType animationType) {
    }

    public void setCustomView(View view) {
        contentView = view;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
