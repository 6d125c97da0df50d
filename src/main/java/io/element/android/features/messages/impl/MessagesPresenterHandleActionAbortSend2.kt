package io.element.android.features.messages.impl

import io.element.android.libraries.matrix.api.timeline.item.SendTarget
import io.element.android.libraries.matrix.api.timeline.item.event.EventOrTransactionId

/** Aborts sending [eventOrTransactionId] to [sendTarget]. */
internal suspend fun MessagesPresenter.abortSendAction(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget) =
    timelineController.abortSend(eventOrTransactionId, sendTarget)

/** Retries sending [eventOrTransactionId] to [sendTarget]. */
internal suspend fun MessagesPresenter.retrySendAction(eventOrTransactionId: EventOrTransactionId, sendTarget: SendTarget) =
    timelineController.retrySend(eventOrTransactionId, sendTarget)
