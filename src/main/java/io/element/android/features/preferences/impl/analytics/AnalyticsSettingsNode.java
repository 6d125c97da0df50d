package io.element.android.features.preferences.impl.analytics;

import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;
import androidx.tracing.Trace;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesState;
import io.element.android.features.messages.impl.MessagesNode$View$1$6$1;
import io.element.android.features.preferences.impl.labs.LabsNode$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

public final class AnalyticsSettingsNode extends Node {
   public final AnalyticsSettingsPresenter presenter;

   public AnalyticsSettingsNode(BuildContext buildContext, List plugins, AnalyticsSettingsPresenter presenter) {
      super(buildContext, plugins, 2);
      this.presenter = presenter;
   }

   @Override
   public final void View(Modifier modifier, GapComposer composer, int changed) {
      composer.startRestartGroup(-1066604644);
      // Bit 4 or 2 marks the modifier as changed or unchanged, and 32 or 16 does the same for this
      // node.
      int dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
      if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
         AnalyticsSettingsPresenter presenter = this.presenter;
         // This builds the state inline, using the same group key as
         // AnalyticsSettingsPresenter.present, so the composer sees the same group structure.
         composer.startReplaceGroup(268225613);
         AnalyticsPreferencesState preferencesState = (AnalyticsPreferencesState) presenter.analyticsPreferencesPresenter.present(composer);
         AnalyticsSettingsState state = new AnalyticsSettingsState(preferencesState);
         composer.end(false);
         // Only a change of node replaces the remembered navigateUp reference; the state is not a
         // key.
         boolean thisChanged = (dirty & 0x70) == 32;
         Object navigateUp = composer.rememberedValue();
         if (thisChanged || navigateUp == Composer$Companion.Empty) {
            navigateUp = new MessagesNode$View$1$6$1(0, this, AnalyticsSettingsNode.class, "navigateUp", "navigateUp()V", 0,
                  16);
            composer.updateRememberedValue(navigateUp);
         }
         // Shifting left by 6 places the modifier bits in the third parameter's slot, masked by
         // 0x380.
         Trace.AnalyticsSettingsView(state, (Function0) (KFunction) navigateUp, modifier, composer, dirty << 6 & 0x380);
      } else {
         composer.skipToGroupEnd();
      }
      RecomposeScopeImpl scope = composer.endRestartGroup();
      if (scope != null) {
         // On recomposition, View is replayed with the original changed flags.
         scope.block = new LabsNode$$ExternalSyntheticLambda0(this, modifier, changed, 2);
      }
   }
}
