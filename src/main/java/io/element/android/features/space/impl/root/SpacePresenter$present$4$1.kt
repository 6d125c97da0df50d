package io.element.android.features.space.impl.root

import io.element.android.features.preferences.impl.admin.mail.AdminMailEventSink

/** The minified name under which the admin panel's presenter builds the admin mail area's event sink. */
typealias `SpacePresenter$present$4$1` = AdminMailEventSink
