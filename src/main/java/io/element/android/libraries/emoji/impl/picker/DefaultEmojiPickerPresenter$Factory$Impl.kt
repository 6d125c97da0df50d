package io.element.android.libraries.emoji.impl.picker

/** The binary name under which the graph and the composer's factory name [DefaultEmojiPickerPresenterFactory] (a typealias: no class is made). */
typealias `DefaultEmojiPickerPresenter$Factory$Impl` = DefaultEmojiPickerPresenterFactory
