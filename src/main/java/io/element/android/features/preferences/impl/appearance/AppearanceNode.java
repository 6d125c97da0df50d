/*
 * Hosts the appearance settings screen as a navigation node. On each composition it asks the
 * presenter for the current AppearanceState and hands it to AppearanceView, along with a callback
 * bound to navigateUp. The presenter is fixed at construction. View registers itself with the
 * composer so Compose can rerun it alone.
 */
package io.element.android.features.preferences.impl.appearance;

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

public final class AppearanceNode extends Node {
    public final AppearancePresenter presenter;

    public AppearanceNode(BuildContext buildContext, List list, AppearancePresenter appearancePresenter) {
        super(buildContext, EmptyNodeView.INSTANCE, list);
        this.presenter = appearancePresenter;
    }

    @Override
    public final void View(Modifier modifier, Composer composer, int i) {
        // Throws NullPointerException on a null modifier before any group is opened, so no group
        // is left unbalanced.
        modifier.getClass();
        composer.startRestartGroup(17315922);
        // Bits 1-3 describe modifier (4 changed, 2 same) and bits 4-6 describe this node (32
        // changed, 16 same), added to the caller's flags in i.
        int changed = i | (composer.changed(modifier) ? 4 : 2) | (composer.changed(this) ? 32 : 16);
        // Mask 19 keeps the force bit and both "same" bits. The body is skipped only when the
        // result is 2 | 16 = 18, meaning both inputs are unchanged and nothing forces a rerun.
        if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
            AppearanceState present = this.presenter.present(composer, 0);
            boolean nodeChanged = (changed & 112) == 32;
            Object rememberedValue = composer.rememberedValue();
            // The navigateUp reference is rebuilt only when the node instance changed or the slot
            // is empty, so AppearanceView keeps getting the same callback object.
            if (nodeChanged || rememberedValue == Composer.Companion.getEmpty()) {
                // Function reference to navigateUp()
                MethodReference navigateUpReference = new MethodReference(0, this, AppearanceNode.class,
                        "navigateUp", "navigateUp()V", 0, 17);
                composer.updateRememberedValue(navigateUpReference);
                rememberedValue = navigateUpReference;
            }
            // Shifting by 6 moves modifier's flags (mask 14) into mask 896, the slot of
            // AppearanceView's third parameter; for example, 4 (changed) becomes 256.
            AppearanceViewKt.AppearanceView(present, (Function0) (KFunction) rememberedValue, modifier, composer, (changed << 6) & 896, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Reruns View alone with the same modifier; i | 1 sets the force bit.
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }
}
