// Stand-in for the chat SDK: its plain enumerations.
package org.gallarel.rustcomponents.sdk

/**
 * Plain SDK enumerations; EncryptionState is the uniffi.matrix_sdk_base type under this package's
 * name.
 */
typealias EncryptionState = uniffi.matrix_sdk_base.EncryptionState

enum class SyncServiceState { IDLE, RUNNING, TERMINATED, ERROR, OFFLINE }

enum class RoomListServiceState { INITIAL, SETTING_UP, RECOVERING, RUNNING, ERROR, TERMINATED }

enum class RoomListServiceSyncIndicator { SHOW, HIDE }

enum class Membership { INVITED, JOINED, LEFT, KNOCKED, BANNED }

enum class PresenceState { ONLINE, OFFLINE, UNAVAILABLE }

enum class RecoveryState { UNKNOWN, ENABLED, DISABLED, INCOMPLETE }

enum class BackupState { UNKNOWN, CREATING, ENABLING, RESUMING, ENABLED, DOWNLOADING, DISABLING }

enum class VerificationState { UNKNOWN, VERIFIED, UNVERIFIED }

enum class RoomNotificationMode { ALL_MESSAGES, MENTIONS_AND_KEYWORDS_ONLY, MUTE }

enum class DelayedEventUpdateAction { CANCEL, RESTART, SEND }
