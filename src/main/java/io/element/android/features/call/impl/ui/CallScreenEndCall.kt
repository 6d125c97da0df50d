package io.element.android.features.call.impl.ui

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.impl.widget.RustWidgetDriver

/**
 * Ends the call from the widget message handler: the presenter's end of call
 * ([CallScreenPresenter.present$endCall]) over the handler's typed states.
 */
@Suppress("UNCHECKED_CAST")
internal fun endCall(
    callWidgetDriverState: MutableState<RustWidgetDriver?>,
    presenter: CallScreenPresenter,
    closedState: MutableState<Boolean>,
    isEndingState: MutableState<Boolean>,
    hasClearedActiveCallState: MutableState<Boolean>,
    ignoreWebViewError: Boolean,
) = CallScreenPresenter.`present$endCall`(
    callWidgetDriverState as MutableState<Any?>,
    presenter,
    closedState as MutableState<Any?>,
    isEndingState as MutableState<Any?>,
    hasClearedActiveCallState as MutableState<Any?>,
    ignoreWebViewError,
)
