/*
 * A chainable SpannableStringBuilder; each styled append applies its spans to that appended piece
 * only.
 */
package com.brinelia.convenitenbuy.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 可连写的带样式文字：new Spanny(文字, 样式...).append(文字, 样式...).appendText(文字)
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny(CharSequence text, Object... spans) {
        append(text, spans);
    }

    /**
     * 追加一段文字，并给这一段套上所有样式
     */
    public Spanny append(CharSequence text, Object... spans) {
        if (text == null) {
            return this;
        }
        // Start index of the new piece. For example, appending "ab" after "xyz" styles the range 3
        // to 5.
        int start = length();
        super.append(text);
        for (Object span : spans) {
            // EXCLUSIVE_EXCLUSIVE keeps later appends from growing into this span. Setting a span
            // object that is already attached moves it instead of adding a second copy, so each
            // span instance belongs in only one append.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * 追加不带样式的文字
     */
    public Spanny appendText(CharSequence text) {
        super.append(text);
        return this;
    }
}
