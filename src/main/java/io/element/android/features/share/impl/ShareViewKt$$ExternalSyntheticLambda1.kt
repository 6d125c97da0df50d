package io.element.android.features.share.impl

import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingEvent
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingState

/**
 * Merged click holder under the share view's name; `classId` picks the body. 9: dismisses the
 * default notification mode editor's error (the failed change is cleared).
 */
class `ShareViewKt$$ExternalSyntheticLambda1`(
    private val classId: Int,
    private val value: Any?,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            9 -> (value as EditDefaultNotificationSettingState).eventSink(EditDefaultNotificationSettingEvent.ClearError)
            else -> throw IllegalStateException("No lambda body $classId")
        }
    }
}
