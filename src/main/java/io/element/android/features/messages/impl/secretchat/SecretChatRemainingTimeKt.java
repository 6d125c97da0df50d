/*
 * Draws a secret-chat countdown next to a timeline event: a clock icon, the time left before the
 * message expires, and spacing around it, all in the given tint. The active timer is read from a
 * composition local, and the expiry instant is derived from the event's send time. That expiry, a
 * clock state and a day formatter are remembered across recompositions so they are only rebuilt
 * when their inputs change. Events that cannot expire draw nothing.
 */
package io.element.android.features.messages.impl.secretchat;

import androidx.compose.foundation.layout.OffsetKtMerged;
import androidx.compose.foundation.layout.SizeKtMerged;
import androidx.compose.material3.DateInputKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import coil3.decode.DecodeUtilsMerged;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.features.messages.impl.MessagesPresenter$$ExternalSyntheticLambda3;
import io.element.android.features.messages.impl.timeline.model.TimelineItem;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemEventContent;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemLegacyCallInviteContent;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemRtcNotificationContent;
import io.element.android.features.messages.impl.timeline.model.event.TimelineItemStateContent;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.designsystem.theme.components.TextKt;
import io.element.android.libraries.matrix.api.secretchat.SecretChat;
import io.element.android.libraries.matrix.api.secretchat.SecretChatTimer;

import java.util.Arrays;

import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.TypesJVMMerged;

import me.saket.telephoto.flick.FlickToDismissKt$FlickToDismiss$5$1$1;

import ua.tubody.messenger.R;

public abstract class SecretChatRemainingTimeKt {
    /**
     * Supplies the current chat's expiry timer to descendants. When no timer is found, the
     * countdown draws nothing.
     */
    public static final StaticProvidableCompositionLocal LocalSecretChatTimer;

    static {
        LocalSecretChatTimer = new StaticProvidableCompositionLocal(new MessagesPresenter$$ExternalSyntheticLambda3(28));
    }

    /**
     * Compose function: changedFlags carries the caller's change-tracking bits, and every exit
     * path ends the restart group and re-registers itself through SecretChatRemainingTimeLambda.
     */
    public static final void SecretChatRemainingTime_RPmYEkk(TimelineItem.Event event, long tint, GapComposer composer, int changedFlags) {
        int dirty;
        event.getClass();
        TimelineItemEventContent content = event.content;
        long sentTimeMillis = event.sentTimeMillis;
        composer.startRestartGroup(-1913392989);
        // Calls composer.changed only for parameters the caller has not already classified in
        // changedFlags, and folds each result into dirty.
        if ((changedFlags & 6) == 0) {
            dirty = (composer.changed(event) ? 4 : 2) | changedFlags;
        } else {
            dirty = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            dirty |= composer.changed(tint) ? 32 : 16;
        }
        // Skips the whole body when neither parameter changed, unless the force bit (dirty & 1) is
        // set.
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            SecretChatTimer secretChatTimer = (SecretChatTimer) composer.consume(LocalSecretChatTimer);
            // Without a timer, nothing is drawn. The scope still registers itself so it recomposes
            // once a timer appears.
            if (secretChatTimer == null) {
                ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.updateScope(new SecretChatRemainingTimeLambda(event, tint, changedFlags, 0));
                    return;
                }
                return;
            }
            // The timer is compared by ordinal, so switching to another timer value recomputes the
            // expiry.
            boolean inputsChanged = composer.changed(sentTimeMillis) | composer.changed(content) | composer.changed(secretChatTimer.ordinal());
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (inputsChanged || rememberedValue == empty) {
                // State and call events never expire; others expire once the timer has elapsed since sending
                if (content == null || !(content instanceof TimelineItemStateContent)
                        && !(content instanceof TimelineItemRtcNotificationContent)
                        && !(content instanceof TimelineItemLegacyCallInviteContent)) {
                    SecretChat.INSTANCE.getClass();
                    // An Off timer or a missing send time (zero or negative) gives no expiry. For
                    // example, a 60-second timer on a message sent at 1,000,000 ms gives an expiry
                    // of 1,060,000 ms.
                    if (secretChatTimer != SecretChatTimer.Off && sentTimeMillis > 0) {
                        rememberedValue = Long.valueOf((secretChatTimer.getSeconds() * 1000L) + sentTimeMillis);
                    } else {
                        rememberedValue = null;
                    }
                } else {
                    rememberedValue = null;
                }
                // The cached value may be null; null is stored too, so it is not recomputed until
                // an input changes.
                composer.updateRememberedValue(rememberedValue);
            }
            Long expiresAt = (Long) rememberedValue;
            // A null expiry covers state events, call events, an Off timer and an unknown send
            // time; all of these leave the row empty.
            if (expiresAt == null) {
                ScopeUpdateScope endRestartGroup2 = composer.endRestartGroup();
                if (endRestartGroup2 != null) {
                    endRestartGroup2.updateScope(new SecretChatRemainingTimeLambda(event, tint, changedFlags, 1));
                    return;
                }
                return;
            }
            long expiresAtMillis = expiresAt.longValue();
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == empty) {
                // Created once with the current wall-clock time and kept across recompositions. It
                // is the only "now" read below.
                rememberedValue2 = SnapshotLongStateKt.mutableLongStateOf(System.currentTimeMillis());
                composer.updateRememberedValue(rememberedValue2);
            }
            MutableLongState nowState = (MutableLongState) rememberedValue2;
            boolean changed = composer.changed(expiresAtMillis);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed || rememberedValue3 == empty) {
                // Rebuilt only when the expiry changes, and it receives both the expiry and the
                // clock state.
                rememberedValue3 = new FlickToDismissKt$FlickToDismiss$5$1$1(expiresAtMillis, nowState, null, 6);
                composer.updateRememberedValue(rememberedValue3);
            }
            // Keyed on expiresAt, so the effect is cancelled and relaunched whenever the expiry
            // changes.
            EffectsKt.LaunchedEffect(expiresAt, (Function2) rememberedValue3, composer, 0);
            String stringResource = TypesJVMMerged.stringResource(R.string.screen_secret_chat_remaining_days, composer);
            // Negative once the expiry has passed; the clamp below turns that into zero.
            long remainingMillis = expiresAtMillis - nowState.getLongValue();
            boolean changed2 = composer.changed(stringResource);
            Object rememberedValue4 = composer.rememberedValue();
            if (changed2 || rememberedValue4 == empty) {
                // Day formatter built from the localized string, remembered until the resource
                // text changes.
                rememberedValue4 = new DateInputKt$$ExternalSyntheticLambda1(stringResource, 20);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function2 function2 = (Function2) rememberedValue4;
            function2.getClass();
            // Remaining time rounded up to whole seconds, never negative
            long remainingSeconds = ((remainingMillis >= 0 ? remainingMillis : 0L) + 999) / 1000;
            String format;
            // Under an hour, the format is minutes:seconds, so 59,001 ms rounds to 60 s and shows
            // "1:00".
            if (remainingSeconds < 3600) {
                format = String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(remainingSeconds / 60), Long.valueOf(remainingSeconds % 60)}, 2));
            } else if (remainingSeconds < 86400) {
                format = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(remainingSeconds / 3600), Long.valueOf((remainingSeconds % 3600) / 60), Long.valueOf(remainingSeconds % 60)}, 3));
            } else {
                // A day or more is shown as whole days plus leftover hours, through the localized
                // formatter. For example, 90,000 s passes 1 day and 1 hour.
                format = (String) function2.invoke(Long.valueOf(remainingSeconds / 86400), Long.valueOf((remainingSeconds % 86400) / 3600));
            }
            ImageVector vectorResource = DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_time, composer, 6);
            String stringResource2 = TypesJVMMerged.stringResource(R.string.a11y_secret_chat_remaining_time, composer);
            Modifier.Companion modifier$Companion = Modifier.Companion;
            // A 12 dp icon with an accessibility label. The tint's change bits are shifted from
            // dirty into the position Icon expects.
            IconKt.Icon_ww6aTOc_2(vectorResource, stringResource2, SizeKtMerged.size_3ABfNKs(modifier$Companion, 12.0F), tint, composer, ((dirty << 6) & 7168) | 384, 0);
            OffsetKtMerged.Spacer(composer, SizeKtMerged.width_3ABfNKs(modifier$Companion, 2.0F));
            ElementTheme.typography.getClass();
            // The countdown text uses the same tint and the extra-small body font.
            TextKt.Text_7emL0lc(format, null, tint, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyXsRegular, composer, (dirty << 3) & 896, 0, 2042);
            OffsetKtMerged.Spacer(composer, SizeKtMerged.width_3ABfNKs(modifier$Companion, 4.0F));
        } else {
            composer.skipToGroupEnd();
        }
        // The normal path re-registers too, so a later invalidation calls the function again with
        // the same arguments.
        ScopeUpdateScope endRestartGroup3 = composer.endRestartGroup();
        if (endRestartGroup3 != null) {
            endRestartGroup3.updateScope(new SecretChatRemainingTimeLambda(event, tint, changedFlags, 2));
        }
    }
}
