package io.element.android.libraries.matrix.api.admin

/** The monitoring's checks are the monitor results that the admin service builds. */
typealias TuBodyAdminServiceCheck = TuBodyAdminMonitorCheck
