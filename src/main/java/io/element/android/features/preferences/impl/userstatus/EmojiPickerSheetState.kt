package io.element.android.features.preferences.impl.userstatus

/**
 * State of the emoji sheet of the status picker's free-form input
 * ([UserStatusPickerState.CustomInput]). The first commit names the type only, with no member.
 */
class EmojiPickerSheetState
