package io.element.android.call.impl.audio

import ua.tubody.messenger.R

/**
 * A call sound effect and the raw sound it plays. The renderer loads every entry up front and
 * keeps one stream per entry.
 */
enum class CallSoundEffect(val resId: Int) {
    HAND_RAISED(R.raw.element_call_reaction_bell),
}
