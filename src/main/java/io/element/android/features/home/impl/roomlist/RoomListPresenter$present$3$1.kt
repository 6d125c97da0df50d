package io.element.android.features.home.impl.roomlist

import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEventSink

/** The minified name under which the admin panel's presenter builds the admin VPN area's event sink. */
typealias `RoomListPresenter$present$3$1` = AdminVpnEventSink
