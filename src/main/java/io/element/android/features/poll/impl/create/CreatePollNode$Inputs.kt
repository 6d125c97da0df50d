package io.element.android.features.poll.impl.create

import io.element.android.features.poll.api.create.CreatePollMode
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.timeline.Timeline

/** The inputs of [CreatePollNode]: start or edit a poll, in the live timeline or a thread's. */
data class `CreatePollNode$Inputs`(
    val mode: CreatePollMode,
    val timelineMode: Timeline.Mode,
) : NodeInputs
