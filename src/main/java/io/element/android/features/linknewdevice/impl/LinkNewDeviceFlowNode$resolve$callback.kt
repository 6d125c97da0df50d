package io.element.android.features.linknewdevice.impl

import io.element.android.features.home.impl.navigationStep
import io.element.android.features.linknewdevice.impl.screens.confirmation.CodeConfirmationNode
import io.element.android.features.linknewdevice.impl.screens.desktop.DesktopNoticeNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorNode
import io.element.android.features.linknewdevice.impl.screens.number.EnterNumberNode
import io.element.android.features.linknewdevice.impl.screens.qrcode.ShowQrCodeNode
import io.element.android.features.linknewdevice.impl.screens.scan.ScanQrCodeNode
import com.bumble.appyx.navmodel.backstack.operation.push

/*
 * The link flow's steps as the first commit's merged navigation (`HomeFlowNode$rootNode$1$3$1`) takes
 * them: each callback runs that holder's branch on itself, by the holder's class id.
 */

/** The computer's steps: the notice's continue starts the timer and opens the scan (25); the scan's back forgets the attempt (24). */
class `LinkNewDeviceFlowNode$resolve$callback$2`(@JvmField val `this$0`: LinkNewDeviceFlowNode) : DesktopNoticeNode.Callback, ScanQrCodeNode.Callback {
    override fun onContinue() = navigationStep(this, "onContinue", 25)
    override fun onBack() = navigationStep(this, "onBack", 24)
}

/** The phone's number: back returns to its QR code, whose attempt goes on (28). */
class `LinkNewDeviceFlowNode$resolve$callback$4`(@JvmField val `this$0`: LinkNewDeviceFlowNode) : EnterNumberNode.Callback {
    override fun onBack() = navigationStep(this, "onBack", 28)
}

/** The check code: cancel stops the computer's attempt and shows the link as cancelled (23). */
class `LinkNewDeviceFlowNode$resolve$callback$5`(@JvmField val `this$0`: LinkNewDeviceFlowNode) : CodeConfirmationNode.Callback {
    override fun onCancel() {
        `this$0`.linkNewDesktopHandler.reset()
        navigationStep(this, "onCancel", 23)
    }
}

/** The phone's QR code: scanned opens the number step; back forgets the phone's attempt (29). */
class `LinkNewDeviceFlowNode$resolve$callback$6`(@JvmField val `this$0`: LinkNewDeviceFlowNode) : ShowQrCodeNode.Callback {
    override fun onScanned() = `this$0`.backstack.push(LinkNewDeviceFlowNode.NavTarget.MobileEnterNumber)
    override fun onBack() = navigationStep(this, "onBack", 29)
}

/** The error step: retry starts over at the device choice (26), cancel leaves the flow (27). */
class `LinkNewDeviceFlowNode$resolve$callback$7`(@JvmField val `this$0`: LinkNewDeviceFlowNode) : ErrorNode.Callback {
    override fun onRetry() = navigationStep(this, "onRetry", 26)
    override fun onCancel() = navigationStep(this, "onCancel", 27)
}
