/*
 * Wraps one SpannableString in a chainable builder. of copies the source into a new spannable,
 * each setter attaches a span and returns the same builder, and getText hands back the styled
 * text. Spans accumulate on that one shared text, so setters can be chained in any order.
 */
package app.file;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

/**
 * Span构建工具
 */
public class SpanBuilder {

    private SpannableString text;

    private SpanBuilder(CharSequence source) {
        text = new SpannableString(source);
    }

    public static SpanBuilder of(CharSequence source) {
        return new SpanBuilder(source);
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * 根据参考字体大小的相对大小来设置文本大小。
     *
     * @param relativeSize 表示文本的大小。
     * @param begin        类型应用的起点（包括）。
     * @param end          类型应用的终点（不包括）。
     */
    public SpanBuilder setRelativeSize(float relativeSize, int begin, int end) {
        // INCLUSIVE_INCLUSIVE lets the span grow when text is inserted at either edge; begin and
        // end must lie within the text, or setSpan throws.
        text.setSpan(new RelativeSizeSpan(relativeSize), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return this;
    }

    /**
     * 显示经过删除线的文本。
     *
     * @param begin 类型应用的起点（包括）。
     * @param end   类型应用的终点（不包括）。
     */
    public SpanBuilder setStrikethrough(int begin, int end) {
        // E.g. of("12 34").setStrikethrough(3, 5) strikes through only "34".
        text.setSpan(new StrikethroughSpan(), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return this;
    }
}
