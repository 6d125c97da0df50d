/*
 * Drives the link flow as a back stack that starts at the device choice, and listens to both
 * handlers so that their states push the error and check code steps or close the flow. resolve
 * builds each step's node with callback objects that hold this node, so the steps reach the same
 * handlers and backstack and act on the same attempt. done() resets both handlers before it tells
 * the Callback plugins, so a later opening starts from Idle.
 */
package io.element.android.features.linknewdevice.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.appnav.`LoggedInFlowNode$resolve$callback$3`
import io.element.android.features.enterprise.impl.DefaultSessionEnterpriseService
import io.element.android.features.linknewdevice.impl.screens.confirmation.CodeConfirmationNode
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode
import io.element.android.features.linknewdevice.impl.screens.root.DeviceType
import io.element.android.features.linknewdevice.impl.screens.root.LinkNewDeviceRootNode
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode
import io.element.android.features.lockscreen.impl.DefaultDeviceUnlockEntryPoint
import io.element.android.libraries.architecture.createNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Linking a new device to the account: a phone (this device shows a QR code, then takes the
 * phone's number) or a computer (this device scans the computer's QR code and shows a check
 * code). The handlers' states move the flow on: a failure opens the error step, a check code
 * the confirmation, the end closes the flow ([Callback]).
 */
class LinkNewDeviceFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    @Suppress("unused") private val coroutineScope: CoroutineScope,
    val linkNewMobileHandler: LinkNewMobileHandler,
    val linkNewDesktopHandler: LinkNewDesktopHandler,
    @Suppress("unused") private val sessionEnterpriseService: DefaultSessionEnterpriseService,
    @Suppress("unused") private val deviceUnlockEntryPoint: DefaultDeviceUnlockEntryPoint,
) : ParentNode<LinkNewDeviceFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Parcelable so the back stack can be restored from the saved state map; CodeConfirmation and
     * Error carry the code and the error type that their nodes receive as Inputs.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize data object Root : NavTarget
        @Parcelize data object MobileShowQrCode : NavTarget
        @Parcelize data object MobileEnterNumber : NavTarget
        @Parcelize data object DesktopNotice : NavTarget
        @Parcelize data object DesktopScanQrCode : NavTarget
        @Parcelize data class CodeConfirmation(val code: String) : NavTarget
        @Parcelize data class Error(val type: ErrorScreenType) : NavTarget
    }

    /** Told when the flow is over (linked, or left). */
    interface Callback : Plugin {
        fun onDone()
    }

    /**
     * The cast holds because the constructor passes a BackStack; push and the step callbacks use
     * this typed view.
     */
    @Suppress("UNCHECKED_CAST")
    val backstack = navModel as BackStack<NavTarget>

    /** The logged-in flow's callback, whose flow this one is pushed on. */
    val callback get() = plugins<`LoggedInFlowNode$resolve$callback$3`>().first()

    /**
     * Both handlers are reset whichever path was taken, and the state collector ignores Idle, so
     * resetting here pushes nothing.
     */
    private fun done() {
        linkNewMobileHandler.reset()
        linkNewDesktopHandler.reset()
        plugins<Callback>().forEach { it.onDone() }
    }

    override fun onBuilt() {
        super.onBuilt()
        // Collected in the node's lifecycle scope, so listening ends with the node.
        lifecycleScope.launch {
            // Each StateFlow gives its current value on collection, so a handler that is already
            // Failed or holds a check code when the node is built pushes its step at once; equal
            // values in a row are not repeated.
            merge(linkNewMobileHandler.state, linkNewDesktopHandler.state).collect { state ->
                when (state) {
                    is LinkNewDeviceState.Failed -> backstack.push(NavTarget.Error(state.type))
                    is LinkNewDeviceState.CheckCode -> backstack.push(NavTarget.CodeConfirmation(state.code))
                    // Done from either handler closes the flow by the same path as the root's
                    // onDone.
                    LinkNewDeviceState.Done -> done()
                    // Waiting only carries the expiry time; the handler's timer turns an expired
                    // attempt into Failed.
                    LinkNewDeviceState.Idle, is LinkNewDeviceState.Waiting -> Unit
                }
            }
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // The device choice pushes the first step of that path: the phone's QR code or the
        // computer's notice.
        NavTarget.Root -> createNode<LinkNewDeviceRootNode>(buildContext, listOf(object : LinkNewDeviceRootNode.Callback {
            override fun onDeviceTypeSelected(deviceType: DeviceType) = when (deviceType) {
                DeviceType.Mobile -> backstack.push(NavTarget.MobileShowQrCode)
                DeviceType.Desktop -> backstack.push(NavTarget.DesktopNotice)
            }
            override fun onDone() = done()
        }))
        // Once the phone has scanned, its callback pushes the number step.
        NavTarget.MobileShowQrCode -> createNode<ShowQrCodeNode>(buildContext, listOf(`LinkNewDeviceFlowNode$resolve$callback$6`(this)))
        NavTarget.MobileEnterNumber -> createNode<EnterNumberNode>(buildContext, listOf(`LinkNewDeviceFlowNode$resolve$callback$4`(this)))
        // The notice and the scan each get their own instance of the same callback class, which
        // serves both interfaces.
        NavTarget.DesktopNotice -> createNode<DesktopNoticeNode>(buildContext, listOf(`LinkNewDeviceFlowNode$resolve$callback$2`(this)))
        // The confirmation and error steps get their Inputs first, then a callback; the
        // confirmation's cancel resets the computer's handler itself before its navigation step.
        NavTarget.DesktopScanQrCode -> createNode<ScanQrCodeNode>(buildContext, listOf(`LinkNewDeviceFlowNode$resolve$callback$2`(this)))
        is NavTarget.CodeConfirmation -> createNode<CodeConfirmationNode>(buildContext, listOf(
            CodeConfirmationNode.Inputs(navTarget.code),
            `LinkNewDeviceFlowNode$resolve$callback$5`(this),
        ))
        is NavTarget.Error -> createNode<ErrorNode>(buildContext, listOf(ErrorNode.Inputs(navTarget.type), `LinkNewDeviceFlowNode$resolve$callback$7`(this)))
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Children shows the node for the back stack's active target.
        Children(navModel = navModel, modifier = modifier)
    }
}
