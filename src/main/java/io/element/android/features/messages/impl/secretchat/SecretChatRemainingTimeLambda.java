/*
 * Restart callback for SecretChatRemainingTime_RPmYEkk. It captures the event, tint and original
 * change flags, and when Compose invokes it with a composer, it calls the function again.
 */
package io.element.android.features.messages.impl.secretchat;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import io.element.android.features.messages.impl.timeline.model.TimelineItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SecretChatRemainingTimeLambda implements Function2 {
    /**
     * Records which exit path created the instance. Every branch below does the same thing.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The caller's original change flags, reused unchanged on every restart.
     */
    public final /* synthetic */ int $changed;
    public final /* synthetic */ TimelineItem.Event $event;
    public final /* synthetic */ long $tint;

    public /* synthetic */ SecretChatRemainingTimeLambda(TimelineItem.Event event, long tint, int changed, int classId) {
        this.$r8$classId = classId;
        this.$event = event;
        this.$tint = tint;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        GapComposer gapComposer = (GapComposer) obj;
        ((Integer) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                // Setting bit 1 forces execution, so shouldExecute runs the body even though the
                // parameters have not changed.
                SecretChatRemainingTimeKt.SecretChatRemainingTime_RPmYEkk(this.$event, this.$tint, gapComposer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            case 1:
                SecretChatRemainingTimeKt.SecretChatRemainingTime_RPmYEkk(this.$event, this.$tint, gapComposer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            default:
                SecretChatRemainingTimeKt.SecretChatRemainingTime_RPmYEkk(this.$event, this.$tint, gapComposer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
