/*
 * Lists the message actions that are unavailable in secret chats, namely forwarding, copying and
 * viewing the source.
 */
package io.element.android.features.messages.impl.secretchat;

import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction;
import io.element.android.features.messages.impl.timeline.SelectionAction;

import java.util.Set;

import kotlin.collections.ArraysKt;

public abstract class SecretChatRestrictions {
    /**
     * Built once as an unordered set; callers check membership in it.
     */
    public static final Set blockedActions = ArraysKt.toSet(new TimelineItemAction[]{TimelineItemAction.Forward, TimelineItemAction.CopyText, TimelineItemAction.CopyCaption, TimelineItemAction.CopyLink, TimelineItemAction.ViewSource});

    static {
        ArraysKt.toSet(new SelectionAction[]{SelectionAction.Forward, SelectionAction.Manage});
    }
}
