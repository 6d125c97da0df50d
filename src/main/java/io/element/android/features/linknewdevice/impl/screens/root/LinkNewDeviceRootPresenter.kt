/*
 * Offers every DeviceType, in enum order, as the choices of the first step.
 */
package io.element.android.features.linknewdevice.impl.screens.root

import androidx.compose.runtime.Composable
import io.element.android.libraries.architecture.Presenter

/** Offers linking a phone or a computer. */
class LinkNewDeviceRootPresenter : Presenter<LinkNewDeviceRootState> {
    @Composable
    override fun present(): LinkNewDeviceRootState = LinkNewDeviceRootState(DeviceType.entries)
}
