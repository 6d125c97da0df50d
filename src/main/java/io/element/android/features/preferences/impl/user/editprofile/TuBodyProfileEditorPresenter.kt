package io.element.android.features.preferences.impl.user.editprofile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.matrix.api.user.TuBodyOwnProfile
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The profile details editor of the questionnaire page: loads the own profile (again on retry),
 * opens one field's dialog at a time and writes each change, then reads the profile back and
 * closes the dialog; a failed write keeps the dialog open. A status with a duration expires that
 * long after it is set.
 */
class TuBodyProfileEditorPresenter(
    val matrixClient: RustMatrixClient,
    emojiPickerPresenterFactory: DefaultEmojiPickerPresenter.Factory,
) : Presenter<TuBodyProfileEditorState> {
    /** The emoji picker of the status dialog; it offers no recent emojis. */
    val emojiPickerPresenter: DefaultEmojiPickerPresenter = emojiPickerPresenterFactory.create { Result.success(persistentListOf()) }

    @Composable
    override fun present(): TuBodyProfileEditorState {
        val scope = rememberCoroutineScope()
        var profile by remember { mutableStateOf<Result<TuBodyOwnProfile>?>(null) }
        var field by rememberSaveable { mutableStateOf<TuBodyProfileField?>(null) }
        var saving by remember { mutableStateOf(false) }
        var loads by remember { mutableIntStateOf(0) }

        LaunchedEffect(loads) {
            profile = null
            profile = loadProfile()
        }

        fun save(update: TuBodyProfileUpdate) = scope.launch {
            saving = true
            if (matrixClient.updateTuBodyProfile(update).isSuccess) {
                profile = loadProfile()
                field = null
            }
            saving = false
        }

        return TuBodyProfileEditorState(
            profile = profile,
            field = field,
            saving = saving,
            eventSink = { event ->
                when (event) {
                    TuBodyProfileEditorEvent.Retry -> loads++
                    is TuBodyProfileEditorEvent.Edit -> field = event.field
                    is TuBodyProfileEditorEvent.Save -> save(event.update)
                    is TuBodyProfileEditorEvent.SaveStatus -> save(TuBodyProfileUpdate.Status(event.toStatus(System.currentTimeMillis())))
                }
            },
        )
    }

    private suspend fun loadProfile(): Result<TuBodyOwnProfile> = try {
        Result.success(matrixClient.getTuBodyOwnProfile())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

/** The status to write: none when emoji and text are both blank; a duration sets the expiry. */
internal fun TuBodyProfileEditorEvent.SaveStatus.toStatus(nowMillis: Long): TuBodyProfileStatus? {
    if (emoji.isBlank() && text.isBlank()) return null
    val hours = when (duration) {
        TuBodyStatusDuration.ONE_HOUR -> 1L
        TuBodyStatusDuration.EIGHT_HOURS -> 8L
        TuBodyStatusDuration.ONE_DAY -> 24L
        TuBodyStatusDuration.MANUAL, null -> null
    }
    return TuBodyProfileStatus(
        emoji = emoji.trim(),
        text = text.trim(),
        duration = duration ?: TuBodyStatusDuration.MANUAL,
        expiresAtMillis = hours?.let { nowMillis + it * 3_600_000L },
    )
}
