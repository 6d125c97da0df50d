/*
 * Publishes whether a profile status is active now; when it has an expiry, it keeps re-checking
 * until that expiry passes.
 */
package io.element.android.features.preferences.impl.user.profile

import androidx.compose.runtime.ProduceStateScope
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import kotlinx.coroutines.delay

internal suspend fun ProduceStateScope<Boolean>.trackOwnStatusActive(status: TuBodyProfileStatus?) {
  var nowMillis = System.currentTimeMillis()
  value = status?.isActiveAt(nowMillis) == true
  val expiry = status?.expiresAtMillis ?: return
  // Re-check at most every 30 s until the status expires.
  while (nowMillis < expiry) {
    // With the expiry 45 s away, this waits 30 s and then 15 s, landing on the expiry, which flips
    // the value to false.
    val waitMillis = minOf(30_000L, expiry - nowMillis)
    delay(waitMillis)
    nowMillis = System.currentTimeMillis()
    value = nowMillis < expiry
  }
}
