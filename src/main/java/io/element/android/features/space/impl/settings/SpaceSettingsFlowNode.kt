/*
 * Runs the space settings navigation as a backstack that starts on the settings screen and is
 * saved in `buildContext.savedStateMap`. The settings screen's callback pushes one of three
 * targets, and `resolve` turns each target into a node built by its injected entry point, with
 * this node as the parent. Leaving the space is not handled here: it is relayed to every
 * `Callback` plugin of this node. `View` draws whatever children the backstack currently holds.
 */
package io.element.android.features.space.impl.settings

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.rolesandpermissions.impl.DefaultRolesAndPermissionsEntryPoint
import io.element.android.features.securityandprivacy.impl.DefaultSecurityAndPrivacyEntryPoint
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/**
 * The space's settings and the screens they open: editing its details, its security and privacy,
 * its roles and permissions (the room screens, on the space's room). Leaving the space is the
 * parent's job, through [Callback].
 */
class SpaceSettingsFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val securityAndPrivacyEntryPoint: DefaultSecurityAndPrivacyEntryPoint,
    private val rolesAndPermissionsEntryPoint: DefaultRolesAndPermissionsEntryPoint,
    private val roomDetailsEditEntryPoint: DefaultRoomDetailsEditEntryPoint,
) : ParentNode<SpaceSettingsFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * The parent implements this and passes it in as a plugin. `onLeaveSpace` is called on each
     * registered one, and nothing happens when none is registered.
     */
    fun interface Callback : Plugin {
        fun onLeaveSpace()
    }

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        @Parcelize
        data object EditDetails : NavTarget

        @Parcelize
        data object SecurityAndPrivacy : NavTarget

        @Parcelize
        data object RolesAndPermissions : NavTarget
    }

    /**
     * `navModel` is exposed under its general type, so it is cast back here. The cast holds
     * because the constructor always passes a `BackStack<NavTarget>`.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // The settings screen gets an anonymous callback. Each `push` puts its target on top of
        // the stack, so going back returns to the settings screen.
        NavTarget.Root -> createNode<SpaceSettingsNode>(buildContext, listOf(object : SpaceSettingsNode.Callback {
            override fun onEditDetails() = backstack.push(NavTarget.EditDetails)

            override fun onSecurityAndPrivacy() = backstack.push(NavTarget.SecurityAndPrivacy)

            override fun onRolesAndPermissions() = backstack.push(NavTarget.RolesAndPermissions)

            override fun onLeaveSpace() = plugins<Callback>().forEach { it.onLeaveSpace() }
        }))
        // Each of the three targets is built by its own entry point, given this node as parent and
        // the child's build context.
        NavTarget.EditDetails -> roomDetailsEditEntryPoint.createNode(this, buildContext)
        NavTarget.SecurityAndPrivacy -> securityAndPrivacyEntryPoint.createNode(this, buildContext)
        NavTarget.RolesAndPermissions -> rolesAndPermissionsEntryPoint.createNode(this, buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // `Children` draws the nodes that the backstack currently has on screen.
        Children(navModel = navModel, modifier = modifier)
    }
}
