/*
 * Reports whether the app may post notifications, as a user-facing message paired with a pass
 * flag. Below API 33 (TIRAMISU) there is no runtime notification permission, so the check passes
 * at once. From API 33 on, it passes only when POST_NOTIFICATIONS is granted.
 */
package io.element.android.libraries.push.impl.troubleshoot

import android.Manifest
import android.os.Build
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/** Passes when the app may show notifications (always before Android 13, which asks for it). */
class NotificationPermissionTest(
    private val permissionStateProvider: DefaultPermissionStateProvider,
    private val sdkIntProvider: BuildVersionSdkIntProvider,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(0, stringProvider.getString(R.string.troubleshoot_notifications_test_check_permission_title)) {
    /**
     * The `||` short-circuits, so the permission provider is only queried from API 33 on. For
     * example, SDK 32 passes without any lookup, while SDK 34 with the permission denied gets the
     * failure string and false.
     */
    override suspend fun check(): Pair<String, Boolean> =
        if (sdkIntProvider.get() < Build.VERSION_CODES.TIRAMISU || permissionStateProvider.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            stringProvider.getString(R.string.troubleshoot_notifications_test_check_permission_success) to true
        } else {
            stringProvider.getString(R.string.troubleshoot_notifications_test_check_permission_failure) to false
        }
}
