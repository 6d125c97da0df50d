package io.element.android.features.poll.impl.create

import androidx.compose.runtime.GapComposer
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

    val presenter: LeaveRoomPresenter = run {
        // Only the first Inputs plugin is read. A node built without one fails here at
        // construction, not at first render.
        val inputs = this.plugins.filterIsInstance<`CreatePollNode$Inputs`>().firstOrNull()
            ?: error("Make sure to actually pass NodeInputs plugin to your node")
        val mode: CreatePollMode = inputs.mode
        val timelineMode: Timeline.Mode = inputs.timelineMode
        // Captures the node, so navigateUp runs only when the presenter invokes this callback.
        val backNavigator: () -> Unit = { navigateUp() }
        val delegateFactory: LogoutPresenter.MetroFactory = presenterFactory.delegateFactory
        // Each provider result is cast unchecked. A provider yielding another type throws
        // ClassCastException while the node is being constructed.
        val pollRepositoryFactory = delegateFactory.matrixClient.invoke() as PollRepository.Factory.Impl
        val analytics = delegateFactory.encryptionService.invoke() as AnalyticsService
        val messageComposerContext = delegateFactory.workManagerScheduler.invoke() as DefaultMessageComposerContext
        LeaveRoomPresenter(
            pollRepositoryFactory, analytics, messageComposerContext, backNavigator, mode, timelineMode
        )
    }
    init {
        // Runs on every resume, not only the first.
        lifecycle.subscribe(onResume = {
            CreatePollNodeLambda1(analyticsService).invoke()
        })
    }

    // Expanded Compose restart group: the flags record whether the modifier and this node changed.
    override fun View(modifier: Modifier, composer: GapComposer, changed: Int) {
        composer.startRestartGroup(-1842497771)
        // Worked value: neither argument changed and no caller bits gives 2 or 16 = 18.
        val dirty = (if (composer.changed(modifier)) 4 else 2) or changed or (if (composer.changed(this)) 32 else 16)
        // The skip test fails only when both arguments report unchanged (bits 2 and 16) and bit 1
        // is clear. With no caller bits, 18 and 19 gives 18, so the body is skipped. A changed
        // modifier gives 20, and 20 and 19 gives 16, so the body runs.
        if (composer.shouldExecute(dirty and 1, dirty and 19 != 18)) {
            // Shifting by 3 and masking with 112 moves the modifier flag into the callee's slot: 2
            // becomes 16 and 4 becomes 32. The node's bits shift to 128 or 256 and are dropped by
            // the mask.
            CreatePollViewKt.CreatePollView(this.presenter.present_5(8, composer), modifier, composer, dirty shl 3 and 112)
        } else {
            composer.skipToGroupEnd()
        }
        val endRestartGroup: RecomposeScopeImpl? = composer.endRestartGroup()
        if (endRestartGroup != null) {
            // Recomposition re-enters View through this block with the same captured modifier. A
            // null scope means there is nothing to record.
            endRestartGroup.block = CreatePollNodeLambda2(0, this, modifier)
        }
    }
}
