package io.element.android.features.call.impl.pip

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dagger.internal.DelegateFactoryMerged
import io.element.android.features.call.impl.utils.WebViewPipController
import io.element.android.libraries.architecture.Presenter
import timber.log.Timber

/**
 * Moves the call window into picture-in-picture when the user leaves it, on devices that offer it
 * (the graph hands the application context in [contextHolder]).
 */
class PictureInPicturePresenter(
    private val contextHolder: DelegateFactoryMerged,
) : Presenter<PictureInPictureState> {
    private var pipView: PipView? = null

    /** The call page's side of picture-in-picture, once its web view is set up. */
    var pipController: WebViewPipController? = null
        private set

    /** Whether this device can show a window in picture-in-picture. */
    val isPipSupported: Boolean by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            (contextHolder.delegate as Context).packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    /** The window to shrink; null when the activity goes away. */
    fun setPipView(view: PipView?) {
        if (isPipSupported) {
            pipView = view
            view?.setPipParams()
        } else {
            pipView = null
        }
    }

    @Composable
    override fun present(): PictureInPictureState {
        var isInPictureInPicture by remember { mutableStateOf(false) }

        fun handleEvent(event: PictureInPictureEvent) {
            when (event) {
                PictureInPictureEvent.EnterPictureInPicture -> enterPip()
                is PictureInPictureEvent.OnPictureInPictureModeChanged -> isInPictureInPicture = event.isInPip
                is PictureInPictureEvent.SetPipController -> pipController = event.pipController
            }
        }

        return PictureInPictureState(
            supportPip = isPipSupported,
            isInPictureInPicture = isInPictureInPicture,
            eventSink = ::handleEvent,
        )
    }

    /** Shrinks the window; true when it went into picture-in-picture. */
    fun enterPip(): Boolean {
        val view = pipView ?: return false
        return runCatching { view.enterPipMode() }
            .onFailure { Timber.w(it, "Could not enter picture-in-picture") }
            .getOrDefault(false)
    }
}
