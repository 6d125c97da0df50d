package io.element.android.libraries.permissions.impl

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.first

/**
 * Tells whether an Android permission is granted (by the system) and whether the app already
 * asked for it (remembered in [permissionsStore]).
 */
class DefaultPermissionStateProvider(
    private val context: Context,
    private val permissionsStore: DefaultPermissionsStore,
) {
    fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    suspend fun setPermissionAsked(permission: String, value: Boolean) = permissionsStore.setPermissionAsked(permission, value)

    suspend fun isPermissionAsked(permission: String): Boolean = permissionsStore.isPermissionAsked(permission).first()
}
