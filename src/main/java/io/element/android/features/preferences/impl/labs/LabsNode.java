/*
 * Hosts the labs screen as a node that must be built with exactly one
 * PreferencesFlowNode$resolve$callback$3 plugin. The constructor finds that plugin among the
 * node's plugins and keeps it; View then gets a state from the presenter and hands LabsView a
 * remembered reference to the callback's onDone.
 */
package io.element.android.features.preferences.impl.labs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.plugin.Plugin;

import io.element.android.features.preferences.impl.MethodReference;
import io.element.android.features.preferences.impl.PreferencesFlowNode$resolve$callback$3;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

public final class LabsNode extends Node {
    public final PreferencesFlowNode$resolve$callback$3 callback;
    public final LabsPresenter presenter;

    public LabsNode(BuildContext context, List list, LabsPresenter presenter) {
        super(context, EmptyNodeView.INSTANCE, list);
        this.presenter = presenter;
        List plugins = getPlugins();
        ArrayList callbacks = new ArrayList();
        for (Object plugin : plugins) {
            if (plugin instanceof PreferencesFlowNode$resolve$callback$3) {
                callbacks.add(plugin);
            }
        }
        // singleOrNull gives null both with no callback plugin and with two or more, so either
        // case stops construction.
        Object single = CollectionsKt.singleOrNull(callbacks);
        if (single == null) {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$2("Make sure to actually pass a Callback plugin to your node");
            // If the call above returns, throw null raises a NullPointerException, so the
            // constructor never finishes without a callback.
            throw null;
        }
        this.callback = (PreferencesFlowNode$resolve$callback$3) ((Plugin) single);
    }

    @Override
    public final void View(Modifier modifier, Composer composer, int flags) {
        modifier.getClass();
        composer.startRestartGroup(-784476052);
        // Only the node slot is tracked: 32 means changed, 16 unchanged. Example: an unchanged
        // node with flags 0 gives 16, and 16 & 17 == 16, so the body may skip.
        int dirty = (composer.changed(this) ? 32 : 16) | flags;
        if (composer.shouldExecute((dirty & 17) != 16, dirty & 1)) {
            LabsState state = this.presenter.present(composer, 0);
            PreferencesFlowNode$resolve$callback$3 currentCallback = this.callback;
            // Keyed on the callback's identity, so onDone is rewrapped only when a different
            // callback object is held.
            boolean changedInstance = composer.changedInstance(currentCallback);
            Object remembered = composer.rememberedValue();
            if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                MethodReference onDone = new MethodReference(0, currentCallback, PreferencesFlowNode$resolve$callback$3.class, "onDone", "onDone()V", 0, 27);
                composer.updateRememberedValue(onDone);
                remembered = onDone;
            }
            LabsViewKt.LabsView(state, (Function0) ((KFunction) remembered), null, composer, 0, 4);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Restarts with bit 0 set so the re-run is forced.
            scope.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(flags | 1)); return Unit.INSTANCE; });
        }
    }
}
