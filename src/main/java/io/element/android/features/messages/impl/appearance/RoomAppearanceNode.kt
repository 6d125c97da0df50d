package io.element.android.features.messages.impl.appearance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer
import io.element.android.libraries.preferences.api.store.RoomAlertPreferences
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map

// Entry point for the room appearance editor. Wires shared app preferences
// (global wallpaper + text size), the per-room stored wallpaper, and per-room
// notification settings into the state, and drives the view.
class RoomAppearanceNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    val presenter: RoomAppearancePresenter,
    val alertsPresenter: RoomAlertsPresenter,
    val timelineSampleRenderer: DefaultTimelineSampleRenderer,
) : Node(buildContext, plugins = plugins) {

    @Composable
    override fun View(modifier: Modifier) {
        val store = presenter.store
        val appPrefs = presenter.appPreferences

        // Per-room stored wallpaper, wrapped so that a loaded `null` differs from "not loaded yet".
        val chosen by remember {
            store.wallpaperFlow(presenter.key).map { RoomAppearancePresenter.StoredWallpaper(it) }
        }.collectAsState(initial = null)

        // Global wallpaper read from the app preferences.
        val appData by remember {
            appPrefs.store.data.map { it[DefaultAppPreferencesStore.GLOBAL_WALLPAPER_KEY] }
        }.collectAsState(initial = null)
        val textSize by remember { appPrefs.getMessageTextSizeFlow() }.collectAsState(initial = 16)

        // Pending selection. canApply is derived from it, so it has no separate
        // storage to drift out of sync.
        var localWallpaper by remember { mutableStateOf<RoomAppearancePresenter.StoredWallpaper?>(null) }
        var isSaving by remember { mutableStateOf(false) }
        var saveFailed by remember { mutableStateOf(false) }
        // A pending choice wins over the stored one; setting localWallpaper back to null makes the
        // view show the stored value again.
        val selected = localWallpaper ?: chosen
        val wallpaper = selected?.value

        val scope = rememberCoroutineScope()
        // Editing stays off until the stored wallpaper has loaded and while a save runs, so a
        // change never races a save.
        val canEdit = chosen != null && !isSaving
        // Compares unwrapped values: if the stored value is null and the pending one is
        // StoredWallpaper(null), nothing is applied.
        val canApply = canEdit && wallpaper != chosen?.value
        // Rebuilt whenever these inputs change, so the sink never acts on a stale wallpaper or
        // flag.
        val eventSink = remember(canEdit, canApply, scope, presenter, wallpaper) {
            roomAppearanceEventSink(
                canEdit = canEdit,
                canApply = canApply,
                scope = scope,
                saveFailed = { saveFailed = it },
                setLocalWallpaper = { localWallpaper = it },
                setSaving = { isSaving = it },
                presenter = presenter,
                wallpaper = wallpaper,
            )
        }

        val appearanceState = RoomAppearanceState(
            wallpaper = wallpaper,
            globalWallpaper = appData,
            textSize = textSize,
            // Still loading until the stored room wallpaper has been read.
            isLoading = chosen == null,
            isSaving = isSaving,
            canApply = canApply,
            saveFailed = saveFailed,
            eventSink = eventSink,
        )

        // Per-room notification settings, shown on the same screen.
        val onBack = ::navigateUp
        val alertDataState = remember { alertsPresenter.store.alertsFlow(alertsPresenter.key) }
            .collectAsState(initial = null)
        // Placeholder until the alerts load; mutedUntil 0 is always in the past, so it reads as
        // unmuted.
        val alertPreferences = alertDataState.value ?: RoomAlertPreferences(null, null, 0L)
        val soundName by produceState<String?>(initialValue = null, alertPreferences.sound) {
            value = alertsPresenter.soundName(alertPreferences)
        }
        // Restarts whenever mutedUntil changes, which cancels any pending delay. Example: muted
        // 5000 ms ahead waits 5000 ms, then reports false.
        val isMuted by produceState(
            initialValue = alertPreferences.mutedUntil > System.currentTimeMillis(),
            alertPreferences.mutedUntil,
        ) {
            // Flip back to unmuted once the mute period has elapsed.
            val remaining = alertPreferences.mutedUntil - System.currentTimeMillis()
            value = remaining > 0
            // If the time has already passed, the value is set to false and nothing
            // waits.
            if (remaining > 0) {
                delay(remaining)
                value = false
            }
        }
        val alertsScope = rememberCoroutineScope()
        val isAlertsSaving = remember { mutableStateOf(false) }
        val alertsSaveFailed = remember { mutableStateOf(false) }
        // Keyed on the State holder rather than its value, so the sink can read fresh data without
        // being rebuilt.
        val alertsEventSink = remember(alertDataState, alertsScope, alertsPresenter) {
            roomAlertsEventSink(
                scope = alertsScope,
                isSaving = isAlertsSaving,
                alertData = alertDataState,
                saveFailed = alertsSaveFailed,
                presenter = alertsPresenter,
            )
        }
        // The third argument counts "not loaded yet" as busy, just like saving.
        val alertsState = RoomAlertsState(
            alertPreferences,
            isMuted,
            alertDataState.value == null || isAlertsSaving.value,
            alertsSaveFailed.value,
            soundName,
            alertsEventSink,
        )

        RoomAppearanceView(
            appearanceState,
            timelineSampleRenderer,
            onBack,
            modifier,
            alertsState,
        )
    }
}
