package io.element.android.libraries.designsystem.components.avatar

/** What an avatar shows: the picture at [url], or else the first letter of [name] (or [id]). */
data class AvatarData(
    val id: String,
    val name: String?,
    val url: String? = null,
    val size: AvatarSize,
) {
    /** The letter shown without a picture: the first letter or digit, skipping a leading @, # or !. */
    val initial: String by lazy {
        val source = name?.takeIf { it.isNotBlank() } ?: id
        val trimmed = source.trimStart('@', '#', '!', '+').trim()
        val firstCodePoint = trimmed.codePoints().findFirst()
        if (firstCodePoint.isPresent) String(Character.toChars(firstCodePoint.asInt)).uppercase() else "?"
    }
}
