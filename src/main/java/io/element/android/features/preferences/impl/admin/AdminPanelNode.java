/*
 * Hosts the admin panel screen as a navigation node with no view of its own, drawing it through
 * Compose in View. Each composition asks the presenter for an AdminPanelState and starts an effect
 * keyed on the state's access state. When access is Denied, nothing else is composed. Otherwise
 * AdminPanelView gets the state and a remembered action. Both exits register an
 * AdminPanelNodeViewLambda so the scope can re-run View with the same modifier.
 */
package io.element.android.features.preferences.impl.admin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.ftue.impl.FtueFlowNode$onBuilt$1;
import io.element.android.features.preferences.impl.about.AboutViewKt$$ExternalSyntheticLambda2;
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AdminPanelNode extends Node {
   public final AdminPanelPresenter presenter;

   public AdminPanelNode(BuildContext buildContext, List plugins, AdminPanelPresenter presenter) {
      super(buildContext, EmptyNodeView.INSTANCE, plugins);
      this.presenter = presenter;
   }

   @Override
   public final void View(Modifier modifier, Composer composer, int changed) {
      composer.startRestartGroup(66171897);
      // Packs change bits for the two inputs: 4 or 2 for whether modifier changed, and 32 or 16
      // for whether this node changed.
      int dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
      ScopeUpdateScope scope;
      AdminPanelNodeViewLambda restart;
      // Skips when dirty & 0x13 is 18, which means both inputs are unchanged (2 | 16) and bit 1 is
      // clear.
      if (composer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
         AdminPanelState state = presenter.present(composer, 8);
         TuBodyAdminAccessState accessState = state.getAccessState();
         boolean stateChanged = composer.changed(state);
         int thisFlags = dirty & 0x70;
         // Flags 32 means this node changed, so the effect is rebuilt when either the state or the
         // node differs from the previous run.
         boolean effectKeysChanged = stateChanged | thisFlags == 32;
         Object effect = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         if (effectKeysChanged || effect == empty) {
            effect = new FtueFlowNode$onBuilt$1(state, this, null, 28);
            composer.updateRememberedValue(effect);
         }
         // Because the effect is keyed on the access state, it restarts each time that value
         // changes.
         EffectsKt.LaunchedEffect(accessState, (Function2) effect, composer, 0);
         // Access denied: the panel itself is not composed
         if (accessState instanceof TuBodyAdminAccessState.Denied) {
            // The restart group must be closed before returning early, or the composer's group
            // stack would be left unbalanced.
            scope = composer.endRestartGroup();
            if (scope != null) {
               restart = new AdminPanelNodeViewLambda(this, modifier, changed, 0);
               scope.updateScope(restart);
               return;
            }
            return;
         }
         boolean actionKeysChanged = composer.changed(state) | thisFlags == 32;
         Object action = composer.rememberedValue();
         if (actionKeysChanged || action == empty) {
            action = new AboutViewKt$$ExternalSyntheticLambda2(2, state, this);
            composer.updateRememberedValue(action);
         }
         // Shifting dirty left by 6 and masking with 0x380 moves the modifier's change bits (0xE)
         // into the slot for the third argument. For example, 4 becomes 0x100.
         AdminDesignKt.AdminPanelView(state, (Function0) action, modifier, composer, dirty << 6 & 0x380);
      } else {
         composer.skipToGroupEnd();
      }
      scope = composer.endRestartGroup();
      if (scope == null) {
         return;
      }
      restart = new AdminPanelNodeViewLambda(this, modifier, changed, 1);
      scope.updateScope(restart);
   }
}
