package io.element.android.features.securebackup.impl.reset

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import com.bumble.appyx.core.composable.ChildRenderer
import com.bumble.appyx.core.composable.ChildTransitionScope

/**
 * The content that the root view gives each child of the identity reset flow's backstack (in the compiled
 * form it passes to `safeChildren`, with the composer by hand): the child, drawn as it is.
 */
val ResetIdentityFlowNodeViewBackstackView11: (ChildTransitionScope<*>, ChildRenderer, Composer, Int) -> Unit = { _, child, composer, _ ->
    ComposeUpdater.call(composer) { child() }
}
