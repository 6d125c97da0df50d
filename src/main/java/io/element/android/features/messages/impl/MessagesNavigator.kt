package io.element.android.features.messages.impl

/**
 * What the room screen's presenters ask of the flow around them (the screens they open for an
 * event or a member). The room flow implements it; the presenters take it when they are built.
 */
interface MessagesNavigator
