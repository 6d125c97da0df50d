/*
 * Builds the update section's content as three-argument composable lambdas: the first argument is
 * unused, the second is the composer and the third is the changed flags. Two constructors differ
 * only in parameter order. State first gives branch 0, and installed version first gives branch 1.
 * Branch 0 draws a PremiumSection whose content is a branch-1 instance built from the same four
 * values, then a second section with release notes if there are any. Branch 1 lists the installed
 * version, a required warning, the available release and one status message.
 */
package io.element.android.features.preferences.impl.update

import android.content.Context
import android.text.format.DateFormat
import android.text.format.Formatter

import androidx.compose.material3.`DatePickerKt$$ExternalSyntheticLambda34`
import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.internal.ExpectJvmMerged.rememberComposableLambda
import androidx.compose.ui.text.TextStyle

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.premium.TuBodyPremiumPageKt.PremiumSection
import io.element.android.libraries.designsystem.theme.components.Text_7emL0lc

import java.util.Date

import io.element.android.x.merged.stringResource

import ua.tubody.messenger.R

class UpdateSectionLambdas : (Any?, Any?, Any?) -> Any? {
    val classId: Int
    val state: UpdateState
    val installedVersion: String
    val updatesEnabled: Boolean
    val context: Context

    constructor(state: UpdateState, installedVersion: String, updatesEnabled: Boolean, context: Context) {
        classId = 0
        this.state = state
        this.installedVersion = installedVersion
        this.updatesEnabled = updatesEnabled
        this.context = context
    }

    constructor(installedVersion: String, state: UpdateState, updatesEnabled: Boolean, context: Context) {
        classId = 1
        this.installedVersion = installedVersion
        this.state = state
        this.updatesEnabled = updatesEnabled
        this.context = context
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // Status section, followed by the release notes when there are any.
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // This test masks with 0x11 instead of 3. For example, changed = 16 gives (0,
                // false) and changed = 17 gives (1, true).
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // state.required is the fourth argument of the first section. Its content is
                    // the installed-version-first constructor, which selects branch 1, remembered
                    // under its own key by rememberComposableLambda.
                    PremiumSection(
                        null, null, null, state.required,
                        rememberComposableLambda(-1348496570, true, UpdateSectionLambdas(installedVersion, state, updatesEnabled, context), composer),
                        composer, 24576, 7
                    )
                    var notes: String? = null
                    val release = state.release
                    if (release != null) {
                        notes = release.notes
                    }
                    // A missing release and a release without notes both become the empty string.
                    // Notes that are empty or whitespace only show no notes section.
                    if (notes == null) {
                        notes = ""
                    }
                    if (!notes.isBlank()) {
                        // Each outcome opens a replace group with its own key, the empty outcome
                        // included. Switching between having notes and not then replaces that
                        // group's contents instead of misaligning the slots after it.
                        composer.startReplaceGroup(851437143)
                        PremiumSection(
                            null, stringResource(R.string.screen_update_notes_title, composer), null, false,
                            rememberComposableLambda(581176267, true, `DatePickerKt$$ExternalSyntheticLambda34`(notes, 10), composer),
                            composer, 24576, 13
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(851581293)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Installed version, available release and current update status.
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val installedText = stringResource(R.string.screen_update_installed, arrayOf<Any>(installedVersion), composer)
                    val fontBodyMdRegular: TextStyle = TypographyTokens.fontBodyMdRegular
                    Text_7emL0lc(installedText, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodyMdRegular, composer, 0, 0, 2042)
                    // The required line is drawn only when state.required is true, in the critical
                    // colour with fontBodyMdMedium. An empty group with a different key stands in
                    // when it is false.
                    if (state.required) {
                        composer.startReplaceGroup(2063068942)
                        val requiredText = stringResource(R.string.screen_update_required, composer)
                        val fontBodyMdMedium: TextStyle = TypographyTokens.fontBodyMdMedium
                        Text_7emL0lc(requiredText, null, ElementTheme.getColors(composer).textCriticalPrimary, null, null, 0, false, 0, 0, null, fontBodyMdMedium, composer, 0, 0, 2042)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2063311548)
                        composer.endReplaceGroup()
                    }
                    val release = state.release
                    if (release == null) {
                        composer.startReplaceGroup(2063363627)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2063363628)
                        val availableText = stringResource(R.string.screen_update_available, arrayOf<Any>(release.versionName), composer)
                        val fontHeadingMdBold: TextStyle = TypographyTokens.fontHeadingMdBold
                        Text_7emL0lc(availableText, null, ElementTheme.getColors(composer).textPrimary, null, null, 0, false, 0, 0, null, fontHeadingMdBold, composer, 0, 0, 2042)
                        // releasedAt is treated as seconds and multiplied by 1000L, because Date
                        // takes milliseconds. For example, 60 becomes 60000. Because 1000L is a
                        // Long, the product is a Long and large counts do not wrap as Int.
                        val releaseDate = DateFormat.getMediumDateFormat(context).format(Date(release.releasedAt * 1000L))
                        // Formatter.formatFileSize treats release.size as a byte count and formats
                        // it with units for the context's locale.
                        val fileSize = Formatter.formatFileSize(context, release.size)
                        val detailsText = stringResource(R.string.screen_update_details, arrayOf<Any>(releaseDate, fileSize), composer)
                        val fontBodySmRegular: TextStyle = TypographyTokens.fontBodySmRegular
                        Text_7emL0lc(detailsText, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodySmRegular, composer, 0, 0, 2042)
                        composer.endReplaceGroup()
                    }
                    var messageRes: Int? = null
                    // When updates are disabled, the disabled message wins whatever the phase.
                    // Otherwise six phases map to a message, and any other phase leaves messageRes
                    // null, so no status line is drawn.
                    if (!updatesEnabled) {
                        messageRes = R.string.screen_update_disabled
                    } else {
                        val phase = state.phase
                        if (phase == UpdatePhase.Current) {
                            messageRes = R.string.screen_update_current
                        } else if (phase == UpdatePhase.Error) {
                            messageRes = R.string.error_update_network
                        } else if (phase == UpdatePhase.Rejected) {
                            messageRes = R.string.error_update_verification
                        } else if (phase == UpdatePhase.InstallError) {
                            messageRes = R.string.error_update_install
                        } else if (phase == UpdatePhase.Installing) {
                            messageRes = R.string.screen_update_installing
                        } else if (phase == UpdatePhase.Ready) {
                            messageRes = R.string.screen_update_permission
                        }
                    }
                    if (messageRes != null) {
                        composer.startReplaceGroup(2064824317)
                        // Reuses the fontBodyMdRegular style read for the installed-version line,
                        // but in the primary text colour.
                        Text_7emL0lc(stringResource(messageRes, composer), null, ElementTheme.getColors(composer).textPrimary, null, null, 0, false, 0, 0, null, fontBodyMdRegular, composer, 0, 0, 2042)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2064960252)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
