package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater

/** The VPN grant dialog as decompiled code calls it: the changed flags and the composer first. */
@Suppress("UNUSED_PARAMETER")
fun GrantDialog(changed: Int, composer: Composer, onDismiss: Function0<Unit>, onGrant: Function1<Any?, Unit>, busy: Boolean) {
    ComposeUpdater.call(composer) { GrantDialog(busy, onDismiss) { onGrant(it) } }
}
