package io.element.android.x

import io.element.android.features.preferences.impl.admin.vpn.AdminVpnLoader

/** The minified name under which the admin panel's presenter runs the admin VPN area's load. */
typealias `MainActivityKt$TuBodyLaunchSplashOverlay$1$1` = AdminVpnLoader
