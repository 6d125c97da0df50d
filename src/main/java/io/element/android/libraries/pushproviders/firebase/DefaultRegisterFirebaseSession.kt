package io.element.android.libraries.pushproviders.firebase

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the vendor push service for this installation's push token (it also reaches
 * [VectorFirebaseMessagingService] as a new token); fails where the vendor's services are absent.
 */
class DefaultRegisterFirebaseSession(
    private val isPlayServiceAvailable: DefaultIsPlayServiceAvailable,
) {
    suspend fun register(): Result<String> {
        if (!isPlayServiceAvailable.isAvailable()) return Result.failure(IllegalStateException("The vendor push services are not available"))
        return runCatching {
            suspendCancellableCoroutine { continuation ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    continuation.resume(if (task.isSuccessful) Result.success(task.result) else Result.failure(task.exception ?: IllegalStateException("No push token")))
                }
            }
        }.getOrElse { Result.failure(it) }
    }
}
