/*
 * Runs one of many small one-argument bodies picked by classId. Id 0 rebuilds a PollFormState from
 * the map that pollFormStateSaver and PollFormStateKtLambda0 id 0 produce. Other ids set semantics
 * flags, build content transitions, format floats or pick an identifying value off a model object.
 * Each id casts value to the type it expects, so the wrong type throws ClassCastException.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.tween
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.isTraversalGroup
import io.element.android.features.messages.impl.timeline.model.event.AttachmentItem
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminContainer
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.libraries.matrix.api.media.MediaPreviewConfig
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoActivation
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry
import io.element.android.libraries.tubodymail.TuBodyMailAddress
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary
import io.element.android.libraries.ui.common.layout.ContentAvoidingLayoutData
import java.io.File
import kotlinx.collections.immutable.toImmutableList

/**
 * One-argument lambdas shared by several screens; [classId] selects which body runs.
 * Id 0 restores a [PollFormState] from its saved map.
 */
class PollFormStateKtLambda1(val classId: Int) : Function1<Any?, Any?> {

    /**
     * Returns whatever the chosen branch yields, with Unit for the semantics branches; any id not
     * listed, including negative ones, falls to the else branch.
     */
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            0 -> {
                val map = value as Map<*, *>
                val question = map["question"] as String
                // A missing key yields null and its cast throws, so these keys must stay identical
                // to those written on save.
                val answers = (map["answers"] as Array<*>).map { it as String }.toImmutableList()
                val isDisclosed = map["isDisclosed"] as Boolean
                val maxSelections = map["maxSelections"] as Int
                PollFormState(question, answers, isDisclosed, maxSelections)
            }
            1 -> {
                value as ContentAvoidingLayoutData
                Unit
            }
            2 -> {
                (value as SemanticsPropertyReceiver).hideFromAccessibility()
                Unit
            }
            // Enter fades in while scaling up from 0.92 to full size over 220 ms; exit fades out
            // over 140 ms, so outgoing content leaves faster than new content arrives.
            3 -> {
                value as AnimatedContentTransitionScope<*>
                val enter = fadeIn(animationSpec = tween(220)) + scaleIn(animationSpec = tween(220), initialScale = 0.92f)
                val exit = fadeOut(animationSpec = tween(140))
                ContentTransform(enter, exit)
            }
            4 -> {
                value as SemanticsPropertyReceiver
                Unit
            }
            5 -> {
                (value as SemanticsPropertyReceiver).heading()
                Unit
            }
            6 -> (value as MediaPreviewConfig).mediaPreviewValue
            7 -> {
                (value as SemanticsPropertyReceiver).heading()
                Unit
            }
            8 -> {
                value as SemanticsPropertyReceiver
                Unit
            }
            9 -> (value as AttachmentItem).fileExtension
            // True for names like logs-1.txt and false for crash-logs.txt, since only the prefix
            // is checked.
            10 -> (value as File).name.startsWith("logs-")
            11 -> {
                (value as SemanticsPropertyReceiver).isTraversalGroup = true
                Unit
            }
            // Rounds to a whole number with a percent sign, so 42.6f becomes 43%; String.format
            // uses the default locale for the digits.
            12 -> String.format("%.0f%%", value as Float)
            13 -> String.format("%.0f%%", value as Float)
            // Same rounding without the percent sign: 7.5f gives 8.
            14 -> String.format("%.0f", value as Float)
            15 -> String.format("%.0f%%", value as Float)
            // Ids 16 and 18 to 24 read one identifying field off the model; id 25 returns the
            // string itself.
            16 -> (value as TuBodyAdminAuditEntry).id
            17 -> {
                value as AnimatedContentTransitionScope<*>
                ContentTransform(fadeIn(), fadeOut())
            }
            18 -> (value as TuBodyAdminAlert).id
            19 -> (value as TuBodyAdminUser).userId
            20 -> (value as TuBodyAdminContainer).name
            21 -> (value as TuBodyMailAdminMailbox).email
            22 -> (value as TuBodyMailAddress).email
            23 -> (value as TuBodyMailMessageSummary).id
            24 -> (value as TuBodyCatalogItem).id
            25 -> value as String
            // Ids 26 to 28 and the else branch prefix the id with its kind, so a grant and an
            // audit entry sharing id 7 give grant:7 and audit:7 rather than the same value.
            26 -> "grant:" + (value as TuBodyRewardGrant).id
            27 -> "audit:" + (value as TuBodyRewardsAuditEntry).id
            28 -> "promo:" + (value as TuBodyPromoCode).id
            else -> "act:" + (value as TuBodyPromoActivation).id
        }
    }
}
