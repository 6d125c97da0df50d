package io.element.android.features.preferences.impl.admin

import io.element.android.libraries.matrix.api.admin.TuBodyAdminPasswordResetResult

/** The outcome of a password reset, as the admin panel's event handler names the admin API's [TuBodyAdminPasswordResetResult]. */
typealias AdminPasswordResetResult = TuBodyAdminPasswordResetResult
