/*
 * Shows a screen as an Appyx node: View runs the presenter for state and passes it to
 * PromoCodesView with one back action, a reference to this node's navigateUp cached in a
 * remembered slot.
 */
package io.element.android.features.preferences.impl.rewards;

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

public final class PromoCodesNode extends Node {
    public final PromoCodesPresenter presenter;

    public PromoCodesNode(BuildContext buildContext, List list, PromoCodesPresenter promoCodesPresenter) {
        super(buildContext, EmptyNodeView.INSTANCE, list);
        this.presenter = promoCodesPresenter;
    }

    @Override
    public final void View(Modifier modifier, Composer gapComposer, int i) {
        modifier.getClass();
        gapComposer.startRestartGroup(800771780);
        int changed = (gapComposer.changed(modifier) ? 4 : 2) | i | (gapComposer.changed(this) ? 32 : 16);
        // Both inputs unchanged gives 2|16 = 18, which mask 19 leaves at 18, so the body may be
        // skipped; any changed input or bit 0 set breaks the match.
        if (gapComposer.shouldExecute((changed & 19) != 18, changed & 1)) {
            PromoCodesState present = this.presenter.present(gapComposer, 8);
            // The back action is rebuilt only when this node's slot (bits 4-6) reads 32 or nothing
            // is remembered yet.
            boolean changedInstance = (changed & 112) == 32;
            Object rememberedValue = gapComposer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new MethodReference(0, this, PromoCodesNode.class, "navigateUp", "navigateUp()V", 0, 12);
                gapComposer.updateRememberedValue(rememberedValue);
            }
            // Shifting by 6 moves the modifier's bits 1-3 to bits 7-9 (mask 896), the third
            // argument's slot.
            PromoCodesViewKt.PromoCodesView(present, (Function0) ((KFunction) rememberedValue), modifier, gapComposer, (changed << 6) & 896);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }
}
