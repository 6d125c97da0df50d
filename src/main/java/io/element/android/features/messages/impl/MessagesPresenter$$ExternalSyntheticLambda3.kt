package io.element.android.features.messages.impl

/**
 * A no-argument lambda that the minifier merged under the messages presenter's name; classId 28:
 * the default of the secret chat timer's composition local, none (so no remaining time is drawn).
 */
class `MessagesPresenter$$ExternalSyntheticLambda3`(
    @Suppress("unused") private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = null
}
