/*
 * Runs the first-run session verification as a back stack. It starts on the mode choice and pushes
 * either verification from another device or recovery key entry on top of it. Every route ends in
 * done(), which tells each Callback plugin. That way, whoever attached the plugin decides what
 * comes after verification. View draws whichever target is on top, and the stack is restored from
 * the build context's saved state map.
 */
package io.element.android.features.ftue.impl.sessionverification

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
import io.element.android.features.ftue.impl.sessionverification.choosemode.ChooseSelfVerificationModeNode
import io.element.android.features.logout.impl.direct.DefaultDirectLogoutView
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.features.securebackup.impl.SecureBackupFlowNode
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.verifysession.impl.outgoing.OutgoingVerificationNode
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/**
 * Verifying this session during the first run: the choice of how, then the verification from
 * another device or the recovery key (the secure backup feature's screen). [Callback] hears when
 * it is verified or skipped.
 */
class FtueSessionVerificationFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val outgoingVerificationEntryPoint: DefaultOutgoingVerificationEntryPoint,
    private val secureBackupEntryPoint: DefaultSecureBackupEntryPoint,
    @Suppress("unused") private val directLogoutPresenter: Presenter<*>,
    @Suppress("unused") private val directLogoutView: DefaultDirectLogoutView,
) : ParentNode<FtueSessionVerificationFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Root, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * The targets are Parcelable so the back stack can be saved and restored with the node.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize data object Root : NavTarget
        @Parcelize data object UseAnotherDevice : NavTarget
        @Parcelize data object EnterRecoveryKey : NavTarget
    }

    /** Told once the session is verified or the user chose to skip. */
    interface Callback : Plugin {
        fun onDone()
    }

    /**
     * The cast holds because the constructor always passes a BackStack as navModel; the typed
     * reference is needed to call push.
     */
    @Suppress("UNCHECKED_CAST")
    private val backstack = navModel as BackStack<NavTarget>

    /**
     * Calls onDone on every attached Callback; with no Callback plugin, finishing or skipping does
     * nothing.
     */
    private fun done() = plugins<Callback>().forEach { it.onDone() }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // The root passes an inline callback, so the choice screen's picks become pushes onto this
        // stack or a call to done().
        NavTarget.Root -> createNode<ChooseSelfVerificationModeNode>(
            buildContext,
            listOf(object : ChooseSelfVerificationModeNode.Callback {
                override fun onUseAnotherDevice() = backstack.push(NavTarget.UseAnotherDevice)
                // Overriding the nullable property with a non-null lambda is what makes the choice
                // screen offer the recovery key route. The interface's default of null would hide
                // it.
                override val onUseRecoveryKey: () -> Unit = { backstack.push(NavTarget.EnterRecoveryKey) }
                override fun onSkip() = done()
            }),
        )
        // The other-device verification reports completion through its own callback, which is
        // forwarded to done().
        NavTarget.UseAnotherDevice -> outgoingVerificationEntryPoint.createNode(
            this,
            buildContext,
            object : OutgoingVerificationNode.Callback {
                override fun onDone() = done()
            },
        )
        // Opens the secure backup flow straight at its recovery key entry. The trailing lambda
        // calls done(), so this route also ends the whole flow.
        NavTarget.EnterRecoveryKey -> secureBackupEntryPoint.createNode(this, buildContext, SecureBackupFlowNode.NavTarget.EnterRecoveryKey) { done() }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Children renders the node for the current top of the back stack.
        Children(navModel = navModel, modifier = modifier)
    }
}
