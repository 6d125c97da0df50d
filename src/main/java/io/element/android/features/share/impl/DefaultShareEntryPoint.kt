package io.element.android.features.share.impl

import android.content.Intent
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.verifysession.impl.incoming.DefaultIncomingVerificationEntryPoint
import io.element.android.features.viewfolder.impl.DefaultViewFolderEntryPoint
import io.element.android.libraries.accountselect.impl.DefaultAccountSelectEntryPoint
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder

/** Opens the share flow for content shared into the app (the root flow holds it). */
class DefaultShareEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, intent: Intent, sessionId: SessionId, callback: ShareNode.Callback): Node =
        parentNode.createNode<ShareNode>(buildContext, listOf(ShareNode.Inputs(intent, sessionId), callback))

    /**
     * Shared factory of bindings that need nothing, selected by class id (0 is this entry point);
     * ids without a branch are not written yet.
     */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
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
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
