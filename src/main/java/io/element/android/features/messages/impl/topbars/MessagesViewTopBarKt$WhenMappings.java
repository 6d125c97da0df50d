/*
 * Builds lookup tables, indexed by enum ordinal, that turn IdentityState and SharedHistoryIcon
 * values into case numbers starting at 1 so a switch can branch on the number.
 */
package io.element.android.features.messages.impl.topbars;

import io.element.android.features.messages.impl.SharedHistoryIcon;
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState;

public abstract class MessagesViewTopBarKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's value count; an ordinal left unset keeps 0, which none of the
        // numbers 1 to 4 uses.
        int[] identityStateMapping = new int[IdentityState.values().length];
        try {
            identityStateMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Ordinal 3 maps to case 2, and ordinals 1 and 2 map to cases 3 and 4, so case order
            // differs from declaration order.
            identityStateMapping[3] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            identityStateMapping[1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            identityStateMapping[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = identityStateMapping;
        int[] sharedHistoryIconMapping = new int[SharedHistoryIcon.values().length];
        try {
            sharedHistoryIconMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sharedHistoryIconMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            sharedHistoryIconMapping[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
