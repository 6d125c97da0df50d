package io.element.android.features.preferences.impl.labs

import java.io.File

/**
 * A one-argument lambda that the minifier merged under this name, selected by [id]. Written so
 * far: 14 and 24, the keys of the mail list's and the promo code history's rows; 26, the log files
 * that the first app migration removes (all of them); 18, the default notification mode editor's
 * success of a change (nothing more to do: the editor shows the new mode).
 */
class `LabsViewKt$$ExternalSyntheticLambda5`(private val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (id) {
        14 -> (value as io.element.android.libraries.tubodymail.TuBodyMailMessageSummary).id
        18 -> Unit
        24 -> "h-" + (value as io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant).id
        26 -> value is File
        else -> error("No lambda of id $id is written yet")
    }
}
