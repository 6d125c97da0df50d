package io.element.android.features.rageshake.impl.bugreport

import io.element.android.call.impl.DefaultElementCallController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A coroutine body that the minifier merged across unrelated callers, chosen by [classId]. Id 1
 * (the native call's permission requests) records the microphone permission's answer
 * ([value]) in the call's state.
 */
class `BugReportPresenter$sendBugReport$1`(
    private val receiver: Any?,
    private val value: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            1 -> {
                val granted = value as Boolean
                (receiver as DefaultElementCallController).updateState { copy(isMicrophonePermissionGranted = granted) }
            }
            else -> throw IllegalArgumentException("no coroutine body with id $classId")
        }
    }
}
