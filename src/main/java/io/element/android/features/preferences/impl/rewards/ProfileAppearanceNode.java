/*
 * Shows a screen as an Appyx node whose View runs the presenter and passes its state to
 * ProfileAppearanceView with two actions. One action is a reference to this node's navigateUp; the
 * other, built inline, walks the plugin list when invoked and calls navigateToPromoCodes on each
 * PreferencesRootNode.Callback it finds. Both actions are cached in remembered slots keyed on
 * whether this node changed.
 */
package io.element.android.features.preferences.impl.rewards;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.plugin.Plugin;

import io.element.android.features.preferences.impl.MethodReference;
import io.element.android.features.preferences.impl.root.PreferencesRootNode;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

public final class ProfileAppearanceNode extends Node {
    public final ProfileAppearancePresenter presenter;

    public ProfileAppearanceNode(BuildContext buildContext, List list, ProfileAppearancePresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, list);
        this.presenter = presenter;
    }

    @Override
    public final void View(Modifier modifier, Composer gapComposer, int i) {
        modifier.getClass();
        gapComposer.startRestartGroup(-1876505742);
        int changed = (gapComposer.changed(modifier) ? 4 : 2) | i | (gapComposer.changed(this) ? 32 : 16);
        if (gapComposer.shouldExecute((changed & 19) != 18, changed & 1)) {
            ProfileAppearanceState present = this.presenter.present(gapComposer, 0);
            int i2 = changed & 112;
            // Both cached actions use the same test: the node's slot (bits 4-6) equals 32 only
            // when changed reported the node as different.
            boolean changedInstance = i2 == 32;
            Object rememberedValue = gapComposer.rememberedValue();
            Object neverEqualPolicy = Composer.Companion.getEmpty();
            if (changedInstance || rememberedValue == neverEqualPolicy) {
                rememberedValue = new MethodReference(0, this, ProfileAppearanceNode.class, "navigateUp", "navigateUp()V", 0, 11);
                gapComposer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) ((KFunction) rememberedValue);
            boolean changedInstance2 = i2 == 32;
            Object rememberedValue2 = gapComposer.rememberedValue();
            if (changedInstance2 || rememberedValue2 == neverEqualPolicy) {
                // Entering a promo code goes through the settings flow's root callback, when the flow gave one.
                rememberedValue2 = (kotlin.jvm.functions.Function0<Unit>) () -> {
                    // Plugins are read when the action fires, not when it is built; with no
                    // callback the tap does nothing, and with several each one is called.
                    for (Plugin plugin : getPlugins()) {
                        if (plugin instanceof PreferencesRootNode.Callback) ((PreferencesRootNode.Callback) plugin).navigateToPromoCodes();
                    }
                    return Unit.INSTANCE;
                };
                gapComposer.updateRememberedValue(rememberedValue2);
            }
            // Shifting by 9 puts the modifier's bits 1-3 at bits 10-12 (mask 7168), the slot of
            // the fourth argument.
            PromoCodesViewKt.ProfileAppearanceView(present, function0, (Function0) rememberedValue2, modifier, gapComposer, (changed << 9) & 7168);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Reruns View with bit 0 set, so the body is not skipped on recomposition.
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }
}
