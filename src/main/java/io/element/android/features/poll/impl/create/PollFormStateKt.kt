/*
 * Turns a PollFormState into a map of its four fields and back, for Compose saved-state
 * restoration.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import kotlinx.collections.immutable.toImmutableList

/**
 * Keys must match in save and restore; answers go out as an array and come back as an immutable
 * list, and a missing or mistyped entry makes its cast throw.
 */
internal val pollFormStateSaver: Saver<PollFormState, Any> = mapSaver(
    save = {
        mutableMapOf(
            "question" to it.question,
            "answers" to it.answers.toTypedArray(),
            "isDisclosed" to it.isDisclosed,
            "maxSelections" to it.maxSelections
        )
    },
    restore = {
        val question = it["question"] as String
        val answers = (it["answers"] as Array<*>).map { answer -> answer as String }.toImmutableList()
        val isDisclosed = it["isDisclosed"] as Boolean
        val maxSelections = it["maxSelections"] as Int
        PollFormState(
            question = question,
            answers = answers,
            isDisclosed = isDisclosed,
            maxSelections = maxSelections
        )
    }
)
