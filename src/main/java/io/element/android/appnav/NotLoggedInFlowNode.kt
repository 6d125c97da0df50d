/*
 * Hosts the sign-in flow as the only child of a model with one fixed target, so there is no back
 * stack to move through. The root flow builds this node when no session is shown, and also pushes
 * it over the logged-in flow to add an account.
 */
package io.element.android.appnav

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.login.impl.DefaultLoginEntryPoint
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.services.analytics.noop.watchers.NoopAnalyticsColdStartWatcher
import kotlinx.parcelize.Parcelize

/** What the app shows with no session: the sign-in flow. */
class NotLoggedInFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val loginEntryPoint: DefaultLoginEntryPoint,
    private val imageLoaderHolder: DefaultImageLoaderHolder,
    private val analyticsColdStartWatcher: NoopAnalyticsColdStartWatcher,
    private val featureFlagService: DefaultFeatureFlagService,
    private val announcementService: DefaultAnnouncementService,
) : ParentNode<NotLoggedInFlowNode.NavTarget>(
    navModel = PermanentNavModel(navTargets = setOf(NavTarget.LoginFlow), savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Parcelable so the permanent model can save its target in the saved-state map.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object LoginFlow : NavTarget
    }

    /**
     * One branch because LoginFlow is the only target; a new target needs a branch here and an
     * entry in the set given to the model.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.LoginFlow -> loginEntryPoint.createNode(this, buildContext)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // The caller's modifier is applied to the children here.
        Children(navModel = navModel, modifier = modifier)
    }
}
