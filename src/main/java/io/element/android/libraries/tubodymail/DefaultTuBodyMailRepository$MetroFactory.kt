package io.element.android.libraries.tubodymail

/** The binary name under which the room graph names the mail repository's factory. */
typealias `DefaultTuBodyMailRepository$MetroFactory` = DefaultTuBodyMailRepositoryMetroFactory
