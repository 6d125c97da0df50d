/*
 * Wraps a camera-permission presenter so the desktop notice can tell whether scanning may start.
 */
package io.element.android.features.linknewdevice.impl.screens.desktop

import android.Manifest
import androidx.compose.runtime.Composable
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter

/** Before scanning a computer's QR code: whether the camera may be used. */
class DesktopNoticePresenter(
    permissionsPresenterFactory: DefaultPermissionsPresenter.Factory,
) : Presenter<DesktopNoticeState> {
    /**
     * Created once per presenter instance, so every present() call reuses the same permission
     * presenter.
     */
    private val cameraPermissionPresenter = permissionsPresenterFactory.create(Manifest.permission.CAMERA)

    @Composable
    override fun present(): DesktopNoticeState = DesktopNoticeState(cameraPermissionPresenter.present())
}
