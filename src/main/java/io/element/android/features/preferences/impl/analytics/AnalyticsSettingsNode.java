/*
 * Hosts the analytics settings screen as a navigation node with no view of its own, drawing it
 * through Compose in View. View builds an AnalyticsSettingsState from the analytics preferences
 * presenter and passes it, together with a remembered navigateUp reference, to
 * AnalyticsSettingsView. The composable scope is registered to re-run View on recomposition.
 */
package io.element.android.features.preferences.impl.analytics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesState;
import io.element.android.features.preferences.impl.MethodReference;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

public final class AnalyticsSettingsNode extends Node {
   public final AnalyticsSettingsPresenter presenter;

   public AnalyticsSettingsNode(BuildContext buildContext, List plugins, AnalyticsSettingsPresenter presenter) {
      super(buildContext, EmptyNodeView.INSTANCE, plugins);
      this.presenter = presenter;
   }

   @Override
   public final void View(Modifier modifier, Composer composer, int changed) {
      composer.startRestartGroup(-1066604644);
      int dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
      // Skips when both the modifier and this node are unchanged (dirty & 0x13 equals 18) and bit
      // 1 is clear.
      if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
         AnalyticsSettingsPresenter presenter = this.presenter;
         // Builds the state the same way AnalyticsSettingsPresenter.present does, inline and under
         // the same replace-group key 268225613.
         composer.startReplaceGroup(268225613);
         AnalyticsPreferencesState preferencesState = (AnalyticsPreferencesState) presenter.analyticsPreferencesPresenter.present(composer, 0);
         AnalyticsSettingsState state = new AnalyticsSettingsState(preferencesState);
         composer.endReplaceGroup();
         // A dirty value with 32 in the 0x70 bits means this node changed since the last
         // composition.
         boolean thisChanged = (dirty & 0x70) == 32;
         Object navigateUp = composer.rememberedValue();
         if (thisChanged || navigateUp == Composer.Companion.getEmpty()) {
            // The method reference to this node's navigateUp is remembered, so it is rebuilt only
            // when the node changes or no value is stored yet.
            navigateUp = new MethodReference(0, this, AnalyticsSettingsNode.class, "navigateUp", "navigateUp()V", 0,
                  16);
            composer.updateRememberedValue(navigateUp);
         }
         // The modifier's change bits are shifted into the third-argument slot, 0x380. The
         // trailing 0 is passed as the default mask.
         AnalyticsSettingsViewKt.AnalyticsSettingsView(state, (Function0) (KFunction) navigateUp, modifier, composer, dirty << 6 & 0x380, 0);
      } else {
         composer.skipToGroupEnd();
      }
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         // ORing 1 into changed forces the restarted call to run instead of skipping.
         scope.updateScope((c, f) -> { View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(changed | 1)); return Unit.INSTANCE; });
      }
   }
}
