package io.element.android.features.preferences.impl.notifications.edit;

import io.element.android.libraries.matrix.api.room.RoomNotificationMode;

/**
 * The default notification mode editor's switch map over {@link RoomNotificationMode}: all
 * messages 1, mentions and keywords 2, mute 3 (the room rows' labels).
 */
public abstract class EditDefaultNotificationSettingViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] modeMapping = new int[RoomNotificationMode.values().length];
        modeMapping[RoomNotificationMode.ALL_MESSAGES.ordinal()] = 1;
        modeMapping[RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY.ordinal()] = 2;
        modeMapping[RoomNotificationMode.MUTE.ordinal()] = 3;
        $EnumSwitchMapping$0 = modeMapping;
    }
}
