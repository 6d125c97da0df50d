package io.element.android.features.share.impl

import io.element.android.libraries.featureflag.api.Feature
import android.content.Intent
import androidx.core.backported.fixes.SystemPropertyResolver
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.securebackup.impl.passphrase.RecoveryPassphrasePolicy
import io.element.android.features.verifysession.impl.incoming.DefaultIncomingVerificationEntryPoint
import io.element.android.features.viewfolder.impl.DefaultViewFolderEntryPoint
import io.element.android.libraries.accountselect.impl.DefaultAccountSelectEntryPoint
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.features.messages.impl.messagecomposer.DefaultMessageComposerContext
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.features.roommembermoderation.impl.DefaultRoomMemberModerationRenderer
import io.element.android.features.poll.impl.create.DefaultCreatePollEntryPoint
import io.element.android.features.roomdetailsedit.impl.DefaultRoomDetailsEditEntryPoint
import io.element.android.features.preferences.impl.about.AboutPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import io.element.android.features.roomaliasresolver.impl.DefaultRoomAliasResolverEntryPoint
import io.element.android.features.verifysession.impl.outgoing.DefaultOutgoingVerificationEntryPoint
import io.element.android.features.reportroom.impl.DefaultReportRoomEntryPoint
import io.element.android.features.rolesandpermissions.impl.roles.DefaultChangeRoomMemberRolesEntyPoint
import io.element.android.features.roomdirectory.impl.DefaultRoomDirectoryEntryPoint

/** Opens the share flow for content shared into the app (the root flow holds it). */
class DefaultShareEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, intent: Intent, sessionId: SessionId, callback: ShareNode.Callback): Node =
        parentNode.createNode<ShareNode>(buildContext, listOf(ShareNode.Inputs(intent, sessionId), callback))

    /**
     * Shared factory of bindings that need nothing, selected by class id (0 is this entry point);
     * ids without a branch are not written yet. Built over another factory ([dependency]), it makes
     * the recovery passphrase policy over the estimator that factory gives.
     */
    class MetroFactory private constructor(private val classId: Int, private val dependency: Provider<*>?) : Factory<Any> {
        constructor(classId: Int) : this(classId, null)

        constructor(dependency: Provider<*>) : this(PASSPHRASE_POLICY, dependency)

        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up). 4 is the about screen's presenter, 27 the emoji picker's renderer.
            4 -> AboutPresenter()
            27 -> DefaultEmojiPickerRenderer()
            60 -> DefaultRoomAliasResolverEntryPoint()
            61 -> DefaultOutgoingVerificationEntryPoint()
            63 -> DefaultReportRoomEntryPoint()
            64 -> DefaultChangeRoomMemberRolesEntyPoint()
            65 -> DefaultRoomDirectoryEntryPoint()
            PASSPHRASE_POLICY -> RecoveryPassphrasePolicy(dependency!!.invoke() as SystemPropertyResolver)
            0 -> DefaultShareEntryPoint()
            5 -> NoopExtraDeveloperOptionsRenderer()
            18 -> DefaultIncomingVerificationEntryPoint()
            20 -> DefaultViewFolderEntryPoint()
            21 -> DefaultAccountSelectEntryPoint()
            22 -> DefaultJsonProvider()
            23 -> AESEncryptionDecryptionService()
            24 -> KeyStoreSecretKeyRepository()
            25 -> DefaultPermalinkBuilder()
            26 -> ShareIntentHandler()
            // The bug report server's address, on a services host (the local server's bug report service here).
            6 -> "https://rageshake.example/api/submit"
            // The app's declared features, for the feature flag service: no class declares one.
            28 -> emptyList<Feature>()
            29 -> SystemPropertyResolver()
            // Room graph: the composer context, the member and room name caches, the media item
            // presenters, the moderation renderer and the create poll and edit details entry points.
            9 -> DefaultMessageComposerContext()
            19 -> RoomMemberProfilesCache()
            16 -> RoomNamesCache()
            13 -> MediaItemPresenterFactories()
            12 -> DefaultRoomMemberModerationRenderer()
            11 -> DefaultCreatePollEntryPoint()
            10 -> DefaultRoomDetailsEditEntryPoint()
            else -> error("No binding of class id $classId is written yet")
        }

        private companion object {
            const val PASSPHRASE_POLICY = -1
        }
    }
}
