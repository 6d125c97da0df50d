/*
 * Runs the chat backup screens on one back stack, starting at the target named in an Inputs
 * plugin, or at Root if there is none. The root screen's callback and the recovery key screen's
 * navigator push further targets, and resolve turns each target into a child node. When keys are
 * recovered by passphrase or the identity is reset, the flow tells the same Callback plugin it was
 * given, just as after entering the recovery key.
 */
package io.element.android.features.securebackup.impl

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
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableNode
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseMode
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphraseNode
import io.element.android.features.securebackup.impl.reset.ResetIdentityFlowNode
import io.element.android.features.securebackup.impl.root.SecureBackupRootNode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode
import kotlinx.parcelize.Parcelize

/**
 * The chat backup screens: the settings first (or the screen given in [Inputs]), from which
 * recovery is set up or its key changed, the backup turned off, or the recovery key entered;
 * recovery's passphrase is set there too, and a lost recovery key leads to the identity reset.
 */
class SecureBackupFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val setupEntryPoint: DefaultSecureBackupSetupEntryPoint,
) : ParentNode<SecureBackupFlowNode.NavTarget>(
    navModel = BackStack(
        initialElement = plugins.filterIsInstance<Inputs>().firstOrNull()?.initialTarget ?: NavTarget.Root,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Inputs is passed among the plugins; only the first one is read, and only when the back stack
     * is created.
     */
    data class Inputs(val initialTarget: NavTarget) : NodeInputs

    /**
     * NavTarget is Parcelable so the back stack can be saved in, and restored from, savedStateMap.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Root : NavTarget

        /**
         * isChangeRecoveryKey chooses between setting up recovery for the first time and replacing
         * the existing key.
         */
        @Parcelize
        data class Setup(val isChangeRecoveryKey: Boolean) : NavTarget

        @Parcelize
        data object Disable : NavTarget

        @Parcelize
        data object EnterRecoveryKey : NavTarget

        /** The passphrase screen, on [mode] (null: the user picks what to do). */
        @Parcelize
        data class RecoveryPassphrase(val mode: RecoveryPassphraseMode?) : NavTarget

        @Parcelize
        data object ResetIdentity : NavTarget
    }

    /**
     * navModel is always the BackStack built in the constructor, so this cast holds.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    /**
     * Each root action pushes one target above the root. The passphrase entry uses a null mode,
     * which lets the user pick what to do.
     */
    private val rootCallback = object : SecureBackupRootNode.Callback {
        override fun onSetupClick() = backstack.push(NavTarget.Setup(isChangeRecoveryKey = false))

        override fun onChangeClick() = backstack.push(NavTarget.Setup(isChangeRecoveryKey = true))

        override fun onDisableClick() = backstack.push(NavTarget.Disable)

        override fun onConfirmRecoveryKeyClick() = backstack.push(NavTarget.EnterRecoveryKey)

        override fun onPassphraseClick() = backstack.push(NavTarget.RecoveryPassphrase(null))
    }

    /**
     * This is given to the recovery key screen, whose extra buttons only appear when a Navigator
     * is present. The passphrase opens in Verify mode so it can stand in for the key.
     */
    private val enterRecoveryKeyNavigator = object : SecureBackupEnterRecoveryKeyNode.Navigator {
        override fun onPassphraseClick() = backstack.push(NavTarget.RecoveryPassphrase(RecoveryPassphraseMode.Verify))

        override fun onResetIdentityClick() = backstack.push(NavTarget.ResetIdentity)
    }

    /** Keys recovered with the passphrase, or a reset identity, end what the recovery key was asked for, as the key would have. */
    private fun onRecovered() {
        // The ?: branch runs only when no Callback plugin exists, because onDone returns Unit,
        // which is never null.
        plugins<SecureBackupEnterRecoveryKeyNode.Callback>().firstOrNull()?.onDone() ?: navigateUp()
    }

    /**
     * The identity reset ends the flow the same way a recovery does.
     */
    private val resetIdentityCallback = object : ResetIdentityFlowNode.Callback {
        override fun onDone() = onRecovered()
    }

    /**
     * Each target maps to exactly one child node. RecoveryPassphrase gets the onRecovered callback
     * only in Verify mode; otherwise listOfNotNull drops the null.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Root -> createNode<SecureBackupRootNode>(buildContext, listOf(rootCallback))
        is NavTarget.Setup -> setupEntryPoint.createNode(this, buildContext, navTarget.isChangeRecoveryKey)
        NavTarget.Disable -> createNode<SecureBackupDisableNode>(buildContext)
        // The flow's own Callback plugins are forwarded, so a caller waiting for the key hears
        // onDone straight from this screen.
        NavTarget.EnterRecoveryKey -> createNode<SecureBackupEnterRecoveryKeyNode>(
            buildContext,
            plugins<SecureBackupEnterRecoveryKeyNode.Callback>() + enterRecoveryKeyNavigator,
        )
        is NavTarget.RecoveryPassphrase -> createNode<RecoveryPassphraseNode>(
            buildContext,
            listOfNotNull(RecoveryPassphraseNode.Inputs(mode = navTarget.mode), RecoveryPassphraseNode.Callback(::onRecovered).takeIf { navTarget.mode == RecoveryPassphraseMode.Verify }),
        )
        NavTarget.ResetIdentity -> createNode<ResetIdentityFlowNode>(buildContext, listOf(resetIdentityCallback))
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
