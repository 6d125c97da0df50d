/*
 * Composes the report-message screen. ReportMessageView works out its own changed flags and passes
 * the state's async result to AsyncActionView, along with cached callbacks and an error slot. It
 * then lays out a Scaffold with a top-bar lambda built from onBackClick and a body that receives
 * the state, the loading flag and the focus owner. When the composer reports nothing changed, the
 * body is skipped and only a restart lambda is registered.
 */
package io.element.android.features.messages.impl.report;

import androidx.compose.material3.AppBarKt$$ExternalSyntheticLambda10;
import androidx.compose.material3.SliderKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ExpectJvmMerged;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusOwner;
import androidx.compose.ui.platform.CompositionLocalsKt;

import io.element.android.features.login.impl.LoginFlowNode$$ExternalSyntheticLambda3;
import io.element.android.features.messages.impl.link.LinkViewKt$$ExternalSyntheticLambda2;
import io.element.android.features.messages.impl.timeline.TimelineViewKt$$ExternalSyntheticLambda16;
import io.element.android.features.poll.impl.create.CreatePollViewKt$$ExternalSyntheticLambda14;
import io.element.android.libraries.architecture.AsyncAction;
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ReportMessageViewKt {

    /**
     * Content slot handed to AsyncActionView. Being static, the same lambda instance is reused on
     * every composition.
     */
    public static final ComposableLambdaImpl _lambda$_140215073 = new ComposableLambdaImpl(-140215073, false, new TimelineViewKt$$ExternalSyntheticLambda16(3, (byte) 0));

    public static final void ReportMessageView(final ReportMessageState state, final Function0 onBackClick, Modifier modifier, GapComposer composer, final int changed) {
            int dirty;
            onBackClick.getClass();
            composer.startRestartGroup(-729836553);
            // The 6 bits of changed carry what the caller already knows about state. When they are
            // 0, state is compared here: by equality, or by instance if the 8 bit is set, giving 4
            // for changed and 2 for same. Example: with changed 0 and a new state, dirty is 4.
            if ((changed & 6) == 0) {
                    dirty = (((changed & 8) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 4 : 2) | changed;
            } else {
                    dirty = changed;
            }
            if ((changed & 48) == 0) {
                    // onBackClick uses the next slot: 32 if its instance changed, 16 if not.
                    dirty |= composer.changedInstance(onBackClick) ? 32 : 16;
            }
            // The modifier's slot gets 256 if it changed and 128 if not, unless the caller already
            // filled the 384 bits.
            int dirty2 = (changed & 384) == 0 ? dirty | (composer.changed(modifier) ? 256 : 128) : dirty;
            // 147 keeps the low bit and the three "same" bits. 146 is 2, 16 and 128 together,
            // meaning every argument is unchanged, so with dirty2 146 false is passed and the
            // composer may skip.
            if (composer.shouldExecute((dirty2 & 147) != 146, dirty2 & 1)) {
                    final FocusOwner focusOwner = (FocusOwner) composer.consume(CompositionLocalsKt.getLocalFocusManager());
                    AsyncAction asyncAction = state.result;
                    // Only the Loading variant counts as loading; any other result leaves the
                    // body's flag false.
                    final boolean isLoading = asyncAction instanceof AsyncAction.Loading;
                    boolean backClickChanged = (dirty2 & 112) == 32;
                    Object next2 = composer.rememberedValue();
                    Object neverEqualPolicy2 = Composer.Companion.getEmpty();
                    // The wrapper is rebuilt only when onBackClick changed or nothing was stored
                    // yet, so recompositions keep the same instance.
                    if (backClickChanged || next2 == neverEqualPolicy2) {
                            next2 = new AppBarKt$$ExternalSyntheticLambda10(16, onBackClick);
                            composer.updateRememberedValue(next2);
                    }
                    Function1 function1 = (Function1) next2;
                    // True when the caller marked state as changed, or when the 8 bit asked for an
                    // instance comparison and that check finds a new instance.
                    boolean stateChanged = (dirty2 & 14) == 4 || ((dirty2 & 8) != 0 && composer.changedInstance(state));
                    Object next3 = composer.rememberedValue();
                    if (stateChanged || next3 == neverEqualPolicy2) {
                            next3 = new LoginFlowNode$$ExternalSyntheticLambda3(16, state);
                            composer.updateRememberedValue(next3);
                    }
                    Function0 function0 = (Function0) next3;
                    // Id 0 selects the branch that shows the unknown-error resource for any
                    // failure.
                    ReportMessageViewKt$$ExternalSyntheticLambda2 errorContent = new ReportMessageViewKt$$ExternalSyntheticLambda2(0);
                    AsyncFailureKt.AsyncActionView(asyncAction, function1, function0, null, _lambda$_140215073, null, errorContent, null, composer, 24576, 168);
                    // (dirty2 >> 6) & 14 moves the modifier's flags from bits 7 to 9 into
                    // Scaffold's first-argument slot. For example, dirty2 256 gives 4.
                    IconKt.Scaffold_TvnljyQ(modifier, ExpectJvmMerged.rememberComposableLambda(-855359045, true, new CreatePollViewKt$$ExternalSyntheticLambda14(12, onBackClick), composer), null, null, null, 0, 0L, 0L, null, ExpectJvmMerged.rememberComposableLambda(-1624252090, true, new SliderKt$$ExternalSyntheticLambda1(state, isLoading, focusOwner, 5), composer), composer, (dirty2 >> 6) & 14 | 805306416, 508);
            } else {
                    composer.skipToGroupEnd();
            }
            ScopeUpdateScope recomposeScopeImpl = composer.endRestartGroup();
            // A null scope means nothing can trigger a recomposition here, so no restart lambda is
            // registered.
            if (recomposeScopeImpl == null) {
                    return;
            }
            // The restart lambda captures the original changed, not dirty2, so a rerun works out
            // the flags from scratch.
            recomposeScopeImpl.updateScope(new LinkViewKt$$ExternalSyntheticLambda2(state, onBackClick, modifier, changed, 14));
    }
}
