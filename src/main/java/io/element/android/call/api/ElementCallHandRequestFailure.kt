package io.element.android.call.api

/** Why a raise or lower hand request failed, shown once in a dialog. */
data class ElementCallHandRequestFailure(val message: String)
