package io.element.android.features.login.impl.screens.loginpassword

/** The login or password as typed, without the line breaks that a paste or the keyboard's enter key puts in the one-line fields. */
fun sanitize(value: String): String = value.filter { it != '\n' && it != '\r' }
