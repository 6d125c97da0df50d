/*
 * Builds the privacy settings screen as an Appyx node: the constructor picks the single privacy
 * callback out of the plugin list, and View runs the presenter for state and hands it to
 * PrivacySettingsView with three actions. Navigating up goes to this node's own navigateUp, while
 * the recovery key and trusted devices actions are method references on the stored callback. Each
 * action is cached in the composer's remembered slots and rebuilt only when its target changes.
 */
package io.element.android.features.preferences.impl.privacy;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.preferences.impl.PreferencesFlowNode$resolve$privacyCallback$1;
import io.element.android.features.preferences.impl.MethodReference;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

public final class PrivacySettingsNode extends Node {
    public final PrivacySettingsPresenter presenter;
    public final PreferencesFlowNode$resolve$privacyCallback$1 callback;

    /**
     * Construction needs exactly one plugin of the callback type: singleOrNull yields null for
     * none and for two or more, and either case stops here before callback is set.
     */
    public PrivacySettingsNode(BuildContext buildContext, List plugins, PrivacySettingsPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);
        this.presenter = presenter;
        List arrayList = getPlugins();
        ArrayList filterIsInstance = new ArrayList();
        for (Object obj : arrayList) {
            if (obj instanceof PreferencesFlowNode$resolve$privacyCallback$1) {
                filterIsInstance.add(obj);
            }
        }
        Object singleOrNull = CollectionsKt.singleOrNull(filterIsInstance);
        if (singleOrNull == null) {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$2("Make sure to actually pass a Callback plugin to your node");
            throw null;
        }
        this.callback = (PreferencesFlowNode$resolve$privacyCallback$1) singleOrNull;
    }

    @Override
    public final void View(Modifier modifier, Composer gapComposer, int i) {
        modifier.getClass();
        gapComposer.startRestartGroup(-1549379750);
        // Packs change flags: bits 1-3 for the modifier (4 changed, 2 same), bits 4-6 for this
        // node (32 changed, 16 same), merged with the caller's flags in i.
        int changed = (gapComposer.changed(modifier) ? 4 : 2) | i | (gapComposer.changed(this) ? 32 : 16);
        // Mask 19 keeps bit 0 and the low bit of each slot; with both inputs the same, 2|16 = 18
        // and the body may be skipped, while a changed modifier gives 4|16 = 20, 20 & 19 = 16, and
        // the body runs.
        if (gapComposer.shouldExecute((changed & 19) != 18, changed & 1)) {
            PrivacySettingsState present = this.presenter.present(gapComposer, 0);
            boolean z = (changed & 112) == 32;
            // Remembered slots are read in call order, so these three reads must keep their order
            // on every composition.
            Object rememberedValue = gapComposer.rememberedValue();
            Object neverEqualPolicy = Composer.Companion.getEmpty();
            // The navigateUp reference is rebuilt only when this node's slot reads 32 or nothing
            // is remembered yet.
            if (z || rememberedValue == neverEqualPolicy) {
                rememberedValue = new MethodReference(0, this, PrivacySettingsNode.class, "navigateUp", "navigateUp()V", 0, 8);
                gapComposer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) ((KFunction) rememberedValue);
            PreferencesFlowNode$resolve$privacyCallback$1 preferencesFlowNode$resolve$privacyCallback$1 = this.callback;
            boolean changedInstance = gapComposer.changedInstance(preferencesFlowNode$resolve$privacyCallback$1);
            Object rememberedValue2 = gapComposer.rememberedValue();
            if (changedInstance || rememberedValue2 == neverEqualPolicy) {
                rememberedValue2 = new MethodReference(0, preferencesFlowNode$resolve$privacyCallback$1, PreferencesFlowNode$resolve$privacyCallback$1.class, "navigateToRecoveryKey", "navigateToRecoveryKey()V", 0, 9);
                gapComposer.updateRememberedValue(rememberedValue2);
            }
            Function0 function02 = (Function0) ((KFunction) rememberedValue2);
            PreferencesFlowNode$resolve$privacyCallback$1 preferencesFlowNode$resolve$privacyCallback$12 = this.callback;
            boolean changedInstance2 = gapComposer.changedInstance(preferencesFlowNode$resolve$privacyCallback$12);
            Object rememberedValue3 = gapComposer.rememberedValue();
            if (changedInstance2 || rememberedValue3 == neverEqualPolicy) {
                rememberedValue3 = new MethodReference(0, preferencesFlowNode$resolve$privacyCallback$12, PreferencesFlowNode$resolve$privacyCallback$1.class, "navigateToTrustedDevices", "navigateToTrustedDevices()V", 0, 10);
                gapComposer.updateRememberedValue(rememberedValue3);
            }
            // Shifting by 12 moves the modifier's bits 1-3 to bits 13-15 (mask 57344), the slot of
            // the fifth argument.
            PrivacySettingsViewKt.PrivacySettingsView(present, function0, function02, (Function0) ((KFunction) rememberedValue3), modifier, gapComposer, (changed << 12) & 57344, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Reruns View with bit 0 set, which makes the mask test fail to match 18, so the body
            // executes.
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }
}
