/*
 * Turns report-screen input into events sent to the eventSink of the captured ReportMessageState.
 * With id 0 a new reason string becomes UpdateReason; with any other id a Boolean change becomes
 * ToggleBlockUser.
 */
package io.element.android.features.messages.impl.report;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReportMessageViewKt$$ExternalSyntheticLambda6 implements Function1 {
    public final int $r8$classId;
    /**
     * The state whose eventSink receives every event; it is captured once at construction.
     */
    public final ReportMessageState f$0;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ReportMessageState reportMessageState = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                String str = (String) obj;
                // Null-checks the reason before wrapping it; an empty string is still sent as an
                // update.
                str.getClass();
                reportMessageState.eventSink.invoke(new ReportMessageEvent$UpdateReason(str));
                break;
            default:
                ((Boolean) obj).getClass();
                reportMessageState.eventSink.invoke(ReportMessageEvent$ToggleBlockUser.INSTANCE);
                break;
        }
        return unit;
    }

    public ReportMessageViewKt$$ExternalSyntheticLambda6(ReportMessageState reportMessageState, int i) {
        this.$r8$classId = i;
        this.f$0 = reportMessageState;
    }
}
