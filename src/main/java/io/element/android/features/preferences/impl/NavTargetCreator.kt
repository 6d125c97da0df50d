/*
 * Rebuilds preferences-flow navigation targets from a Parcel. Each target's CREATOR is an instance
 * of this one class, built with a fixed id, and both methods switch on that id. Ids 0 to 28 each
 * map to one target, and any other id falls through to Root. Targets without data are restored by
 * reading and discarding one placeholder int, then returning their singleton. Targets with fields
 * read those fields in a fixed order, so each target's writeToParcel must write exactly what its
 * branch here reads.
 */
package io.element.android.features.preferences.impl

import android.os.Parcel
import android.os.Parcelable
import io.element.android.libraries.matrix.api.user.MatrixUser

// Shared Parcelable.Creator for the NavTarget types; classId selects which one it builds.
class NavTargetCreator(private val classId: Int) : Parcelable.Creator<Parcelable> {
    /**
     * Returns a typed array of nulls with length size, with its element type picked by classId.
     * The array then has the concrete type of the target the creator serves, not just Parcelable.
     */
    override fun newArray(size: Int): Array<out Parcelable?> {
        return when (classId) {
            0 -> arrayOfNulls<PreferencesFlowNode.NavTarget.Labs>(size)
            1 -> arrayOfNulls<PreferencesFlowNode.NavTarget.About>(size)
            2 -> arrayOfNulls<PreferencesFlowNode.NavTarget.AccountDeactivation>(size)
            3 -> arrayOfNulls<PreferencesFlowNode.NavTarget.AccountsManagement>(size)
            4 -> arrayOfNulls<PreferencesFlowNode.NavTarget.ActiveDevices>(size)
            5 -> arrayOfNulls<PreferencesFlowNode.NavTarget.AdminPanel>(size)
            6 -> arrayOfNulls<PreferencesFlowNode.NavTarget.AnalyticsSettings>(size)
            7 -> arrayOfNulls<PreferencesFlowNode.NavTarget.Appearance>(size)
            8 -> arrayOfNulls<PreferencesFlowNode.NavTarget.AvatarPreview>(size)
            9 -> arrayOfNulls<PreferencesFlowNode.NavTarget.BlockedUsers>(size)
            10 -> arrayOfNulls<PreferencesFlowNode.NavTarget.Cabinet>(size)
            11 -> arrayOfNulls<PreferencesFlowNode.NavTarget.DeveloperSettings>(size)
            12 -> arrayOfNulls<PreferencesFlowNode.NavTarget.EditDefaultNotificationSetting>(size)
            13 -> arrayOfNulls<PreferencesFlowNode.NavTarget.EditProfileDetails>(size)
            14 -> arrayOfNulls<PreferencesFlowNode.NavTarget.GeneralSettings>(size)
            // Ids 15 to 27 belong to top-level target objects in this package. Lower ids and 28
            // belong to types nested in PreferencesFlowNode.NavTarget.
            15 -> arrayOfNulls<LocationSettings>(size)
            16 -> arrayOfNulls<LockScreenSettings>(size)
            17 -> arrayOfNulls<Mail>(size)
            18 -> arrayOfNulls<MediaSettings>(size)
            19 -> arrayOfNulls<MessageTextSize>(size)
            20 -> arrayOfNulls<ModerationAndSafety>(size)
            21 -> arrayOfNulls<NotificationSettings>(size)
            22 -> arrayOfNulls<OssLicenses>(size)
            23 -> arrayOfNulls<PrivacySettings>(size)
            24 -> arrayOfNulls<ProfileAnketa>(size)
            25 -> arrayOfNulls<ProfileAppearance>(size)
            26 -> arrayOfNulls<PromoCodes>(size)
            27 -> arrayOfNulls<PushHistory>(size)
            // Any id outside 0 to 28, such as 29 or a negative id, gives an array of Root.
            28 -> arrayOfNulls<PreferencesFlowNode.NavTarget.PushRules>(size)
            else -> arrayOfNulls<PreferencesFlowNode.NavTarget.Root>(size)
        }
    }
    /**
     * Picks the branch by classId, not by anything stored in the parcel. The parcel holds no type
     * tag here, so the creator has to be the one paired with the target that was written.
     */
    override fun createFromParcel(parcel: Parcel): PreferencesFlowNode.NavTarget {
        return when (classId) {
            0 -> {
                // Reads and drops the placeholder int written by the singleton's writeToParcel,
                // leaving the parcel positioned after it.
                parcel.readInt()
                PreferencesFlowNode.NavTarget.Labs
            }
            1 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.About
            }
            2 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.AccountDeactivation
            }
            3 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.AccountsManagement
            }
            4 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.ActiveDevices
            }
            5 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.AdminPanel
            }
            6 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.AnalyticsSettings
            }
            7 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.Appearance
            }
            8 -> {
                // This target reads no placeholder int. It reads two nullable strings in order,
                // avatarUrl then avatarColor, so swapping the writes would swap the fields.
                PreferencesFlowNode.NavTarget.AvatarPreview(
                    avatarUrl = parcel.readString(),
                    avatarColor = parcel.readString(),
                )
            }
            9 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.BlockedUsers
            }
            10 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.Cabinet
            }
            11 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.DeveloperSettings
            }
            12 -> {
                PreferencesFlowNode.NavTarget.EditDefaultNotificationSetting(
                    inRoomModal = when (parcel.readInt()) {
                        0 -> false
                        else -> true
                    },
                )
            }
            13 -> {
                PreferencesFlowNode.NavTarget.EditProfileDetails(
                    matrixUser = parcel.readParcelable<MatrixUser?>(PreferencesFlowNode.NavTarget.EditProfileDetails::class.java.classLoader),
                )
            }
            14 -> {
                parcel.readInt()
                PreferencesFlowNode.NavTarget.GeneralSettings
            }
            15 -> {
                parcel.readInt()
                LocationSettings
            }
            16 -> {
                parcel.readInt()
                LockScreenSettings
            }
            17 -> {
                parcel.readInt()
                Mail
            }
            18 -> {
                parcel.readInt()
                MediaSettings
            }
            19 -> {
                parcel.readInt()
                MessageTextSize
            }
            20 -> {
                parcel.readInt()
                ModerationAndSafety
            }
            21 -> {
                parcel.readInt()
                NotificationSettings
            }
            22 -> {
                parcel.readInt()
                OssLicenses
            }
            23 -> {
                parcel.readInt()
                PrivacySettings
            }
            24 -> {
                parcel.readInt()
                ProfileAnketa
            }
            25 -> {
                parcel.readInt()
                ProfileAppearance
            }
            26 -> {
                parcel.readInt()
                PromoCodes
            }
            27 -> {
                parcel.readInt()
                PushHistory
            }
            28 -> {
                // Reads two nullable strings, title first and then description, with no
                // placeholder int before them.
                PreferencesFlowNode.NavTarget.PushRules(
                    title = parcel.readString(),
                    description = parcel.readString(),
                )
            }
            else -> {
                // Unknown ids still read one int before returning Root, the same way as the
                // singleton branches.
                parcel.readInt()
                PreferencesFlowNode.NavTarget.Root
            }
        }
    }
}
