package io.element.android.call.ui

/** A reaction of the call's catalogue: its [name] (which also picks its sound) and its [emoji]. */
data class ElementCallReaction(
    val name: String,
    val emoji: String,
)
