/*
 * Gives the state of one Android permission to Compose: whether it is granted, read from the
 * system when first composed, and whether it was denied, read from the store. A RequestPermissions
 * event opens the system dialog. Its answer updates the granted flag at once and is written to the
 * store as asked and denied, which feeds back into the rationale flag.
 */
package io.element.android.libraries.permissions.impl

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.permissions.api.PermissionsEvent
import io.element.android.libraries.permissions.api.PermissionsState
import kotlinx.coroutines.launch
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged as ModuleNameRetriever

/**
 * The state of one Android [permission]: granted or not, and whether a rationale is due (it was
 * denied before). Asking shows the system dialog; the answer is remembered in the store.
 */
class DefaultPermissionsPresenter(
    private val permission: String,
    private val permissionsStore: DefaultPermissionsStore,
    private val context: Context,
) : Presenter<PermissionsState> {
    fun interface Factory {
        fun create(permission: String): DefaultPermissionsPresenter

        /**
         * Builds the presenter from the providers that the graph keeps in [delegateFactory]'s
         * slots: the permissions store first, the permission actions (which hold the context) last.
         */
        class Impl(private val delegateFactory: ModuleNameRetriever.Cache) : Factory {
            /**
             * Both provider slots are invoked on every call. The context is taken from the
             * permission actions object rather than bound directly.
             */
            override fun create(permission: String) = DefaultPermissionsPresenter(
                permission = permission,
                permissionsStore = (delegateFactory.getModuleMethod as Provider<*>).invoke() as DefaultPermissionsStore,
                context = ((delegateFactory.nameMethod as Provider<*>).invoke() as AndroidPermissionActions).context,
            )
        }
    }

    /** The providers of the presenter's dependencies. */
    class MetroFactory(
        @JvmField val permissionsStore: Provider<*>,
        @JvmField val context: Provider<*>,
    )

    @Composable
    override fun present(): PermissionsState {
        val coroutineScope = rememberCoroutineScope()
        /**
         * This is checked only on first composition; after that it changes only through the
         * launcher's callback.
         */
        var isGranted by remember { mutableStateOf(isGranted()) }
        /**
         * The flow is remembered so that recomposition keeps a single collection. It reads false
         * until the store answers, so no rationale shows before then.
         */
        val isDenied by remember { permissionsStore.isPermissionDenied(permission) }.collectAsState(initial = false)

        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            isGranted = granted
            // The writes run in the composition's scope, which Compose cancels when the presenter
            // leaves composition.
            coroutineScope.launch {
                permissionsStore.setPermissionAsked(permission, true)
                // This stores the negation of the answer, so a later grant clears an earlier
                // denial.
                permissionsStore.setPermissionDenied(permission, !granted)
            }
        }

        fun handleEvent(event: PermissionsEvent) {
            when (event) {
                PermissionsEvent.RequestPermissions -> launcher.launch(permission)
            }
        }

        /**
         * A rationale needs both conditions: not granted, and denied before. When granted, this
         * gives false whatever the store holds.
         */
        return PermissionsState(
            permissionGranted = isGranted,
            shouldShowRationale = !isGranted && isDenied,
            eventSink = ::handleEvent,
        )
    }

    private fun isGranted(): Boolean = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
