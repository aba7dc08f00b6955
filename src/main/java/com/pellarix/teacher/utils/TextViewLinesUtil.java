/*
 * Predicts how many lines a TextView's current text will take at a given width, without waiting
 * for layout, by building a StaticLayout set up like the view. The count is then capped by the
 * view's max-lines setting.
 */
package com.pellarix.teacher.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

/**
 * 描述：textview 帮助类
 */
public class TextViewLinesUtil {

    /**
     * 方法描述：获取textview最大行数
     *
     * @param textView textview
     * @param maxWidth 控件最大宽度
     * @return textview最大行数
     */
    public static int getTextViewLines(TextView textView, int maxWidth) {
        // maxWidth is the whole view width; the compound paddings (padding plus any compound
        // drawables) are removed to get the width that text can wrap in.
        int textWidth = maxWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        int result;
        // StaticLayout.Builder exists only from API 23; older versions use the constructor, which
        // takes fewer of the view's settings.
        if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout staticLayout = getStaticLayout23(textView, textWidth);
            result = staticLayout.getLineCount();
        } else {
            StaticLayout staticLayout = getStaticLayout(textView, textWidth);
            result = staticLayout.getLineCount();
        }

        int maxLines = textView.getMaxLines();
        // -1 is treated as no limit; otherwise the smaller of the computed count and maxLines is
        // returned.
        if (maxLines == -1 || maxLines > result) {
            return result;
        }

        return maxLines;
    }

    /**
     * 方法描述：Android 6.0 中计算 StaticLayout
     * <p></p>
     *
     * @param textView  textview
     * @param textWidth 文本可用宽度
     * @return StaticLayout
     */
    private static StaticLayout getStaticLayout23(TextView textView, int textWidth) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(),
                textView.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode can only be set from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Set the ellipsize
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            // Ellipsizing is applied only when the view has no KeyListener, that is, for
            // non-editable text, and the ellipsized width equals the wrap width.
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(textWidth);
        }

        return builder.build();
    }

    /**
     * 方法描述：Android 6.0 以下计算 StaticLayout
     * <p></p>
     *
     * @param textView  textview
     * @param textWidth 文本可用宽度
     * @return StaticLayout
     */
    private static StaticLayout getStaticLayout(TextView textView, int textWidth) {
        // The constructor takes line spacing as multiplier then extra, the reverse of the
        // builder's setLineSpacing(extra, multiplier).
        return new StaticLayout(textView.getText(), 0, textView.getText().length(),
                textView.getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(), textView.getEllipsize(), textWidth);
    }
}
