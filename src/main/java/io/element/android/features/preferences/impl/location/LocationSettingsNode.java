/*
 * Hosts the location settings screen as an Appyx node with an empty view and renders it from
 * Compose. View asks the presenter for the current state, remembers a navigate-up callback and an
 * app-settings opener, and hands all three plus the modifier to LocationSettingsView. The
 * composer's changed bits decide whether the body runs or is skipped, and a restart lambda
 * re-enters View when its scope is invalidated.
 */
package io.element.android.features.preferences.impl.location;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.preferences.impl.MethodReference;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

public final class LocationSettingsNode extends Node {
    public final LocationSettingsPresenter presenter;

    public LocationSettingsNode(final BuildContext buildContext, final List plugins, final LocationSettingsPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);
        this.presenter = presenter;
    }

    @Override
    public final void View(Modifier modifier, Composer composer, final int n) {
        // Dereferences the modifier so that a null argument fails here with a
        // NullPointerException.
        modifier.getClass();
        composer.startRestartGroup(-1570076231);
        int n3;
        // Bits 1-3 record the modifier's state: 4 if it changed, 2 if it is the same as last time.
        if (composer.changed(modifier)) {
            n3 = 4;
        }
        else {
            n3 = 2;
        }
        final int n4 = n | n3;
        int n5;
        // Bits 4-6 record this node's state in the same way: 32 if changed, 16 if the same.
        if (composer.changed(this)) {
            n5 = 32;
        }
        else {
            n5 = 16;
        }
        final int n6 = n4 | n5;
        // Skip the body when no argument changed since the last composition
        if (composer.shouldExecute((n6 & 0x13) != 18, n6 & 0x1)) {
            final LocationSettingsState present = this.presenter.present(composer, 0);
            final Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // True when the node itself changed (bit 32 set), which forces a new navigate-up
            // reference bound to the current node.
            final boolean equal = (n6 & 0x70) == 32;
            Object rememberedValue2 = composer.rememberedValue();
            final Object empty = Composer.Companion.getEmpty();
            if (equal || rememberedValue2 == empty) {
                rememberedValue2 = new MethodReference(0, this, LocationSettingsNode.class, "navigateUp", "navigateUp()V", 0, 28);
                composer.updateRememberedValue(rememberedValue2);
            }
            final KFunction kFunction = (KFunction) rememberedValue2;
            final boolean changedInstance = composer.changedInstance(context);
            Object rememberedValue4 = composer.rememberedValue();
            // The settings opener is rebuilt only when the Context instance differs or nothing was
            // stored yet.
            if (changedInstance || rememberedValue4 == empty) {
                rememberedValue4 = LocationSettingsPresenterActions.openAppSettingsPage(context);
                composer.updateRememberedValue(rememberedValue4);
            }
            // Shifting the modifier bits left by nine moves them into the fourth parameter slot,
            // for example 4 << 9 = 0x800, which falls inside mask 0x1C00.
            LocationSettingsViewKt.LocationSettingsView(present, (Function0) kFunction, (Function0) rememberedValue4, modifier, composer, n4 << 9 & 0x1C00, 0);
        }
        else {
            composer.skipToGroupEnd();
        }
        final ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart call sets bit 0 with n | 1 before converting the flags for the new
            // invocation.
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(n | 1)); return Unit.INSTANCE; });
        }
    }
}
