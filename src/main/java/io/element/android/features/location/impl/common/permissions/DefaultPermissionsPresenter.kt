/*
 * Tracks whether the app may read the device location and asks for it. present() seeds a
 * remembered flag from the current grants, and the state's request action launches a system prompt
 * for both fine and coarse location; the result updates the flag.
 */
package io.element.android.features.location.impl.common.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import io.element.android.libraries.architecture.Presenter
import androidx.collection.internal.LockMerged as Lock

/**
 * The location permissions of the location screens: granted when the fine or the coarse
 * location may be read; a request asks for both.
 */
class DefaultPermissionsPresenter : Presenter<PermissionsState> {
    fun interface Factory {
        fun create(): DefaultPermissionsPresenter

        /** The graph's form: built over an id-only holder, since the presenter needs nothing. */
        class Impl(@JvmField val delegateFactory: Lock) : Factory {
            override fun create() = DefaultPermissionsPresenter()
        }
    }

    @Composable
    override fun present(): PermissionsState {
        val context = LocalContext.current
        // Seeded once per composition; a grant made outside the prompt is seen only when the
        // composition is rebuilt or a prompt returns.
        var isGranted by remember { mutableStateOf(isGranted(context)) }
        // Granted if the user allowed either permission in the prompt, or if either was already
        // held, e.g. coarse allowed and fine refused still counts as granted.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            isGranted = result.values.any { it } || isGranted(context)
        }
        return PermissionsState(isGranted) { launcher.launch(PERMISSIONS) }
    }

    companion object {
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        fun isGranted(context: Context): Boolean =
            PERMISSIONS.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
