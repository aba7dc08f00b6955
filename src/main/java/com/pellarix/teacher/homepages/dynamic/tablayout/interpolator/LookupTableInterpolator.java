package com.pellarix.teacher.homepages.dynamic.tablayout.interpolator;

import android.view.animation.Interpolator;

/**
 * Maps [0, 1] onto a sampled curve by blending the two neighbouring samples.
 */
abstract class LookupTableInterpolator implements Interpolator {

    private final float[] mValues;
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        // Needs at least two values. With 201 values the step is 0.005.
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        // Inputs outside [0, 1] are clamped, and exactly 1 returns 1 whatever the last entry is.
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // Calculate index - We use min with length - 2 to avoid IndexOutOfBoundsException when
        // we lerp (linearly interpolate) in the return statement
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);

        // Calculate values to account for small offsets as the lookup table has discrete values
        float quantized = position * mStepSize;
        // Example with 201 values: input 0.6475 gives position 129 and weight 0.5, halfway between
        // entries 129 and 130.
        float diff = input - quantized;
        float weight = diff / mStepSize;

        // Linearly interpolate between the table values
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
