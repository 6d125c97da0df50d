/*
 * Hosts the media settings screen as an Appyx node with an empty view. View asks the presenter for
 * the state, remembers a navigate-up reference and passes both with the modifier to
 * MediaSettingsView. Change bits from the composer decide whether the body runs, and when a
 * restart scope exists it re-enters View with the same modifier.
 */
package io.element.android.features.preferences.impl.media;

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

public final class MediaSettingsNode extends Node {
    public final MediaSettingsPresenter presenter;

    public MediaSettingsNode(final BuildContext buildContext, final List plugins, final MediaSettingsPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);
        this.presenter = presenter;
    }

    @Override
    public final void View(Modifier modifier, Composer composer, final int n) {
        modifier.getClass();
        composer.startRestartGroup(-1183003586);
        int n2;
        if (composer.changed(modifier)) {
            n2 = 4;
        }
        else {
            n2 = 2;
        }
        // Caller bits merge with the modifier slot, 4 for changed and 2 for unchanged; the node
        // slot adds 32 or 16.
        final int n3 = n2 | n;
        int n4;
        if (composer.changed(this)) {
            n4 = 32;
        }
        else {
            n4 = 16;
        }
        final int n5 = n3 | n4;
        // Skip the body when no argument changed since the last composition
        if (composer.shouldExecute((n5 & 0x13) != 18, n5 & 0x1)) {
            final MediaSettingsState present = this.presenter.present(composer, 0);
            // Bit 32 means the node changed, so the stored reference is replaced to bind
            // navigateUp to the current node.
            final boolean equal = (n5 & 0x70) == 0x20;
            Object rememberedValue2 = composer.rememberedValue();
            if (equal || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new MethodReference(0, this, MediaSettingsNode.class, "navigateUp", "navigateUp()V", 0, 1);
                composer.updateRememberedValue(rememberedValue2);
            }
            final KFunction kFunction = (KFunction)rememberedValue2;
            // The modifier bits shift by six into the third parameter slot (4 << 6 = 0x100, within
            // 0x380), and 0x8 is ORed in.
            MediaSettingsViewKt.MediaSettingsView(present, (Function0)kFunction, modifier, composer, n3 << 6 & 0x380 | 0x8, 0);
        }
        else {
            composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(n | 1)); return Unit.INSTANCE; });
        }
    }
}
