/*
 * Connects a snackbar dispatcher to Compose UI. A static composition local supplies the
 * dispatcher, and its message flow can be collected as State. rememberSnackbarHostState keeps one
 * host state per call site and resolves the message text. It then launches an effect keyed on the
 * message id, which receives the message, host state, text and dispatcher. With no message it
 * returns the host state and launches nothing.
 */
package io.element.android.libraries.designsystem.utils.snackbar;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.SnapshotStateKt;

import io.element.android.features.space.impl.root.SpaceNode$onShareRoom$1;
import io.element.android.libraries.designsystem.theme.TuBodyLiquidKt$$ExternalSyntheticLambda1;

import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.TypesJVMMerged;

public abstract class SnackbarDispatcherKt {
    /**
     * Static local: reads are not tracked, so providing a different dispatcher recomposes the
     * whole provided subtree, and without a provider the default factory supplies the value.
     */
    public static final StaticProvidableCompositionLocal LocalSnackbarDispatcher;
    
    static {
        TuBodyLiquidKt$$ExternalSyntheticLambda1 defaultFactory = new TuBodyLiquidKt$$ExternalSyntheticLambda1(17);
        LocalSnackbarDispatcher = new StaticProvidableCompositionLocal(defaultFactory);
    }

    public static final State collectSnackbarMessageAsState(SnackbarDispatcher dispatcher, GapComposer composer) {
        // The returned State is updated as the flow emits, for as long as this call stays in
        // composition.
        return SnapshotStateKt.collectAsState(dispatcher.snackbarMessage, null, composer, 48, 2);
    }
    
    public static final SnackbarHostState rememberSnackbarHostState(SnackbarMessage message, GapComposer composer) {
        composer.startReplaceGroup(225589218);
        // The host state is created on the first composition at this call site and reused
        // afterwards, so its snackbars survive recomposition.
        Object rememberedValue = composer.rememberedValue();
        Object empty = Composer.Companion.getEmpty();
        if (rememberedValue == empty) {
            rememberedValue = new SnackbarHostState();
            composer.updateRememberedValue(rememberedValue);
        }
        SnackbarHostState snackbarHostState = (SnackbarHostState) rememberedValue;
        String stringResource;
        // Each branch opens its own replace group, which keeps the text lookup apart in the slot
        // table when the message switches between null and set.
        if (message == null) {
            composer.startReplaceGroup(-1095230214);
            composer.endReplaceGroup();
            stringResource = null;
        }
        else {
            composer.startReplaceGroup(-1095230213);
            stringResource = TypesJVMMerged.stringResource(message.messageResId, composer);
            composer.endReplaceGroup();
        }
        // A null message leaves the text null; the outer group is closed here too, because this
        // early return skips the closing call at the end.
        if (stringResource == null) {
            composer.endReplaceGroup();
            return snackbarHostState;
        }
        SnackbarDispatcher snackbarDispatcher = (SnackbarDispatcher) composer.consume(LocalSnackbarDispatcher);
        Long messageId = message.id;
        // The effect body is rebuilt only when the message object, resolved text or dispatcher
        // changed; otherwise the remembered body is reused.
        boolean changed = composer.changedInstance(message) | composer.changed(stringResource)
                | composer.changedInstance(snackbarDispatcher);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed || rememberedValue2 == empty) {
            // Effect that shows the message in the host state, restarted whenever the message id changes
            SpaceNode$onShareRoom$1 effect = new SpaceNode$onShareRoom$1(message, snackbarHostState, stringResource,
                    snackbarDispatcher, null, 12);
            composer.updateRememberedValue(effect);
            rememberedValue2 = effect;
        }
        // Keyed on the id alone, so a new message with a different random id cancels the running
        // effect and starts it again, while a rebuilt body with the same id does not restart it.
        EffectsKt.LaunchedEffect(messageId, (Function2) rememberedValue2, composer, 0);
        composer.endReplaceGroup();
        return snackbarHostState;
    }
}
