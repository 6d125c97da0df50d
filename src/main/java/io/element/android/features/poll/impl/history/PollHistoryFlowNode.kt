/*
 * Runs a back stack that starts at the poll list. When the list's callback reports an edit, the
 * node pushes an EditPoll target holding the poll's event id as a plain String. Resolving that
 * target opens the poll screen in edit mode, always on the live timeline, through the poll
 * screen's entry point.
 */
package io.element.android.features.poll.impl.history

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
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.timeline.Timeline
import kotlinx.parcelize.Parcelize

/** The poll history of a room, and the poll screen over it when one of the user's polls is edited. */
class PollHistoryFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val createPollEntryPoint: DefaultCreatePollEntryPoint,
) : ParentNode<PollHistoryFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        /**
         * The id is kept as a raw String so the target stays parcelable, and resolve wraps it back
         * into an EventId.
         */
        @Parcelize
        data class EditPoll(val pollStartId: String) : NavTarget
    }

    private val backstack get() = navModel as BackStack<NavTarget>

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<PollHistoryNode>(
            buildContext,
            listOf(object : PollHistoryNode.Callback {
                // Pushing, rather than replacing, keeps the list under the poll screen on the back
                // stack.
                override fun onEditPoll(pollStartId: EventId) = backstack.push(NavTarget.EditPoll(pollStartId.value))
            }),
        )
        is NavTarget.EditPoll -> createPollEntryPoint.createNode(
            this,
            buildContext,
            CreatePollMode.EditPoll(EventId(navTarget.pollStartId)),
            Timeline.Mode.Live,
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
