package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The mail list's item while the first messages load: skeleton rows, as the inbox shows them. */
internal val mailListLoadingItem: @Composable LazyItemScope.() -> Unit = {
    repeat(6) { MailListSkeletonRow() }
}
