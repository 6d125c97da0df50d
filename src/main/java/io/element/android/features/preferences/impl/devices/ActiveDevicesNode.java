/*
 * Hosts the ActiveDevicesView screen as a node: each composition asks the presenter for a state,
 * remembers a reference to this node's navigateUp, and passes both with the caller's modifier to
 * the view.
 */
package io.element.android.features.preferences.impl.devices;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.preferences.impl.MethodReference;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

public final class ActiveDevicesNode extends Node {
    public final ActiveDevicesPresenter presenter;

    public ActiveDevicesNode(BuildContext context, List list, ActiveDevicesPresenter presenter) {
        super(context, EmptyNodeView.INSTANCE, list);
        this.presenter = presenter;
    }

    @Override
    public final void View(Modifier modifier, Composer composer, int flags) {
        modifier.getClass();
        composer.startRestartGroup(-2000654377);
        // Worked example: an unchanged modifier (2) and node (16) with zero flags give 18, and 18
        // & 19 == 18 lets the body skip; a changed modifier gives 20, so it runs.
        int dirty = (composer.changed(modifier) ? 4 : 2) | flags | (composer.changed(this) ? 32 : 16);
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            ActiveDevicesState state = this.presenter.present(composer, 8);
            // Bits 0x70 of the dirty flags tell whether this node instance changed.
            boolean changed = (dirty & 112) == 32;
            Object remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // Rebuilt only when this node changed or the slot is still empty, so the view
                // keeps one callback instance across recompositions.
                MethodReference navigateUp = new MethodReference(0, this, ActiveDevicesNode.class, "navigateUp", "navigateUp()V", 0, 23);
                composer.updateRememberedValue(navigateUp);
                remembered = navigateUp;
            }
            Function0 onNavigateUp = (Function0) ((KFunction) remembered);
            // Shifting by 6 moves the modifier's change bits from slot 0x0E to 0x380, the callee's
            // third parameter slot.
            ActiveDevicesViewKt.ActiveDevicesView(state, onNavigateUp, modifier, composer, (dirty << 6) & 896, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Re-runs View with bit 0 set so the restarted pass is forced.
            scope.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); return Unit.INSTANCE; });
        }
    }
}
