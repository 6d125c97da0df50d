/*
 * Runs one of several navigation actions for a bound receiver, chosen by the integer `$r8$classId`
 * passed at construction. Most branches cast the receiver to a resolve callback, reach the owning
 * flow node through its `this$0` field, and then push or pop a target on that node's backstack.
 * Other branches call navigateUp on a screen node. Each id expects one fixed receiver type, so a
 * receiver of any other type makes the cast throw ClassCastException.
 */
package io.element.android.features.home.impl

import androidx.lifecycle.coroutineScope

import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push

import com.jsyn.util.JavaTools

import io.element.android.appnav.LoggedInFlowNode
import io.element.android.appnav.`LoggedInFlowNode$resolve$callback$2`
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.`RootFlowNode$onBuilt$1`
import io.element.android.features.invite.impl.declineandblock.DeclineAndBlockNode
import io.element.android.features.joinroom.impl.JoinRoomFlowNode
import io.element.android.features.knockrequests.impl.list.KnockRequestsListNode
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.licenses.impl.list.DependencyLicensesListNode
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.linknewdevice.impl.`LinkNewDeviceFlowNode$resolve$callback$2`
import io.element.android.features.linknewdevice.impl.`LinkNewDeviceFlowNode$resolve$callback$4`
import io.element.android.features.linknewdevice.impl.`LinkNewDeviceFlowNode$resolve$callback$5`
import io.element.android.features.linknewdevice.impl.`LinkNewDeviceFlowNode$resolve$callback$6`
import io.element.android.features.linknewdevice.impl.`LinkNewDeviceFlowNode$resolve$callback$7`
import io.element.android.features.linknewdevice.impl.screens.error.ErrorScreenType
import io.element.android.features.preferences.api.PreferencesEntryPoint

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.launch

/**
 * Bound function references to navigation callbacks, merged into one class.
 * The class id selects which callback [invoke] runs on the bound receiver.
 */
class `HomeFlowNode$rootNode$1$3$1`(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val `$r8$classId`: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * Dispatches on the class id. Ids 0 to 28 each have their own branch, and any other value,
     * including a negative one, falls to the final else branch.
     */
    override fun invoke() {
        when (`$r8$classId`) {
            // Ids 0 to 10 all open the LoggedInFlowNode settings screen and differ only in the
            // fixed InitialTarget they pass. For example, id 1 opens it at Appearance and id 10 at
            // Cabinet.
            0 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.Root)
            )
            1 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.Appearance)
            )
            2 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.LockScreenSettings)
            )
            3 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.ActiveDevices)
            )
            4 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.BlockedUsers)
            )
            5 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.PrivacySettings)
            )
            6 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.AdminPanel)
            )
            7 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.PromoCodes)
            )
            8 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.ProfileAnketa)
            )
            9 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.ProfileAppearance)
            )
            10 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(
                LoggedInFlowNode.NavTarget.Settings(PreferencesEntryPoint.InitialTarget.Cabinet)
            )
            // Id 11 reads userProfile.value when invoke runs, not when the reference is built, so
            // the settings screen opens on the profile as it is at that moment.
            11 -> {
                val node: LoggedInFlowNode = (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`
                node.backstack.push(
                    LoggedInFlowNode.NavTarget.Settings(
                        PreferencesEntryPoint.InitialTarget.UserProfile(node.matrixClient.userProfile.value)
                    )
                )
            }
            12 -> {
                // Goes from the LoggedInFlowNode through callback.`this$0` twice to reach the
                // RootFlowNode.
                val node: RootFlowNode =
                    (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.callback.`this$0`.callback.`this$0`
                // The block runs in a coroutine in the root node's lifecycle scope, so invoke
                // returns before the block finishes. The coroutine is cancelled if that lifecycle
                // is destroyed.
                node.lifecycle.coroutineScope.launch(block = `RootFlowNode$onBuilt$1`(node, null, 2))
            }
            // Ids 13 to 15 push targets that take no arguments.
            13 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(LoggedInFlowNode.NavTarget.CreateRoom)
            14 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(LoggedInFlowNode.NavTarget.CreateSpace)
            15 -> (receiver as `LoggedInFlowNode$resolve$callback$2`).`this$0`.backstack.push(LoggedInFlowNode.NavTarget.SetUpRecovery)
            // Id 16 leaves the decline-and-block screen through the node's own navigateUp.
            16 -> (receiver as DeclineAndBlockNode).navigateUp()
            17 -> {
                // The receiver here carries its own class id, which decides what its `this$0` is.
                val resolveCallback = receiver as `HomeFlowNode$resolve$1`
                when (resolveCallback.`$r8$classId`) {
                    // An inner id of 0 means `this$0` is a HomeFlowNode, whose backstack is
                    // popped. Any other inner value treats `this$0` as a JoinRoomFlowNode and
                    // calls its navigateUp.
                    0 -> (resolveCallback.`this$0` as HomeFlowNode).backstack.pop()
                    else -> (resolveCallback.`this$0` as JoinRoomFlowNode).navigateUp()
                }
            }
            // Ids 18 and 19 do the same thing on a JoinRoomFlowNode receiver.
            18 -> (receiver as JoinRoomFlowNode).navigateUp()
            19 -> (receiver as JoinRoomFlowNode).navigateUp()
            20 -> (receiver as KnockRequestsListNode).navigateUp()
            // Ids 21 and 22 leave the two licence screens in the same way.
            21 -> (receiver as DependenciesDetailsNode).navigateUp()
            22 -> (receiver as DependencyLicensesListNode).navigateUp()
            // Id 23 pushes the error screen with the Cancelled type instead of popping, so the
            // user stays inside the link-device flow.
            23 -> (receiver as `LinkNewDeviceFlowNode$resolve$callback$5`).`this$0`.backstack.push(
                LinkNewDeviceFlowNode.NavTarget.Error(
                    ErrorScreenType.Cancelled
                )
            )
            24 -> {
                val node: LinkNewDeviceFlowNode = (receiver as `LinkNewDeviceFlowNode$resolve$callback$2`).`this$0`
                // The desktop handler is reset before the current screen is popped.
                node.linkNewDesktopHandler.reset()
                node.backstack.pop()
            }
            25 -> {
                val node: LinkNewDeviceFlowNode = (receiver as `LinkNewDeviceFlowNode$resolve$callback$2`).`this$0`
                // startTimer runs before the push, so the timer is already running when the
                // desktop QR scan screen appears.
                node.linkNewDesktopHandler.startTimer()
                node.backstack.push(LinkNewDeviceFlowNode.NavTarget.DesktopScanQrCode)
            }
            26 -> {
                val node: LinkNewDeviceFlowNode = (receiver as `LinkNewDeviceFlowNode$resolve$callback$7`).`this$0`
                node.linkNewMobileHandler.reset()
                // Id 26 clears both handlers and then passes the backstack and the Root target to
                // JavaTools.newRoot.
                node.linkNewDesktopHandler.reset()
                JavaTools.newRoot(node.backstack, LinkNewDeviceFlowNode.NavTarget.Root)
            }
            27 -> {
                val node: LinkNewDeviceFlowNode = (receiver as `LinkNewDeviceFlowNode$resolve$callback$7`).`this$0`
                node.linkNewMobileHandler.reset()
                node.linkNewDesktopHandler.reset()
                // Id 27 also clears both handlers, but it pops the backstack of the node reached
                // through callback.`this$0`, not the LinkNewDeviceFlowNode's own backstack.
                node.callback.`this$0`.backstack.pop()
            }
            // Id 28 only pops and resets neither handler.
            28 -> (receiver as `LinkNewDeviceFlowNode$resolve$callback$4`).`this$0`.backstack.pop()
            else -> {
                // The else branch handles every id outside 0 to 28 and expects a
                // `LinkNewDeviceFlowNode$resolve$callback$6` receiver.
                val node: LinkNewDeviceFlowNode = (receiver as `LinkNewDeviceFlowNode$resolve$callback$6`).`this$0`
                // Unlike ids 26 and 27, this branch resets only the mobile handler before popping.
                node.linkNewMobileHandler.reset()
                node.backstack.pop()
            }
        }
    }
}
