/*
 * Holds one shared composable lambda, created once when the class loads, that wraps a
 * PollFormStateKtLambda0 built with variant 8 under key 138445053.
 */
package io.element.android.features.preferences.impl.accounts;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.features.poll.impl.create.PollFormStateKtLambda0;

public abstract class ComposableSingletons$AccountsManagementViewKt {
   public static final ComposableLambdaImpl lambda$138445053;

   static {
      PollFormStateKtLambda0 lambda = new PollFormStateKtLambda0(8);
      lambda$138445053 = new ComposableLambdaImpl(138445053, false, lambda);
   }
}
