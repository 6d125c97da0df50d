/*
 * Holds the edit-profile form in Compose state: the display name and username fields survive
 * recreation through rememberSaveable, while the save status lives only in remember. Each present
 * call recomputes the trimmed values, validity and whether anything changed. Events from the
 * state's eventSink update the fields, launch a save that writes only what changed, or move
 * saveAction through the exit confirmation and dialog states.
 */
package io.element.android.features.preferences.impl.user.editprofile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.setTuBodyUsernameAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits the own display name and TuBody username of [matrixUser] (the session's own profile as
 * last read when none is given). The display name starts from the user's current one; the
 * username field starts empty and is written only when filled in.
 */
class EditUserProfilePresenter(
    matrixUser: MatrixUser?,
    private val matrixClient: RustMatrixClient,
) : Presenter<EditUserProfileState> {
    fun interface Factory {
        fun create(matrixUser: MatrixUser?): EditUserProfilePresenter

        /** The graph's form of the factory (its class is `EditUserProfilePresenter$Factory$Impl`). */
        typealias Impl = `EditUserProfilePresenter$Factory$Impl`
    }

    /**
     * Resolved once, at construction: a null argument takes the client's cached profile at that
     * moment, and later profile changes do not reach this presenter.
     */
    private val matrixUser: MatrixUser = matrixUser ?: matrixClient.userProfile.value

    @Composable
    override fun present(): EditUserProfileState {
        val scope = rememberCoroutineScope()
        // The baseline is trimmed, so adding only leading or trailing spaces to the name does not
        // count as a change.
        val initialName = matrixUser.displayName.orEmpty().trim()
        var displayName by rememberSaveable { mutableStateOf(matrixUser.displayName.orEmpty()) }
        // Null means the field was never touched; it is not prefilled with any existing username.
        var username by rememberSaveable { mutableStateOf<String?>(null) }
        // The save status uses plain remember, so it goes back to Uninitialized when the state is
        // recreated, unlike the two saveable fields.
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        val newName = displayName.trim()
        // Example: "  @alice " becomes "alice", while "@" or only spaces becomes null, so nothing
        // is written and no change is counted.
        val newUsername = username?.trim()?.removePrefix("@")?.takeIf { it.isNotEmpty() }
        val isDisplayNameInvalid = newName.isEmpty()
        val hasChanges = newName != initialName || newUsername != null

        fun save() {
            // An empty trimmed name never starts a save, and saveAction is left as it is.
            if (isDisplayNameInvalid) return
            scope.launch {
                // The steps run in order inside one block whose outcome goes into saveAction. A
                // failed name write throws before the username is written.
                suspend {
                    if (newName != initialName) {
                        matrixClient.setDisplayName(newName).getOrThrow()
                    }
                    if (newUsername != null) {
                        // The username is written on the client's session dispatcher, and its
                        // Result is unwrapped so that a failure is thrown.
                        withContext(matrixClient.sessionDispatcher) { setTuBodyUsernameAction(matrixClient, newUsername) }.getOrThrow()
                    }
                    // The own profile is read again so the rest of the app shows the new name.
                    matrixClient.getUserProfile()
                    // The block yields Unit to fit AsyncAction<Unit>, and the result of
                    // getUserProfile is discarded.
                    Unit
                }.runCatchingUpdatingState(saveAction)
            }
        }

        fun handleEvent(event: EditUserProfileEvent) {
            when (event) {
                is EditUserProfileEvent.UpdateDisplayName -> displayName = event.name
                is EditUserProfileEvent.UpdateTuBodyUsername -> username = event.username
                EditUserProfileEvent.Save -> save()
                EditUserProfileEvent.Exit -> saveAction.value = when {
                    // The first Exit with changes asks for confirmation, and Exit while asking, or
                    // with no changes, sets Success, which the node takes as leave. Example: edit
                    // the name, Exit gives ConfirmingCancellation, then Exit again gives Success
                    // without saving.
                    hasChanges && saveAction.value != AsyncAction.ConfirmingCancellation -> AsyncAction.ConfirmingCancellation
                    else -> AsyncAction.Success(Unit)
                }
                // Dismissing either dialog returns saveAction to Uninitialized and keeps the
                // edited fields.
                EditUserProfileEvent.CloseDialog -> saveAction.value = AsyncAction.Uninitialized
            }
        }

        // The event sink is recreated on every composition and acts on the values derived in the
        // composition that built this state.
        return EditUserProfileState(
            userId = matrixUser.userId.value,
            displayName = displayName,
            canChangeDisplayName = true,
            isDisplayNameInvalid = isDisplayNameInvalid,
            tuBodyUsername = username,
            saveAction = saveAction.value,
            eventSink = ::handleEvent,
        )
    }
}
