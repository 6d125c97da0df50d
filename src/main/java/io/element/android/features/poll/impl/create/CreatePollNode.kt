/*
 * Builds a poll-creation presenter once, at construction, from the node's Inputs plugin and the
 * presenter factory's delegate, and renders CreatePollView from that presenter's state on each
 * composition. The presenter must exist before View runs, because View reads the field directly.
 * Construction fails when no Inputs plugin is supplied. A lifecycle subscription set up in init
 * runs a callback on each resume.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.Modifier

import com.bumble.appyx.core.lifecycle.subscribe
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

import io.element.android.features.leaveroom.impl.LeaveRoomPresenter
import io.element.android.features.logout.impl.LogoutPresenter
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.features.poll.impl.data.PollRepository
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.services.analytics.api.AnalyticsService

import java.util.concurrent.atomic.AtomicBoolean

class CreatePollNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: CreatePollPresenter.Factory.Impl,
    analyticsService: AnalyticsService,
) : Node(buildContext, plugins = plugins) {
    val isNavigatingUp = AtomicBoolean(false)

    /**
     * Runs once while the node is constructed. error() throws IllegalStateException when the
     * plugin list holds no Inputs entry, so the node cannot be built without one. If several
     * Inputs plugins are passed, the first one wins.
     */
    val presenter: LeaveRoomPresenter = run {
        val inputs = this.plugins.filterIsInstance<`CreatePollNode$Inputs`>().firstOrNull()
            ?: error("Make sure to actually pass NodeInputs plugin to your node")
        val mode: CreatePollMode = inputs.mode
        val timelineMode: Timeline.Mode = inputs.timelineMode
        // Captures navigateUp lazily, so the presenter can pop this node later and the call goes
        // to the node's navigation at the moment it is invoked.
        val backNavigator: () -> Unit = { navigateUp() }
        val delegateFactory: LogoutPresenter.MetroFactory = presenterFactory.delegateFactory
        // Each provider's invoke() result is cast to the type the presenter constructor expects. A
        // provider that returns another type throws ClassCastException here, during node
        // construction.
        val pollRepositoryFactory = delegateFactory.matrixClient.invoke() as PollRepository.Factory.Impl
        val analytics = delegateFactory.encryptionService.invoke() as AnalyticsService
        val messageComposerContext = delegateFactory.workManagerScheduler.invoke() as DefaultMessageComposerContext
        LeaveRoomPresenter(
            pollRepositoryFactory, analytics, messageComposerContext, backNavigator, mode, timelineMode
        )
    }
    init {
        // The callback is tied to the resume event, so it runs on every resume of the node, not
        // only the first.
        lifecycle.subscribe(onResume = {
            CreatePollNodeLambda1(analyticsService).invoke()
        })
    }

    @Composable
    override fun View(modifier: Modifier) {
        // present() is called inside composition, so the state it returns is recomputed on
        // recomposition and handed to the view together with the caller's modifier.
        CreatePollView(this.presenter.present(), modifier)
    }
}
