package io.element.android.libraries.designsystem.theme.components

/** Whether a field's value is accepted; [Invalid] shows the field and its hint as an error. */
enum class TextFieldValidity {
    None,
    Invalid,
    Valid,
}
