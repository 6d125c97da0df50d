package io.element.android.features.preferences.impl.user.profile

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.element.android.features.preferences.impl.R
import io.element.android.libraries.matrix.api.user.TuBodyProfileStatus
import io.element.android.libraries.matrix.api.user.TuBodyStatusDuration

/**
 * Quick editor for the profile status, reached from the settings profile
 * screen.
 *
 * The duration of the loaded status is kept across edits (editing only the
 * text/emoji must not silently drop a timed status) and passed through on save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TuBodyQuickStatusDialog(
  status: TuBodyProfileStatus?,
  onDismiss: () -> Unit,
  onSave: (TuBodyProfileStatus?, TuBodyStatusDuration) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Formatted status, only while it is still active.
  val display = remember {
    mutableStateOf(
      status?.let { current ->
        current.takeIf { it.isActiveAt(System.currentTimeMillis()) }?.formattedDisplay()
      } ?: ""
    )
  }
  // A missing status or field starts as an empty string, never null.
  val text = remember { mutableStateOf(status?.text ?: "") }
  val emoji = remember { mutableStateOf(status?.emoji ?: "") }
  // The loaded status's duration if there is one, else the indefinite default.
  val duration = remember { mutableStateOf(status?.duration ?: TuBodyStatusDuration.UNTIL_REMOVED) }
  // Remembered without keys, so the editor keeps its first-composition values and a later [status]
  // argument does not reset it.
  val editorState = remember {
    TuBodyUserStatusEditorState(
      currentText = text.value,
      currentEmoji = emoji.value,
      currentDuration = duration.value,
    )
  }
  // Opens fully expanded, with no half-height state.
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
  ModalBottomSheet(
    onDismissRequest = onDismiss,
    modifier = modifier,
    sheetState = sheetState,
  ) {
    // Save is enabled once the editor reports changes, or when both fields are blank so an empty
    // status can be saved. Clearing is offered when a status was loaded or either field starts
    // non-blank.
    TuBodyUserStatusEditor(
      state = editorState,
      onShare = { draft -> onSave(draft.status, draft.duration) },
      onCancel = onDismiss,
      shareActionText = R.string.setting_user_status_save_action,
      shareButtonEnabled = editorState.isDirty ||
        (editorState.currentText.isBlank() && editorState.currentEmoji.isBlank()),
      canClear = status != null || text.value.isNotBlank() || emoji.value.isNotBlank(),
      showCancelAction = false,
    )
  }
}
