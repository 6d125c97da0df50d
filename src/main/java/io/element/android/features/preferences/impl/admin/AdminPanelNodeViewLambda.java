/*
 * Restart callback that Compose runs to recompose an AdminPanelNode's View with the stored
 * modifier.
 */
package io.element.android.features.preferences.impl.admin;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdminPanelNodeViewLambda implements Function2 {
   public final int variant;
   public final AdminPanelNode node;
   public final Modifier modifier;

   /**
    * The changed argument is not stored, and both variants pass a fixed flag.
    */
   public AdminPanelNodeViewLambda(AdminPanelNode node, Modifier modifier, int changed, int variant) {
      this.variant = variant;
      this.node = node;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      Unit unit = Unit.INSTANCE;
      Modifier modifier = this.modifier;
      AdminPanelNode node = this.node;
      Composer composer = (Composer) composerArg;
      // Both cases make the same call, so variant 0 (the denied exit) and variant 1 (the normal
      // exit) recompose identically.
      switch (variant) {
         case 0:
            node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return unit;
         default:
            node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            return unit;
      }
   }
}
