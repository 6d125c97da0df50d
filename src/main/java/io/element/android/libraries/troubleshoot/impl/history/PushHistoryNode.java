/*
 * Builds a navigation node whose View draws a push-history screen. The constructor picks out the
 * single callback plugin, takes a push service and a Matrix client from the injected factory, and
 * creates a PushHistoryPresenter bound to this node. On each composition, View records the screen
 * with the tracker and collects state from the presenter. It then hands that state to
 * PushHistoryView together with a remembered reference to the callback's onDone. The callback and
 * the presenter are fixed at construction and shared by every later composition.
 */
package io.element.android.libraries.troubleshoot.impl.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.plugin.Plugin;

import io.element.android.features.forward.impl.ForwardMessagesPresenter$MetroFactory;
import io.element.android.features.preferences.impl.PreferencesFlowNode$resolve$3;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.push.impl.DefaultPushService;
import io.element.android.services.analytics.noop.NoopScreenTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

import okhttp3.internal._UtilJvmKt$$ExternalSyntheticLambda0;

import org.maplibre.compose.map.MapRuntime$boundOfflineStorage$1;

public final class PushHistoryNode extends Node {
    public final NoopScreenTracker screenTracker;
    public final PreferencesFlowNode$resolve$3 callback;
    public final PushHistoryPresenter presenter;

    public PushHistoryNode(BuildContext buildContext, List list, PushHistoryPresenter$Factory$Impl factory, NoopScreenTracker noopScreenTracker) {
        super(buildContext, EmptyNodeView.INSTANCE, list);
        this.screenTracker = noopScreenTracker;
        // Only plugins that are PreferencesFlowNode$resolve$3 instances pass this filter; any
        // other plugins in the list are ignored here.
        List plugins = getPlugins();
        ArrayList callbacks = new ArrayList();
        Iterator it = plugins.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof PreferencesFlowNode$resolve$3) {
                callbacks.add(next);
            }
        }
        // singleOrNull yields null both for no match and for two or more matches, so exactly one
        // such plugin must be supplied or construction ends with the throw below.
        Object singleOrNull = CollectionsKt.singleOrNull(callbacks);
        if (singleOrNull == null) {
            _UtilJvmKt$$ExternalSyntheticLambda0.m$2("Make sure to actually pass a Callback plugin to your node");
            throw null;
        }
        this.callback = (PreferencesFlowNode$resolve$3) ((Plugin) singleOrNull);
        // The two providers are invoked once here, not on each composition, so the presenter keeps
        // the instances obtained at construction.
        ForwardMessagesPresenter$MetroFactory delegateFactory = factory.delegateFactory;
        DefaultPushService pushService = (DefaultPushService) delegateFactory.room.invoke();
        RustMatrixClient matrixClient = (RustMatrixClient) delegateFactory.sessionCoroutineScope.invoke();
        this.presenter = new PushHistoryPresenter(this, pushService, matrixClient);
    }

    @Override
    public final void View(Modifier modifier, Composer composer, int i) {
        composer.startRestartGroup(-1965533934);
        // changed merges the caller's flags with whether modifier and this node differ from the
        // last composition, and shouldExecute uses the result to decide whether the body can be
        // skipped.
        int changed = (composer.changed(modifier) ? 4 : 2) | i | (composer.changed(this) ? 32 : 16);
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 1)) {
            this.screenTracker.TrackScreen(18, composer, 6);
            PushHistoryState pushHistoryState = this.presenter.present(composer, 0);
            // The onDone reference is rebuilt only when the callback instance differs from the one
            // seen last time or nothing is remembered yet. Otherwise the same object is reused,
            // which keeps PushHistoryView's argument stable across recompositions.
            boolean changedInstance = composer.changedInstance(this.callback);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new MapRuntime$boundOfflineStorage$1(0, this.callback, PreferencesFlowNode$resolve$3.class, "onDone", "onDone()V", 0, 21);
                composer.updateRememberedValue(rememberedValue);
            }
            PushHistoryViewKt.PushHistoryView(pushHistoryState, (Function0) ((KFunction) rememberedValue), modifier, composer, (changed << 6) & 896);
        } else {
            // Reached when no input changed and skipping is allowed, so the output from the
            // previous composition stays as it is.
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        // When a scope is returned, the registered lambda re-runs View with the same modifier once
        // that scope is invalidated.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1)); return Unit.INSTANCE; });
        }
    }
}
