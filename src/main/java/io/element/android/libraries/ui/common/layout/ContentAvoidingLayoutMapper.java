/*
 * Callback that turns a finished text layout into a ContentAvoidingLayoutData and hands it to a
 * wrapped function. The kind fixed at construction selects between a Compose TextLayoutResult and
 * a platform android.text.Layout. Both branches measure where the last line ends and where its
 * bottom lies, and add a fixed horizontal offset to the two widths but not to the heights.
 */
package io.element.android.libraries.ui.common.layout;

import android.text.Layout;

import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class ContentAvoidingLayoutMapper implements Function1 {
    // 0 maps a TextLayoutResult, anything else an android.text.Layout
    public final int kind;
    /**
     * Receives the computed ContentAvoidingLayoutData, at most once per invoke.
     */
    public final Function1 callback;
    /**
     * Added to contentWidth and nonOverlappingContentWidth only; heights are passed through
     * unchanged.
     */
    public final int offset;

    public ContentAvoidingLayoutMapper(Function1 callback, int offset, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj) {
        int lineEnd;
        int lineBottom;
        switch (this.kind) {
            case 0:
                TextLayoutResult it = (TextLayoutResult) obj;
                MultiParagraph multiParagraph = it.getMultiParagraph();
                int lineCount = multiParagraph.getLineCount();
                ResolvedTextDirection resolvedTextDirection = null;
                // Only the first paragraph's direction is read; any failure other than
                // cancellation leaves it null, which is then handled like left-to-right.
                // Cancellation is rethrown so coroutine cancellation still propagates.
                try {
                    resolvedTextDirection = it.getParagraphDirection(0);
                } catch (CancellationException e) {
                    throw e;
                } catch (Exception unused) {
                }
                if (resolvedTextDirection == null) {
                    lineEnd = MathKt.roundToInt(it.getLineRight(lineCount - 1));
                } else {
                    // Ordinal 0 (Ltr) ends the last line at its right edge, ordinal 1 (Rtl) at its
                    // left edge; any other ordinal returns null without calling the callback.
                    switch (resolvedTextDirection.ordinal()) {
                        case 0:
                            lineEnd = MathKt.roundToInt(it.getLineRight(lineCount - 1));
                            break;
                        case 1:
                            lineEnd = MathKt.roundToInt(it.getLineLeft(lineCount - 1));
                            break;
                        default:
                            DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                            return null;
                    }
                }
                int textLineBottom = MathKt.roundToInt(multiParagraph.getLineBottom(lineCount - 1));
                // The width is read from the upper 32 bits and the height from the lower 32; for
                // example width 300, height 40 and offset 8 give contentWidth 308 and
                // contentHeight 40.
                long size = TextLayoutCalls.size(it);
                this.callback.invoke(new ContentAvoidingLayoutData(this.offset + ((int) (size >> 32)), (int) (size & 4294967295L), this.offset + lineEnd, textLineBottom));
                return Unit.INSTANCE;
            default:
                Layout layout = (Layout) obj;
                // The last line's width, rounded, serves as its end; contentWidth is the layout
                // width plus offset, and the height is the full layout height.
                lineEnd = MathKt.roundToInt(layout.getLineWidth(layout.getLineCount() - 1));
                lineBottom = layout.getLineBottom(layout.getLineCount() - 1);
                this.callback.invoke(new ContentAvoidingLayoutData(layout.getWidth() + this.offset, layout.getHeight(), this.offset + lineEnd, lineBottom));
                return Unit.INSTANCE;
        }
    }
}
