/*
 * Names the two animation pools, Timeline and Picker, each with its own counter.
 */
package io.element.android.libraries.emoji.api.animated;

public enum TuBodyAnimatedEmojiPool
{
    Timeline, 
    Picker;
}
