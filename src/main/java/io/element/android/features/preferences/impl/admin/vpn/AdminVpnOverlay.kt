/*
 * Draws content through ProtectedView, which gets hideContent and onShowClick. A centered spinner
 * is added while loading.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.common.math.ProtectedView
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator

@Composable
fun BoxScope.AdminVpnOverlay(
    hideContent: Boolean,
    isLoading: Boolean,
    onShowClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    ProtectedView(
        hideContent = hideContent,
        onShowClick = onShowClick,
        content = content,
    )
    // Being a BoxScope child added after ProtectedView, the spinner draws over the view whether or
    // not the content is hidden.
    if (isLoading) {
        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
}
