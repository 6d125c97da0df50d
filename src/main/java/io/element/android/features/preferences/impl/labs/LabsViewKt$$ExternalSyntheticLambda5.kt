package io.element.android.features.preferences.impl.labs

import java.io.File

/**
 * A one-argument lambda that the minifier merged under this name, selected by [id]. Written so
 * far: 26, the log files that the first app migration removes (all of them).
 */
class `LabsViewKt$$ExternalSyntheticLambda5`(private val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (id) {
        // 14: the key of a row of the mail list, the message's id.
        14 -> (value as io.element.android.libraries.tubodymail.TuBodyMailMessageSummary).id
        // 24: the key of a row of the promo code history, as the promo codes screen keys it.
        24 -> "h-" + (value as io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant).id
        26 -> value is File
        else -> error("No lambda of id $id is written yet")
    }
}
