package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.features.preferences.impl.admin.rewards.DialogScroll as RewardsDialogScroll

/**
 * The mail dialogs' scrolling body by its compiled form (scope, content, composer, flags), for the
 * restart lambda that holds the composer; the body is the admin dialogs' shared one.
 */
internal fun DialogScroll(instance: ColumnScopeInstance, impl: ComposableLambdaImpl, composer: Composer, changed: Int) =
    RewardsDialogScroll(instance, impl, composer, changed)
