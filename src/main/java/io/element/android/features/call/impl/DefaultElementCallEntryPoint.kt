package io.element.android.features.call.impl

import android.content.Context
import android.content.Intent
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.ui.ElementCallActivity

/**
 * The entry point of the call feature that the room, share, logout, home flows and the incoming
 * call screen hold.
 */
class DefaultElementCallEntryPoint {
    /** Opens the web call of [callData]. */
    fun startCall(context: Context, callData: CallData) {
        context.startActivity(ElementCallActivity.intent(context, callData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
