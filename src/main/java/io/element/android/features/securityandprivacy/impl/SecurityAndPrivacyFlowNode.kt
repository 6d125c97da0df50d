/*
 * A parent node whose backstack starts at the settings root and can push the address editor or the
 * authorized spaces screen. resolve turns each target into a child node; only the root gets a
 * callback, and that callback pushes the other two targets. The view draws whatever children the
 * backstack currently holds, so navigation here goes only forward and going back is left to the
 * children.
 */
package io.element.android.features.securityandprivacy.impl

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressNode
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.ManageAuthorizedSpacesNode
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.parcelize.Parcelize

/** A room's security and privacy settings, with the address editor and the allowed spaces. */
class SecurityAndPrivacyFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    @Suppress("unused") private val room: JoinedRustRoom,
) : ParentNode<SecurityAndPrivacyFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Parcelable so the backstack can save and restore its targets through the saved state map.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize data object Root : NavTarget
        @Parcelize data object EditRoomAddress : NavTarget
        @Parcelize data object ManageAuthorizedSpaces : NavTarget
    }

    /**
     * navModel is the BackStack built in the constructor, so the cast holds; it lets push be
     * called with a typed target.
     */
    @Suppress("UNCHECKED_CAST")
    private val backstack = navModel as BackStack<NavTarget>

    /**
     * Called for each backstack entry to build its node; the address editor returns by calling
     * navigateUp.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // The root node holds this anonymous callback, and each of its two methods pushes one
        // target on the shared backstack.
        NavTarget.Root -> createNode<SecurityAndPrivacyNode>(buildContext, listOf(object : SecurityAndPrivacyNode.Callback {
            override fun openEditRoomAddress() = backstack.push(NavTarget.EditRoomAddress)
            override fun openManageAuthorizedSpaces() = backstack.push(NavTarget.ManageAuthorizedSpaces)
        }))
        NavTarget.EditRoomAddress -> createNode<EditRoomAddressNode>(buildContext)
        NavTarget.ManageAuthorizedSpaces -> createNode<ManageAuthorizedSpacesNode>(buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Draws the backstack's current children, so each push or pop shows up here.
        Children(navModel = navModel, modifier = modifier)
    }
}
