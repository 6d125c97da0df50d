/*
 * Holds six shared composable lambdas for the VPN admin view, all created once when the class
 * loads. Each one wraps an instance of the same lambda class, built with its own variant number
 * from 9 through 14 and registered under its own key. A name beginning with _lambda$_ marks a
 * negative key, so _lambda$_44698299 uses key -44698299. The boolean false is passed to every one
 * of them.
 */
package io.element.android.features.preferences.impl.admin.vpn;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.features.preferences.impl.mail.ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$AdminVpnViewKt {
   public static final ComposableLambdaImpl _lambda$_44698299;
   public static final ComposableLambdaImpl lambda$349172008;
   public static final ComposableLambdaImpl _lambda$_303959631;
   public static final ComposableLambdaImpl lambda$1623972237;
   public static final ComposableLambdaImpl _lambda$_1203083735;
   public static final ComposableLambdaImpl _lambda$_249767749;

   static {
      // Each wrapper needs its own lambda instance because the variant number chooses which body
      // that instance runs.
      ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0 lambda = new ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0(9);
      _lambda$_44698299 = new ComposableLambdaImpl(-44698299, lambda, false);
      ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0 lambda1 = new ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0(10);
      lambda$349172008 = new ComposableLambdaImpl(349172008, lambda1, false);
      ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0 lambda2 = new ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0(11);
      _lambda$_303959631 = new ComposableLambdaImpl(-303959631, lambda2, false);
      ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0 lambda3 = new ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0(12);
      lambda$1623972237 = new ComposableLambdaImpl(1623972237, lambda3, false);
      ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0 lambda4 = new ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0(13);
      _lambda$_1203083735 = new ComposableLambdaImpl(-1203083735, lambda4, false);
      ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0 lambda5 = new ComposableSingletons$TuBodyMailViewKt$$ExternalSyntheticLambda0(14);
      _lambda$_249767749 = new ComposableLambdaImpl(-249767749, lambda5, false);
   }
}
