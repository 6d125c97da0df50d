package io.element.android.libraries.designsystem.theme

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import io.element.android.compound.theme.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime

/** Night runs from 19:00 to 7:00. */
internal fun isNight(time: LocalTime): Boolean = time.hour >= 19 || time.hour < 7

/**
 * While [owner] is resumed, keeps [systemIsDark] on the clock: it is set on each resume and again
 * at each 7:00 and 19:00 boundary.
 */
suspend fun observeOwnerNight(owner: LifecycleOwner, systemIsDark: MutableState<Boolean>) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        while (true) {
            val now = LocalDateTime.now()
            systemIsDark.value = isNight(now.toLocalTime())
            val today = now.toLocalDate()
            val next = listOf(today.atTime(7, 0), today.atTime(19, 0), today.plusDays(1).atTime(7, 0))
                .first { it.isAfter(now) }
            delay(Duration.between(now, next).toMillis().coerceAtLeast(1_000))
        }
    }
}

/** The file in the app's files that holds the last applied theme's name. */
fun themeFile(context: Context): File = File(context.filesDir, "theme")

/** Writes [theme]'s name to [themeFile], so the theme applied last can be read before the store loads. */
suspend fun saveThemeFile(context: Context, theme: Theme) = withContext(Dispatchers.IO) {
    themeFile(context).writeText(theme.name)
}
