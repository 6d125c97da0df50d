// Stand-in for the chat SDK's notification settings: their errors.
package org.gallarel.rustcomponents.sdk

sealed class NotificationSettingsException(message: String) : Exception(message) {
    class Generic(val msg: String) : NotificationSettingsException(msg)

    class InvalidParameter(val msg: String) : NotificationSettingsException(msg)

    class InvalidRoomId(val roomId: String) : NotificationSettingsException("invalid room id: $roomId")

    class RuleNotFound(val ruleId: String) : NotificationSettingsException("rule not found: $ruleId")

    class UnableToAddPushRule : NotificationSettingsException("unable to add push rule")

    class UnableToRemovePushRule : NotificationSettingsException("unable to remove push rule")

    class UnableToSavePushRules : NotificationSettingsException("unable to save push rules")

    class UnableToUpdatePushRule : NotificationSettingsException("unable to update push rule")
}
