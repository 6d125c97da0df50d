package io.element.android.features.preferences.impl.rewards

/**
 * Sends a screen event chosen by [kind]: 0 redeems, 1 refreshes the history, any other value clears the code.
 */
class PromoCodesViewLambda15(
    @JvmField
    val state: PromoCodesState,
    @JvmField
    val kind: Int,
) : Function0<Unit>
{
    override fun invoke(): Unit
    {
        // Callers rely on these numbers: 1 retries from the history error item, 2 clears from the
        // button. Any unlisted kind also clears.
        when (kind) {
            0 -> state.eventSink(`PromoCodesEvent$Redeem`.INSTANCE)
            1 -> state.eventSink(`PromoCodesEvent$RefreshHistory`.INSTANCE)
            else -> state.eventSink(`PromoCodesEvent$ClearCode`.INSTANCE)
        }
        return
    }
}
