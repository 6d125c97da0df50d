package io.element.android.features.userprofile.shared

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater

/**
 * A composable lambda holder the minifier shared between call sites, picked by [classId]. The
 * app's snackbar host builds it with 29: the content drawn for each snackbar, the material
 * snackbar of the message shown ([SnackbarData], composer, changed flags).
 */
class `UserProfileViewKt$$ExternalSyntheticLambda7`(private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(data: Any?, composer: Any?, changed: Any?): Any? {
        check(classId == 29) { "No composable for id $classId" }
        ComposeUpdater.call(composer as Composer) { Snackbar(data as SnackbarData) }
        return Unit
    }
}
