package io.element.android.features.home.impl.people

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * The people view's compiled singletons that a merged holder (`ElementCallScreenExternalSyntheticLambda16` 4) names
 * under `PeopleViewKt` (callers import this object under that name). The home is being rewritten; no file shows the
 * icon this content draws, and it refuses.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal object PeopleViewKtMerged {
    val `_lambda$_683423033` = ComposableLambdaImpl(683423033, false) { _: Composer, _: Int ->
        throw UnsupportedOperationException("no file shows the people view's icon")
    }
}
