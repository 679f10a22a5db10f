/*
 * Shapes animation time with three quadratic pieces, each starting and ending at 0, so the output
 * swings out and back rather than moving from 0 to 1.
 */
package com.yalantis.guillotine.util;

import android.animation.TimeInterpolator;

/**
 * Piecewise quadratic interpolator made of three segments.
 */
public class ActionBarInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float aTime) {
        if (aTime < 0.375f) {
            // Peaks at 1 when aTime is 0.1875, then falls back to 0 at 0.375.
            return (-28.4444f) * aTime * aTime + 10.66667f * aTime;
        } else if (aTime < 0.625f) {
            return 21.33312f * aTime * aTime + (-21.33312f) * aTime + 4.99995f;
        } else {
            return (-9.481481f) * aTime * aTime + 15.40741f * aTime +
                    (-5.925926f);
        }
    }
}
