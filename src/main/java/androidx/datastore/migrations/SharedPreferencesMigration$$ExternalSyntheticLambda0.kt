package androidx.datastore.migrations

import android.content.Context
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt

/**
 * App click holder that the minifier merged under datastore's migration name; `classId` picks the
 * body. 1: copies a mail address (the mail view's copy button of an address).
 */
class `SharedPreferencesMigration$$ExternalSyntheticLambda0`(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            1 -> TuBodyMailDesignKt.copyMailText(first as Context, second as String)
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
