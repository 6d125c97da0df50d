/*
 * Root composable of the main activity: it supplies the snackbar dispatcher, a SafeUriHandler and
 * the analytics service as composition locals, then stacks layers inside one full-size box. The
 * layers are the migration screen or main node host (when migrationVisible is set), a
 * touch-blocking layer while not ready, the launch splash overlay, and the critical update prompt
 * once ready. Later children of a Box draw above earlier ones, so this order decides which layer
 * covers which.
 */
package io.element.android.x

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.clearAndSetSemantics
import io.element.android.features.preferences.impl.update.CriticalTuBodyUpdate
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.migration.api.MigrationState
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.utils.snackbar.LocalSnackbarDispatcher
import io.element.android.services.analytics.compose.LocalAnalyticsService
import io.element.android.x.di.AppGraph
import io.element.android.x.intent.SafeUriHandler

// Root content of MainActivity: provides the app-wide composition locals and renders
// either the migration screen or the main node host, with the launch overlays on top.
internal class MainActivityContent(
    private val impl: AppGraph.Impl,
    private val activity: MainActivity,
    private val isReady: Boolean,
    private val migrationVisible: MutableState<Boolean>,
    private val migrationState: MigrationState,
) {
    @Composable
    operator fun invoke() {
        CompositionLocalProvider(
            LocalSnackbarDispatcher provides impl.snackbarDispatcher(),
            LocalUriHandler provides SafeUriHandler(activity),
            LocalAnalyticsService provides impl.analyticsService(),
        ) {
            Box(modifier = Modifier.fillMaxSize().background(color = ElementTheme.colors.bgCanvasDefault)) {
                // When migrationVisible is false, the app content is not composed at all, though
                // the overlays below still are.
                if (migrationVisible.value) {
                    // While not ready, the content is still composed but drawn at alpha 0, and its
                    // semantics are cleared so accessibility services do not expose the hidden
                    // content.
                    Box(
                        modifier = (if (isReady) Modifier else Modifier.clearAndSetSemantics { })
                            .graphicsLayer { alpha = if (isReady) 1f else 0f },
                    ) {
                        // Only a successful migration action swaps in the main node host; any
                        // other AsyncData state keeps the migration entry point on screen.
                        if (migrationState.migrationAction is AsyncData.Success) {
                            activity.MainNodeHost()
                        } else {
                            impl.migrationEntryPoint().Render(migrationState)
                        }
                    }
                }
                // Declared after the content box, so it sits on top and receives pointer events
                // before the content does.
                if (!isReady) {
                    // Swallows touches while the content is not ready yet
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // The loop never exits on its own; it ends only when the
                                // pointerInput coroutine is cancelled as this box leaves the
                                // composition.
                                awaitPointerEventScope {
                                    while (true) {
                                        awaitPointerEvent().changes.forEach { it.consume() }
                                    }
                                }
                            },
                    )
                }
                // The lambda given to the overlay clears the activity flag, which is what removes
                // the overlay.
                if (activity.showLaunchLogoOverlay) {
                    TuBodyLaunchSplashOverlay { activity.showLaunchLogoOverlay = false }
                }
                // Declared last, so the update prompt draws above every other layer, and only
                // after the content is ready.
                if (isReady) {
                    CriticalTuBodyUpdate()
                }
            }
        }
    }
}
