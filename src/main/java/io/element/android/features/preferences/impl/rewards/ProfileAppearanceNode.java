package io.element.android.features.preferences.impl.rewards;

import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.preferences.impl.labs.LabsNode$$ExternalSyntheticLambda0;
import io.element.android.features.preferences.impl.update.UpdateNode$View$1$1;
import io.element.android.features.share.impl.ShareViewKt$$ExternalSyntheticLambda1;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

/**
 * Node for the profile appearance screen. It has no callback plugin requirement.
 */
public final class ProfileAppearanceNode extends Node {
    public final ProfileAppearancePresenter presenter;

    public ProfileAppearanceNode(BuildContext buildContext, List list, ProfileAppearancePresenter presenter) {
        super(buildContext, list, 2);
        this.presenter = presenter;
    }

    @Override
    public final void View(Modifier modifier, GapComposer gapComposer, int i) {
        modifier.getClass();
        gapComposer.startRestartGroup(-1876505742);
        int changed = (gapComposer.changed(modifier) ? 4 : 2) | i | (gapComposer.changed(this) ? 32 : 16);
        // Skipped only when neither modifier (2) nor node (16) changed.
        if (gapComposer.shouldExecute(changed & 1, (changed & 19) != 18)) {
            ProfileAppearanceState present = this.presenter.present(gapComposer);
            // Both remembered lambdas depend only on this node, so both are keyed on the
            // node-changed bit (32).
            int i2 = changed & 112;
            boolean changedInstance = i2 == 32;
            Object rememberedValue = gapComposer.rememberedValue();
            NeverEqualPolicy neverEqualPolicy = Composer$Companion.Empty;
            if (changedInstance || rememberedValue == neverEqualPolicy) {
                rememberedValue = new UpdateNode$View$1$1(0, this, ProfileAppearanceNode.class, "navigateUp", "navigateUp()V", 0, 11);
                gapComposer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) ((KFunction) rememberedValue);
            boolean changedInstance2 = i2 == 32;
            // This must stay the second remember call; slots are matched by order.
            Object rememberedValue2 = gapComposer.rememberedValue();
            if (changedInstance2 || rememberedValue2 == neverEqualPolicy) {
                rememberedValue2 = new ShareViewKt$$ExternalSyntheticLambda1(10, this);
                gapComposer.updateRememberedValue(rememberedValue2);
            }
            // Modifier is the fourth parameter, so its bits 1-3 move to 10-12. For example, 4 << 9
            // = 2048, inside the mask 7168.
            PromoCodesViewKt.ProfileAppearanceView(present, function0, (Function0) rememberedValue2, modifier, gapComposer, (changed << 9) & 7168);
        } else {
            gapComposer.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new LabsNode$$ExternalSyntheticLambda0(this, modifier, i, 25);
        }
    }
}
