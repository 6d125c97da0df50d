package io.element.android.libraries.matrix.api.secretchat

/**
 * How long the messages of a secret chat stay after they were sent.
 */
enum class SecretChatTimer(val seconds: Long) {
    Off(0),
    OneHour(3_600),
    OneDay(86_400),
    OneWeek(604_800);

    companion object {
        val DEFAULT = OneDay
    }
}
