/*
 * Span whose click builds a Bundle holding its span id under ACCESSIBILITY_CLICKABLE_SPAN_ID and
 * passes it, with the stored action code, to the listener, so one listener can tell spans apart.
 */
package app.ui.span;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickableActionSpan extends ClickableSpan {

    private final int spanId;
    private final SpanListener listener;
    private final int actionCode;

    public ClickableActionSpan(int spanId, SpanListener listener, int actionCode) {
        this.spanId = spanId;
        this.listener = listener;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(View widget) {
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        listener.onSpanClick(actionCode, args);
    }
}
