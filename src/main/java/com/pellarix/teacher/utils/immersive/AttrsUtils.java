/*
 * Resolves one theme attribute at a time into a color, a boolean or a drawable. Each method wraps
 * the attribute id in a one-element array, reads entry 0 of the TypedArray the context returns,
 * and recycles that array before returning, so callers never handle a TypedArray themselves.
 */
package com.pellarix.teacher.utils.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class AttrsUtils {
    /**
     * Description: 获取color值
     */
    public static int getTypeValueColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // The array holds only attr, so its value always sits at index 0 of the TypedArray.
        int[] array = new int[]{attr,};
        int indexOfAttrTextSize = 0;
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, array);
        // An unresolved attribute gives -1, which as an ARGB int is opaque white, so callers
        // cannot tell it apart from a real white.
        int color = a.getColor(indexOfAttrTextSize, -1);
        // Recycle only after the value is read, because the TypedArray must not be used
        // afterwards.
        a.recycle();
        return color;
    }

    /**
     * Description: 获取boolean值
     */
    public static boolean getTypeValueBoolean(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        int[] array = new int[]{attr,};
        int indexOfAttrTextSize = 0;
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, array);
        // Falls back to false when the attribute has no value.
        boolean res = a.getBoolean(indexOfAttrTextSize, false);
        a.recycle();
        return res;
    }

    /**
     * Description: 获取drawable
     */
    public static Drawable getTypeValuePopWindowImg(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        int[] array = new int[]{attr,};
        int indexOfAttrTextSize = 0;
        TypedArray a = context.obtainStyledAttributes(typedValue.resourceId, array);
        // getDrawable returns null when the attribute has no value, so callers must check the
        // result.
        Drawable img = a.getDrawable(indexOfAttrTextSize);
        a.recycle();
        return img;
    }
}
