/*
 * The back stack starts on a blank placeholder. onBuilt asks for the first step. Each step's
 * callback calls moveToNextStep with the step it finished, which records it with the service, asks
 * for the next one and replaces the whole stack with it through newRoot. Replacing the stack means
 * back cannot return to an answered step. When the service has no next step, updateState is called
 * and this node adds nothing further. All service calls run in the node's lifecycle scope.
 */
package io.element.android.features.ftue.impl

import android.os.Parcelable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import io.element.android.features.analytics.impl.AnalyticsOptInNode
import io.element.android.features.analytics.impl.DefaultAnalyticsEntryPoint
import io.element.android.features.ftue.impl.notifications.NotificationsOptInNode
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.features.ftue.impl.state.DefaultFtueService
import io.element.android.features.ftue.impl.state.FtueStep
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.libraries.architecture.createNode
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * The first run of a session: shows, one after the other, the steps [DefaultFtueService] still
 * asks for (session verification, notifications, analytics, lock screen). Each answered step is
 * reported to the service, which then moves on; once none is left the service's state turns
 * Complete and the session's flow leaves this node for the home screen.
 */
class FtueFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val ftueService: DefaultFtueService,
    private val analyticsEntryPoint: DefaultAnalyticsEntryPoint,
    @Suppress("unused") private val lockScreenEntryPoint: DefaultLockScreenEntryPoint,
    @Suppress("unused") private val secureBackupEntryPoint: DefaultSecureBackupEntryPoint,
) : ParentNode<FtueFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Placeholder, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        /**
         * Blank, shown until the first asynchronous lookup of a step returns.
         */
        @Parcelize data object Placeholder : NavTarget
        @Parcelize data object SessionVerification : NavTarget
        @Parcelize data object NotificationsOptIn : NavTarget
        @Parcelize data object AnalyticsOptIn : NavTarget
        @Parcelize data object LockScreenSetup : NavTarget
    }

    /**
     * navModel is the BackStack built in the constructor. The cast gives it the type newRoot
     * needs.
     */
    @Suppress("UNCHECKED_CAST")
    private val backstack = navModel as BackStack<NavTarget>

    override fun onBuilt() {
        super.onBuilt()
        // Null means no step is done yet, so the service is asked for the first step.
        moveToNextStep(null)
    }

    /** Shows the first step after [done] that is still needed (the service then completes). */
    fun moveToNextStep(done: FtueStep?) {
        // Launched in lifecycleScope, so the work is cancelled when the node's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            // Recorded before the next step is asked for, so the service can see it is done.
            if (done != null) ftueService.onStepDone(done)
            // If, for example, the service answers AnalyticsOptIn after NotificationsOptIn, the
            // stack becomes just AnalyticsOptIn.
            when (ftueService.getNextStep(done)) {
                FtueStep.SessionVerification -> backstack.newRoot(NavTarget.SessionVerification)
                FtueStep.NotificationsOptIn -> backstack.newRoot(NavTarget.NotificationsOptIn)
                FtueStep.AnalyticsOptIn -> backstack.newRoot(NavTarget.AnalyticsOptIn)
                FtueStep.LockScreenSetup -> backstack.newRoot(NavTarget.LockScreenSetup)
                // No step is left. The service updates its state, and this node navigates nowhere.
                null -> ftueService.updateState()
            }
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // Draws nothing.
        NavTarget.Placeholder -> node(buildContext) {}
        // The verification flow gets a callback plugin that moves on from SessionVerification once
        // it is done.
        NavTarget.SessionVerification -> createNode<FtueSessionVerificationFlowNode>(
            buildContext,
            listOf(object : FtueSessionVerificationFlowNode.Callback {
                override fun onDone() = moveToNextStep(FtueStep.SessionVerification)
            }),
        )
        NavTarget.NotificationsOptIn -> createNode<NotificationsOptInNode>(
            buildContext,
            listOf(object : NotificationsOptInNode.Callback {
                override fun onNotificationsOptInFinished() = moveToNextStep(FtueStep.NotificationsOptIn)
            }),
        )
        // Built through the entry point, with this node as parent.
        NavTarget.AnalyticsOptIn -> analyticsEntryPoint.createNode(
            this,
            buildContext,
            object : AnalyticsOptInNode.Callback {
                override fun onAnalyticsOptInDone() = moveToNextStep(FtueStep.AnalyticsOptIn)
            },
        )
        // No PIN code is mandatory in this build, so the service never asks for this step; if it
        // is reached it is passed over.
        NavTarget.LockScreenSetup -> node(buildContext) {
            // Keyed on Unit, so it reports the step once when this empty node is first composed.
            LaunchedEffect(Unit) { moveToNextStep(FtueStep.LockScreenSetup) }
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // The box fills the space so each step's screen gets the full area.
        Box(modifier = modifier.fillMaxSize()) {
            Children(navModel = navModel)
        }
    }
}
