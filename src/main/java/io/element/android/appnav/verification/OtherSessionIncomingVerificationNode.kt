/*
 * Answers a verification request for a session that may not be running yet. On build it shows an
 * empty Loading child while the session's client is fetched or restored. On success it builds that
 * session's graph, then replaces the back stack root with the Verification child, whose node comes
 * from the verification entry point. On failure, or when the answer is done, it navigates up.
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
import io.element.android.features.verifysession.impl.incoming.DefaultIncomingVerificationEntryPoint
import io.element.android.features.verifysession.impl.incoming.IncomingVerificationNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.x.di.DefaultSessionGraphFactory
import io.element.android.x.di.SessionGraph
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.gallarel.rustcomponents.sdk.SessionVerificationRequestDetails
import timber.log.Timber

/**
 * Answers a verification request ([Inputs.request]) that another device sent to a session which
 * is not the one shown: its client is restored, its session graph built, and the answering screen
 * runs in that graph.
 */
class OtherSessionIncomingVerificationNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val sessionGraphFactory: DefaultSessionGraphFactory,
    private val matrixClientProvider: MatrixClientProvider,
    private val incomingVerificationEntryPoint: DefaultIncomingVerificationEntryPoint,
) : ParentNode<OtherSessionIncomingVerificationNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Loading, savedStateMap = null),
    buildContext = buildContext,
    plugins = plugins,
), NodeFactoriesBindings {
    /**
     * The plugins given at construction must include an Inputs. Otherwise first() throws when this
     * node is created.
     */
    data class Inputs(val sessionId: SessionId, val request: SessionVerificationRequestDetails) : NodeInputs

    /**
     * With savedStateMap set to null, the back stack starts from Loading every time and restores
     * nothing.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Loading : NavTarget

        @Parcelize
        data object Verification : NavTarget
    }

    private val inputs = plugins<Inputs>().first()
    /**
     * This stays null until the restore succeeds, and until then nodeFactories returns an empty
     * map.
     */
    private var sessionGraph: SessionGraph? = null

    /**
     * Child nodes built under this one look their factories up here, so they resolve through the
     * restored session's graph.
     */
    override fun nodeFactories(): Map<KClass<*>, Any> = sessionGraph?.nodeFactories().orEmpty()

    override fun onBuilt() {
        super.onBuilt()
        // The launch runs in the node's lifecycle scope, so it is cancelled if the node is
        // destroyed before the restore ends.
        lifecycleScope.launch {
            // A running client is returned at once. Otherwise the session is restored from
            // storage, which can fail.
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

    /**
     * Loading is an empty node that only holds the place until the root becomes Verification.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Loading -> node(buildContext) { }
        // The graph is assigned before newRoot, so this node's factories already come from the
        // session graph when the Verification child is created with this node as its parent.
        NavTarget.Verification -> incomingVerificationEntryPoint.createNode(
            this,
            buildContext,
            inputs.request,
            object : IncomingVerificationNode.Callback {
                // Finishing the answer also leaves this node, since nothing sits below
                // Verification in its own stack.
                override fun onDone() {
                    navigateUp()
                }
            },
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        // This renders only the current back stack element: first Loading, then Verification.
        Children(navModel = navModel, modifier = modifier)
    }
}
