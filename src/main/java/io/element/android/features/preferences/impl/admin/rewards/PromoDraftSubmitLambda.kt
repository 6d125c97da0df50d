/*
 * Collects the promo editor's form values, held in MutableState fields, into a TuBodyPromoDraft
 * and hands it to onSubmit. Text is trimmed, and blank optional text becomes null. Numeric fields
 * that fail to parse, or are not positive, become null. code is the promo being edited, or null
 * for a new one, and is used only as the fallback expiry.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft

class PromoDraftSubmitLambda(
    private val enabled: Boolean,
    private val onSubmit: (TuBodyPromoDraft) -> Unit,
    private val code: TuBodyPromoCode?,
    private val daysState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val descriptionState: MutableState<String>,
    private val selectedState: MutableState<Set<String>>,
    private val unlimitedState: MutableState<Boolean>,
    private val limitState: MutableState<String>,
    private val usesState: MutableState<String>,
    private val noteState: MutableState<String>,
    private val activeState: MutableState<Boolean>,
) : () -> Unit {
    public override operator fun invoke() {
        // When enabled is false the call does nothing, and onSubmit is never invoked.
        if (enabled) {
            // The value is a number of days; convert it to an absolute epoch-ms
            // expiry (re-anchored to "now" on every save).
            val days = daysState.value.toIntOrNull()?.takeIf { it > 0 }
            // Entering 30 days gives now plus 2,592,000,000 ms, and the 24L keeps this
            // multiplication in Long. A blank, zero or invalid entry keeps code's existing
            // codeExpiresAtMillis, which is null for a new promo.
            onSubmit(
                TuBodyPromoDraft(
                    name = nameState.value.trim(),
                    code = codeState.value.trim(),
                    description = descriptionState.value.trim().ifBlank { null },
                    promoGroupIds = selectedState.value.toList(),
                    limitUnlimited = unlimitedState.value,
                    uses = if (unlimitedState.value) {
                        // When unlimited is on, uses is always sent as 1 and limitState is
                        // ignored; limitUnlimited carries the setting itself.
                        1
                    } else {
                        // Entries such as "0", "-3" or "abc" all produce null here.
                        limitState.value.toIntOrNull()?.takeIf { it > 0 }
                    },
                    validTillMillis = days?.let { System.currentTimeMillis() + it * 24L * 60 * 60 * 1000 }
                        ?: code?.codeExpiresAtMillis,
                    maxUsesPerUser = usesState.value.toIntOrNull()?.takeIf { it > 0 },
                    note = noteState.value.trim().ifBlank { null },
                    isActive = activeState.value,
                ),
            )
        }
    }
}
