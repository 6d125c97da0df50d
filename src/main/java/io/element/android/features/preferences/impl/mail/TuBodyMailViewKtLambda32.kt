/*
 * Composable content blocks for the mail screen, chosen by classId and each drawn from the shared
 * mail state. Ids 0, 1 and 3 draw inline behind a skip check and remember their click or input
 * handler. The same handler instance therefore survives recomposition until the state object
 * itself changes. Ids 2, 4 and above hand off to separate composables. The extra constructor
 * discards one Int, so both constructors build identical objects.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumMainUiKt.TuBodyGlowPlusButton_hGBTI10
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailTextField_pU6N4AM
import io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2
import ua.tubody.messenger.R

// Составные части почтового экрана по classId: кнопка нового письма, поле темы,
// диалог смены адреса, кнопка очистки поиска, заголовок папки и пустое состояние.
class TuBodyMailViewKtLambda32(private val state: TuBodyMailState, private val classId: Int) : Function2<Composer?, Int, Unit> {
    /**
     * The middle argument is dropped; classId is the third parameter here, not the second.
     */
    constructor(state: TuBodyMailState, ignored: Int, classId: Int) : this(state, classId)

    override fun invoke(composer: Composer?, changed: Int) {
        val st = state
        val composer = composer as GapComposer
        when (classId) {
            0 -> {
                // The body runs only when shouldExecute allows it, based on the low bits of
                // changed. Otherwise the group is skipped, which keeps the composer's slot table
                // in step.
                if (composer.shouldExecute(1 and changed, 2 != (3 and changed))) {
                    val account = st.account
                    val isSuspended = account?.suspended ?: false
                    // No compose button shows while the account is suspended or the message list
                    // is empty, and a null account counts as not suspended. Both branches open and
                    // end a replace group, so the group structure stays balanced.
                    if (isSuspended || st.messages.isEmpty()) {
                        composer.startReplaceGroup(1819987631)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1819693007)
                        val imageVector = DecodeUtils.vectorResource(R.drawable.ic_compound_compose, composer, 6)
                        val changedInstance = composer.changedInstance(st)
                        var rememberedValue = composer.rememberedValue()
                        // The handler is rebuilt only when st is a different instance or nothing
                        // was stored yet; handler 21 sends OpenComposeNew.
                        if (changedInstance || rememberedValue === Composer.Empty) {
                            rememberedValue = TuBodyMailViewKtLambda26(st, 21)
                            composer.updateRememberedValue(rememberedValue)
                        }
                        TuBodyGlowPlusButton_hGBTI10("Написать письмо", rememberedValue as Function0<Unit>, null, 58.0f, imageVector, composer, 3078, 4)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(1 and changed, 2 != (3 and changed))) {
                    val subject = st.compose.subject
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val changedInstance = composer.changedInstance(st)
                    var rememberedValue = composer.rememberedValue()
                    if (changedInstance || rememberedValue === Composer.Empty) {
                        // Handler 2 wraps the typed text in UpdateComposeSubject.
                        rememberedValue = TuBodyMailViewKtLambda24(st, 2)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    MailTextField_pU6N4AM(
                        subject, rememberedValue as Function1<String, Unit>,
                        "О чём письмо", modifier, null, null,
                        false, 0, null, 0.0f, false, true, null, false, composer, 3456, 54, 13296,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // The caller's changed value is not forwarded here; the callee receives flags
                // computed from a fixed value instead.
                AddressChangeDialog(st, composer, Updater.updateChangedFlags(9))
            }
            3 -> {
                if (composer.shouldExecute(1 and changed, 2 != (3 and changed))) {
                    val imageVector = DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6)
                    val typography: TypographyTokens = ElementTheme.typography
                    val iconSecondary = ElementTheme.getColors(composer).iconSecondary
                    val modifier = Modifier.size(20.dp)
                    val role = Role.Button
                    val changedInstance = composer.changedInstance(st)
                    var rememberedValue = composer.rememberedValue()
                    if (changedInstance || rememberedValue === Composer.Empty) {
                        // Handler 22 clears the search query. The icon is made clickable with a
                        // button role, so accessibility services announce it as a button.
                        rememberedValue = TuBodyMailViewKtLambda26(st, 22)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    Icon_ww6aTOc_2(
                        imageVector, "Очистить",
                        modifier.clickable(role = role, onClick = rememberedValue as Function0<Unit>),
                        iconSecondary, composer, 48, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                FolderTitleLine(st, composer, Updater.updateChangedFlags(9))
            }
            else -> {
                // Every classId above 4 lands here, so an unrecognised id shows the empty state.
                MailEmptyState(st, composer, Updater.updateChangedFlags(9))
            }
        }
    }
}
