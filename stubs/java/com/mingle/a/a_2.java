/*
 * Stand-in for the custom-view delegate of the SweetSheet bottom-sheet library (com.mingle),
 * which no package registry serves: it holds the custom view the
 * sheet shows and the sheet's background colour. The animation kind is taken but none is played.
 */
package com.mingle.a;

import android.view.View;

public class a_2 {

    public enum b_2 {
        DuangLayoutAnimation
    }

    View contentView;
    int backgroundColor;

    public a_2(boolean swipeable, b_2 animationType) {
    }

    public void a(View view) {
        contentView = view;
    }

    public void a(int color) {
        backgroundColor = color;
    }
}
