/*
 * Restores the client of the session in Inputs, then runs that session's verification flow in a
 * session graph built for it. Until the restore finishes, the back stack holds only the blank
 * Loading target. On success the graph is stored and the stack's root becomes Verification; on
 * failure the error is logged and the node navigates up. nodeFactories exposes the stored graph's
 * factories, so it stays empty until the restore succeeds. When the flow reports it is done, the
 * node navigates up as well.
 */
package io.element.android.appnav.verification

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import io.element.android.features.ftue.impl.DefaultSessionVerificationEntryPoint
import io.element.android.features.ftue.impl.sessionverification.FtueSessionVerificationFlowNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.x.di.DefaultSessionGraphFactory
import io.element.android.x.di.SessionGraph
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import timber.log.Timber

/**
 * Verifies a session that is not the one shown (from outside its logged-in flow): its client is
 * restored, its session graph built, and the verification screens run in that graph.
 */
class OtherSessionVerificationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val sessionGraphFactory: DefaultSessionGraphFactory,
    private val matrixClientProvider: MatrixClientProvider,
    private val sessionVerificationEntryPoint: DefaultSessionVerificationEntryPoint,
) : ParentNode<OtherSessionVerificationNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Loading, savedStateMap = null),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings {
    data class Inputs(val sessionId: SessionId) : NodeInputs

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Loading : NavTarget

        @Parcelize
        data object Verification : NavTarget
    }

    /**
     * Inputs must arrive among the plugins: first() throws when none is given, so the node fails
     * on construction.
     */
    private val inputs = plugins<Inputs>().first()
    private var sessionGraph: SessionGraph? = null

    /**
     * Empty until sessionGraph is set in onBuilt.
     */
    override fun nodeFactories(): Map<KClass<*>, Any> = sessionGraph?.nodeFactories().orEmpty()

    override fun onBuilt() {
        super.onBuilt()
        lifecycleScope.launch {
            // The graph is assigned before newRoot, so nodeFactories already returns its factories
            // when the Verification child is resolved; newRoot replaces the whole stack, so back
            // does not return to Loading.
            matrixClientProvider.getOrRestore(inputs.sessionId).fold(
                onSuccess = { client ->
                    sessionGraph = sessionGraphFactory.create(client)
                    (navModel as BackStack<NavTarget>).newRoot(NavTarget.Verification)
                },
                onFailure = {
                    Timber.w(it, "Could not restore the session ${inputs.sessionId}")
                    navigateUp()
                },
            )
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // A node with empty content, shown while the client restores.
        NavTarget.Loading -> node(buildContext) { }
        NavTarget.Verification -> sessionVerificationEntryPoint.createNode(
            this,
            buildContext,
            object : FtueSessionVerificationFlowNode.Callback {
                override fun onDone() {
                    // Leaves this node once verification finishes.
                    navigateUp()
                }
            },
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
