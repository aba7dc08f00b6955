/*
 * Supplies an Android Interpolator whose output follows a fixed table of samples taken at equal
 * steps of input. The inherited getInterpolation returns 0 or 1 for input at or beyond the ends.
 * In between it picks the sample at or below the input and blends linearly toward the next one, so
 * the table alone sets the curve.
 */
package com.pellarix.teacher.homepages.dynamic.tablayout.interpolator;

public class FastInSlowOutInterpolator extends LookupTableInterpolator {

    /**
     * The 201 values rise from 0 at the first entry to 1 at the last two, changing little near
     * both ends and most in the middle. With 201 entries the step is 1/200 = 0.005, so input
     * 0.5025 gives position 100 and weight 0.5, halfway between entries 100 and 101.
     */
    public static final float[] FAST_IN_SLOW_OUT = new float[]{
            0.0000f, 0.0001f, 0.0001f, 0.0002f, 0.0003f, 0.0005f, 0.0007f, 0.0009f, 0.0011f,
            0.0014f, 0.0016f, 0.0020f, 0.0023f, 0.0027f, 0.0031f, 0.0036f, 0.0040f, 0.0045f,
            0.0051f, 0.0056f, 0.0063f, 0.0069f, 0.0076f, 0.0083f, 0.0090f, 0.0098f, 0.0106f,
            0.0115f, 0.0123f, 0.0133f, 0.0142f, 0.0152f, 0.0163f, 0.0174f, 0.0185f, 0.0197f,
            0.0209f, 0.0221f, 0.0234f, 0.0247f, 0.0261f, 0.0275f, 0.0290f, 0.0305f, 0.0321f,
            0.0337f, 0.0354f, 0.0371f, 0.0388f, 0.0406f, 0.0425f, 0.0444f, 0.0464f, 0.0484f,
            0.0505f, 0.0526f, 0.0548f, 0.0571f, 0.0594f, 0.0618f, 0.0642f, 0.0667f, 0.0693f,
            0.0719f, 0.0746f, 0.0773f, 0.0802f, 0.0831f, 0.0861f, 0.0891f, 0.0922f, 0.0954f,
            0.0987f, 0.1021f, 0.1055f, 0.1091f, 0.1127f, 0.1164f, 0.1202f, 0.1240f, 0.1280f,
            0.1321f, 0.1362f, 0.1405f, 0.1449f, 0.1493f, 0.1539f, 0.1586f, 0.1634f, 0.1683f,
            0.1734f, 0.1785f, 0.1838f, 0.1892f, 0.1947f, 0.2004f, 0.2062f, 0.2121f, 0.2182f,
            0.2244f, 0.2308f, 0.2374f, 0.2441f, 0.2509f, 0.2579f, 0.2651f, 0.2725f, 0.2801f,
            0.2878f, 0.2957f, 0.3039f, 0.3122f, 0.3207f, 0.3294f, 0.3384f, 0.3475f, 0.3569f,
            0.3665f, 0.3763f, 0.3864f, 0.3967f, 0.4072f, 0.4180f, 0.4290f, 0.4403f, 0.4518f,
            0.4635f, 0.4754f, 0.4876f, 0.5000f, 0.5126f, 0.5254f, 0.5384f, 0.5515f, 0.5648f,
            0.5783f, 0.5918f, 0.6054f, 0.6190f, 0.6327f, 0.6464f, 0.6600f, 0.6735f, 0.6869f,
            0.7002f, 0.7133f, 0.7262f, 0.7389f, 0.7513f, 0.7634f, 0.7752f, 0.7867f, 0.7979f,
            0.8087f, 0.8192f, 0.8293f, 0.8390f, 0.8484f, 0.8574f, 0.8661f, 0.8743f, 0.8823f,
            0.8899f, 0.8971f, 0.9041f, 0.9107f, 0.9170f, 0.9229f, 0.9286f, 0.9340f, 0.9392f,
            0.9440f, 0.9486f, 0.9529f, 0.9570f, 0.9609f, 0.9645f, 0.9679f, 0.9711f, 0.9741f,
            0.9769f, 0.9795f, 0.9820f, 0.9842f, 0.9863f, 0.9882f, 0.9899f, 0.9915f, 0.9929f,
            0.9942f, 0.9954f, 0.9964f, 0.9973f, 0.9980f, 0.9986f, 0.9991f, 0.9995f, 0.9998f,
            0.9999f, 1.0000f, 1.0000f
    };

    public FastInSlowOutInterpolator() {
        super(FAST_IN_SLOW_OUT);
    }
}
