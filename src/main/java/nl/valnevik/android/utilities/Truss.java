package nl.valnevik.android.utilities;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: every span pushed covers the text appended until it is popped again.
 */
public class Truss {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final Deque<Span> mStack = new ArrayDeque<>();

    public Truss append(String text) {
        mBuilder.append(text);
        return this;
    }

    public Truss pushSpan(Object span) {
        mStack.push(new Span(mBuilder.length(), span));
        return this;
    }

    public Truss popSpan() {
        Span span = mStack.pop();
        mBuilder.setSpan(span.span, span.start, mBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Spans still open end at the end of the text.
     */
    public CharSequence build() {
        while (!mStack.isEmpty()) {
            popSpan();
        }
        return mBuilder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
