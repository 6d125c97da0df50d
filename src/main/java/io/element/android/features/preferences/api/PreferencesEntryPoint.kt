/*
 * Declares the settings feature's entry contract and the targets it can be opened at.
 * InitialTarget is Parcelable, so a target can be written to a Parcel. Each alias nested in it
 * names a top-level class of this same package, so callers can write
 * PreferencesEntryPoint.InitialTarget.About for the object declared as About. toNavTarget in the
 * flow node maps every aliased target to the first screen of the back stack.
 */
package io.element.android.features.preferences.api

import android.os.Parcelable

/** Entry point of the settings feature. */
interface PreferencesEntryPoint {
    /** The settings screen to open first; each target is a class of its own in this package. */
    interface InitialTarget : Parcelable {
        /**
         * Aliases add no types: an `is PreferencesEntryPoint.InitialTarget.About` check tests the
         * top-level About class itself.
         */
        typealias About = io.element.android.features.preferences.api.About
        typealias AccountDeactivation = io.element.android.features.preferences.api.AccountDeactivation
        typealias AccountsManagement = io.element.android.features.preferences.api.AccountsManagement
        typealias ActiveDevices = io.element.android.features.preferences.api.ActiveDevices
        typealias AdminPanel = io.element.android.features.preferences.api.AdminPanel
        typealias Appearance = io.element.android.features.preferences.api.Appearance
        typealias AnalyticsSettings = io.element.android.features.preferences.api.AnalyticsSettings
        /**
         * AvatarPreview carries an avatarUrl, which toNavTarget copies into the preview screen's
         * target.
         */
        typealias AvatarPreview = io.element.android.features.preferences.api.AvatarPreview
        typealias BlockedUsers = io.element.android.features.preferences.api.BlockedUsers
        typealias Cabinet = io.element.android.features.preferences.api.Cabinet
        typealias DeveloperSettings = io.element.android.features.preferences.api.DeveloperSettings
        /**
         * EditProfileDetails carries the matrixUser that the profile editor opens with.
         */
        typealias EditProfileDetails = io.element.android.features.preferences.api.EditProfileDetails
        typealias GeneralSettings = io.element.android.features.preferences.api.GeneralSettings
        typealias LocationSettings = io.element.android.features.preferences.api.LocationSettings
        typealias LockScreenSettings = io.element.android.features.preferences.api.LockScreenSettings
        typealias MediaSettings = io.element.android.features.preferences.api.MediaSettings
        typealias NotificationSettings = io.element.android.features.preferences.api.NotificationSettings
        /**
         * NotificationTroubleshoot opens the push rules screen with no title and no description.
         */
        typealias NotificationTroubleshoot = io.element.android.features.preferences.api.NotificationTroubleshoot
        typealias PrivacySettings = io.element.android.features.preferences.api.PrivacySettings
        typealias ProfileAnketa = io.element.android.features.preferences.api.ProfileAnketa
        typealias ProfileAppearance = io.element.android.features.preferences.api.ProfileAppearance
        typealias PromoCodes = io.element.android.features.preferences.api.PromoCodes
        /**
         * Root opens the flow's root screen, the same screen a missing target gets.
         */
        typealias Root = io.element.android.features.preferences.api.Root
        typealias SignOut = io.element.android.features.preferences.api.SignOut
        typealias Update = io.element.android.features.preferences.api.Update
        typealias UserProfile = io.element.android.features.preferences.api.UserProfile
    }
}
