/*
 * Holds two composable lambdas, each built once when the class loads with its own fixed key, so
 * every use shares one instance instead of allocating a new lambda per composition.
 */
package io.element.android.features.preferences.impl.premium;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import io.element.android.features.preferences.impl.update.UpdateViewKt$$ExternalSyntheticLambda0;
import io.element.android.features.reportroom.impl.ReportRoomViewKt$$ExternalSyntheticLambda2;

public abstract class ComposableSingletons$TuBodyPremiumPageKt {
    public static final ComposableLambdaImpl lambda$886302395 = new ComposableLambdaImpl(886302395, false, new ReportRoomViewKt$$ExternalSyntheticLambda2(4));
    public static final ComposableLambdaImpl _lambda$_182487699 = new ComposableLambdaImpl(-182487699, false, new UpdateViewKt$$ExternalSyntheticLambda0(27));
}
