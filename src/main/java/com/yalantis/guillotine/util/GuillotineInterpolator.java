/*
 * Maps time to a value that climbs quadratically to 1, then bounces twice with small dips; each
 * piece meets the next at 1, so the curve never jumps.
 */
package com.yalantis.guillotine.util;

import android.animation.TimeInterpolator;

/**
 * Piecewise quadratic interpolator that reaches 1.0, dips slightly and settles back at 1.0.
 */
public class GuillotineInterpolator implements TimeInterpolator {


    @Override
    public float getInterpolation(float aTime) {
        if (aTime < 0.46667f) {
            // At 0.46667 this gives about 1.0.
            return swing(aTime);
        } else if (aTime < 0.73333f) {
            // Dips to about 0.956 at 0.6 and is back at 1.0 by 0.73333.
            return firstBounce(aTime);
        } else {
            return secondBounce(aTime);
        }
    }

    private float swing(float x) {
        return 4.592f * x * x;
    }

    private float firstBounce(float x) {
        return 2.5f * x * x - 3.0f * x + 1.85556f;
    }

    private float secondBounce(float x) {
        return 0.625f * x * x - 1.083f * x + 1.458f;
    }


}
