/*
 * Hosts the mail screen as an Appyx node with an empty view. View gets state from the presenter,
 * remembers a navigate-up reference and passes both with the modifier to TuBodyMailView. The
 * composer's change bits decide whether to run the body or skip it, and a restart lambda calls
 * View again when its scope is invalidated.
 */
package io.element.android.features.preferences.impl.mail;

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

public final class TuBodyMailNode extends Node {
    public final TuBodyMailPresenter presenter;

    public TuBodyMailNode(final BuildContext buildContext, final List plugins, final TuBodyMailPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);
        this.presenter = presenter;
    }

    @Override
    public final void View(Modifier modifier, Composer composer, final int n) {
        modifier.getClass();
        composer.startRestartGroup(-1590602381);
        int n2;
        if (composer.changed(modifier)) {
            n2 = 4;
        }
        else {
            n2 = 2;
        }
        // Bits from the caller are merged with the modifier bits, 4 for changed or 2 for
        // unchanged; the node bits, 32 or 16, are added next.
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
            final TuBodyMailState present = this.presenter.present(composer, 0);
            // A changed node (bit 32) forces a new method reference so that navigation targets the
            // current instance.
            final boolean equal = (n5 & 0x70) == 0x20;
            Object rememberedValue2 = composer.rememberedValue();
            if (equal || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new MethodReference(0, this, TuBodyMailNode.class, "navigateUp", "navigateUp()V", 0, 29);
                composer.updateRememberedValue(rememberedValue2);
            }
            final KFunction kFunction = (KFunction)rememberedValue2;
            // n3 << 6 moves the modifier bits into the third parameter slot, for example 4 << 6 =
            // 0x100, which falls inside mask 0x380; 0x8 is ORed in as well.
            TuBodyMailViewKt.TuBodyMailView(present, (Function0)kFunction, modifier, composer, n3 << 6 & 0x380 | 0x8);
        }
        else {
            composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // When a restart scope exists, it calls View again with the same modifier and with bit
            // 0 set on the caller's flags.
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(n | 1)); return Unit.INSTANCE; });
        }
    }
}
