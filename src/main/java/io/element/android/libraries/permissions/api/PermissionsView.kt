package io.element.android.libraries.permissions.api

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.dialogs.ErrorDialog
import ua.tubody.messenger.R

/**
 * Shows, once per screen, that a permission the screen needs was denied before and cannot be asked
 * for again in-app, with a way to the app's page of the system settings, where it can be granted.
 */
@Composable
fun PermissionsView(
    state: PermissionsState,
    modifier: Modifier = Modifier,
) {
    var dismissed by rememberSaveable { mutableStateOf(false) }
    if (state.permissionGranted || !state.shouldShowRationale || dismissed) return
    val context = LocalContext.current
    ErrorDialog(
        content = stringResource(R.string.dialog_permission_generic),
        title = null,
        submitText = stringResource(R.string.action_open_settings),
        onSubmit = {
            dismissed = true
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        },
        onDismiss = { dismissed = true },
        modifier = modifier,
    )
}
