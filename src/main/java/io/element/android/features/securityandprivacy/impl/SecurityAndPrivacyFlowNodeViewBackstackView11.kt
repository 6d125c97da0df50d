package io.element.android.features.securityandprivacy.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import com.bumble.appyx.core.composable.ChildRenderer
import com.bumble.appyx.core.composable.ChildTransitionScope

/**
 * The content that the root view gives each child of the security and privacy flow's backstack (in the compiled
 * form it passes to `safeChildren`, with the composer by hand): the child, drawn as it is.
 */
val SecurityAndPrivacyFlowNodeViewBackstackView11: (ChildTransitionScope<*>, ChildRenderer, Composer, Int) -> Unit = { _, child, composer, _ ->
    ComposeUpdater.call(composer) { child() }
}
