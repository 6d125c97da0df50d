/*
 * Keeps a poll form in saveable state, loads the edited poll into it once, and turns form events
 * into edits, a save, a delete or a way back. Two copies of the form are kept: the one being
 * edited and the one as loaded. Their difference decides whether leaving asks first. Save and
 * delete run in the composition's scope through the repository and go up only on success; their
 * failures are only logged. The confirmation dialogs are flags that the view reads from the
 * returned state.
 */
package io.element.android.features.leaveroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.features.poll.impl.create.CreatePollEvents
import io.element.android.features.poll.impl.create.CreatePollState
import io.element.android.features.poll.impl.create.PollFormState
import io.element.android.features.poll.impl.create.pollFormStateSaver
import io.element.android.features.poll.impl.data.PollRepository
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.poll.PollKind
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The presenter of the poll screen (the minifier merged it under this name; [CreatePollNode]
 * builds it): the form of a new poll, or of the poll [mode] edits once loaded, its rules (a
 * question and at least [MIN_ANSWERS], at most [MAX_ANSWERS] non-blank answers), saving it to the
 * timeline of [timelineMode], deleting an edited poll, and leaving with a confirmation when the
 * form was changed.
 */
class LeaveRoomPresenter(
    private val pollRepositoryFactory: PollRepository.Factory,
    private val analyticsService: AnalyticsService,
    private val messageComposerContext: DefaultMessageComposerContext,
    private val navigateUp: () -> Unit,
    private val mode: CreatePollMode,
    private val timelineMode: Timeline.Mode,
) : Presenter<CreatePollState> {
    @Composable
    override fun present(): CreatePollState {
        // Made once for timelineMode and kept across recompositions.
        val repository = remember { pollRepositoryFactory.create(timelineMode) }
        val scope = rememberCoroutineScope()
        // Saved through pollFormStateSaver so the typed form survives recreation of the screen.
        var form by rememberSaveable(stateSaver = pollFormStateSaver) { mutableStateOf(PollFormState.Empty) }
        // The form as loaded (or empty): leaving asks for confirmation only when it differs.
        var initialForm by rememberSaveable(stateSaver = pollFormStateSaver) { mutableStateOf(PollFormState.Empty) }
        var showBackConfirmation by rememberSaveable { mutableStateOf(false) }
        var showDeleteConfirmation by rememberSaveable { mutableStateOf(false) }

        // The Empty check stops a second load from overwriting a restored form: after recreation,
        // form holds the user's edits and the poll is not fetched again.
        LaunchedEffect(mode) {
            if (mode is CreatePollMode.EditPoll && form == PollFormState.Empty) {
                repository.getPoll(mode.eventId)
                    .onSuccess { poll ->
                        val loaded = PollFormState(
                            question = poll.question,
                            answers = poll.answers.toPersistentList(),
                            isDisclosed = poll.kind == PollKind.Disclosed,
                            maxSelections = poll.maxSelections,
                        )
                        // Both copies get the loaded poll, so going back without edits leaves at
                        // once.
                        form = loaded
                        initialForm = loaded
                    }
                    .onFailure {
                        Timber.e(it, "Cannot load the poll to edit")
                        // Without the poll there is nothing to edit, so the screen closes.
                        navigateUp()
                    }
            }
        }

        fun handleEvent(event: CreatePollEvents) {
            when (event) {
                is CreatePollEvents.SetQuestion -> form = form.copy(question = event.question)
                is CreatePollEvents.SetAnswer -> form = form.copy(
                    answers = form.answers.toPersistentList().set(event.index, event.text.take(MAX_ANSWER_LENGTH)),
                )
                // Appends a blank answer only while there are fewer than 20, and the blank keeps
                // canSave false until it is filled in. At 20 answers the event does nothing.
                CreatePollEvents.AddAnswer -> if (form.answers.size < MAX_ANSWERS) {
                    form = form.copy(answers = form.answers.toPersistentList().add(""))
                }
                is CreatePollEvents.RemoveAnswer -> if (form.answers.size > MIN_ANSWERS) {
                    // Removes only while more than two remain: with three answers one goes, but
                    // with two the event is ignored.
                    form = form.copy(answers = form.answers.toPersistentList().removeAt(event.index))
                }
                is CreatePollEvents.SetPollKind -> form = form.copy(isDisclosed = event.pollKind == PollKind.Disclosed)
                // toSave pins the form as it was when Save was sent, so edits made during the save
                // do not change what is written. A null existingPollId makes a new poll, and text
                // is trimmed only here.
                CreatePollEvents.Save -> if (form.canSave()) {
                    val toSave = form
                    scope.launch {
                        repository.savePoll(
                            existingPollId = (mode as? CreatePollMode.EditPoll)?.eventId,
                            question = toSave.question.trim(),
                            answers = toSave.answers.map { it.trim() },
                            pollKind = if (toSave.isDisclosed) PollKind.Disclosed else PollKind.Undisclosed,
                            maxSelections = toSave.maxSelections,
                        )
                            .onSuccess { navigateUp() }
                            .onFailure { Timber.e(it, "Cannot save the poll") }
                    }
                }
                is CreatePollEvents.Delete -> {
                    // Outside edit mode there is no poll to delete, so the event is dropped. An
                    // unconfirmed delete asks first; a confirmed one hides the dialog and deletes.
                    val editMode = mode as? CreatePollMode.EditPoll ?: return
                    if (!event.confirmed) {
                        showDeleteConfirmation = true
                    } else {
                        showDeleteConfirmation = false
                        scope.launch {
                            repository.deletePoll(editMode.eventId)
                                .onSuccess { navigateUp() }
                                .onFailure { Timber.e(it, "Cannot delete the poll") }
                        }
                    }
                }
                // Leaves at once when the form equals the one loaded (or is still empty);
                // otherwise it asks for confirmation.
                CreatePollEvents.NavBack -> if (form != initialForm) showBackConfirmation = true else navigateUp()
                CreatePollEvents.ConfirmNavBack -> {
                    showBackConfirmation = false
                    navigateUp()
                }
                // Dismissing either dialog clears both flags.
                CreatePollEvents.HideConfirmation -> {
                    showBackConfirmation = false
                    showDeleteConfirmation = false
                }
            }
        }

        // canDelete is the same for every answer: true only while more than two answers exist.
        return CreatePollState(
            mode = mode,
            canSave = form.canSave(),
            canAddAnswer = form.answers.size < MAX_ANSWERS,
            question = form.question,
            answers = form.answers.map { CreatePollState.Answer(it, canDelete = form.answers.size > MIN_ANSWERS) }.toImmutableList(),
            pollKind = if (form.isDisclosed) PollKind.Disclosed else PollKind.Undisclosed,
            showBackConfirmation = showBackConfirmation,
            showDeleteConfirmation = showDeleteConfirmation,
            eventSink = ::handleEvent,
        )
    }

    /**
     * The blank checks ignore spaces, which Save trims: answers "Pizza " and "Tea" pass and are
     * saved as "Pizza" and "Tea", but an answer of " " blocks saving.
     */
    private fun PollFormState.canSave(): Boolean =
        question.isNotBlank() && answers.size >= MIN_ANSWERS && answers.all { it.isNotBlank() }

    /**
     * These are the bounds used by the add, remove, truncate and save checks above.
     */
    companion object {
        const val MIN_ANSWERS = 2
        const val MAX_ANSWERS = 20
        /**
         * The length counts characters of the answer string; SetAnswer keeps the first 240 of a
         * longer paste.
         */
        const val MAX_ANSWER_LENGTH = 240
    }
}
