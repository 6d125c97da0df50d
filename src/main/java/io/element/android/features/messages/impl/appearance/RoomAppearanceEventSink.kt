package io.element.android.features.messages.impl.appearance

import io.element.android.libraries.preferences.api.store.RoomWallpaper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * The event sink of the room appearance screen. A wallpaper chosen in the editor is shown at once
 * as the pending selection and saved for the room (a picked photo copied into the app); once
 * saved, the pending selection is dropped and the stored value shows. While the stored wallpaper
 * loads or a save runs ([canEdit] false) changes are ignored; choosing the [wallpaper] already
 * shown with nothing pending ([canApply] false) saves nothing. A failed save keeps the pending
 * selection and raises [saveFailed].
 */
internal fun roomAppearanceEventSink(
    canEdit: Boolean,
    canApply: Boolean,
    scope: CoroutineScope,
    saveFailed: (Boolean) -> Unit,
    setLocalWallpaper: (RoomAppearancePresenter.StoredWallpaper?) -> Unit,
    setSaving: (Boolean) -> Unit,
    presenter: RoomAppearancePresenter,
    wallpaper: RoomWallpaper?,
): (RoomAppearanceEvents) -> Unit = { event ->
    when (event) {
        is RoomAppearanceEvents.UpdateWallpaper -> {
            val chosen = event.wallpaper
            if (canEdit && (canApply || chosen != wallpaper)) {
                setLocalWallpaper(RoomAppearancePresenter.StoredWallpaper(chosen))
                saveFailed(false)
                setSaving(true)
                scope.launch {
                    try {
                        presenter.wallpaperFiles.save(presenter.key, chosen)
                        setLocalWallpaper(null)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to save the room wallpaper")
                        saveFailed(true)
                    } finally {
                        setSaving(false)
                    }
                }
            }
        }
    }
}
