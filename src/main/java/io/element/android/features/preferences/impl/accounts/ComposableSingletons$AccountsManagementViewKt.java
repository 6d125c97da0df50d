package io.element.android.features.preferences.impl.accounts;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.features.poll.impl.create.PollFormStateKt$$ExternalSyntheticLambda0;

/**
 * Holds one shared composable lambda, created once at class load under the fixed key 138445053.
 */
public abstract class ComposableSingletons$AccountsManagementViewKt {
   public static final ComposableLambdaImpl lambda$138445053;

   static {
      PollFormStateKt$$ExternalSyntheticLambda0 lambda = new PollFormStateKt$$ExternalSyntheticLambda0(8);
      lambda$138445053 = new ComposableLambdaImpl(138445053, lambda, false);
   }
}
