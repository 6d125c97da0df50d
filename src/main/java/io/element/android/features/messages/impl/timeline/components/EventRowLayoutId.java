/*
 * Five constants naming the parts that make up a timeline event row.
 */
package io.element.android.features.messages.impl.timeline.components;

public enum EventRowLayoutId {
    Sender,
    Message,
    PinIcon,
    Reactions,
    SelectionIndicator,
}
