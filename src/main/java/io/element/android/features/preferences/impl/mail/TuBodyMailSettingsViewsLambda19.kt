/*
 * Draws the body of the mail address change form inside a ColumnScope. It shows the current
 * personal email, then a text field bound to addressChangeState.input, then a coloured hint that
 * reflects the check of the typed candidate, then a notice built from the reserve and
 * change-interval day counts. Edits to the field go through a remembered callback built from
 * state.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.`DateInputKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.Composer as GapComposer
import androidx.compose.runtime.internal.ExpectJvmMerged.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.theme.components.Text_7emL0lc

class TuBodyMailSettingsViewsLambda19(
  val state: TuBodyMailState,
  val addressChangeState: TuBodyMailAddressChangeUiState,
  val domain: String,
  val minReserveDays: Int,
  val changeIntervalDays: Int,
) : Function3<ColumnScope, GapComposer, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    columnScope: ColumnScope,
    composer: GapComposer,
    changed: Int,
  ) {
    if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
      val personalEmail =
        state.account?.personalEmail
      val fontBodySmMedium = ElementTheme.typography.fontBodySmMedium
      Text_7emL0lc(
        "Сейчас: " + (personalEmail ?: ""),
        null,
        ElementTheme.getColors(composer).textSecondary,
        null,
        null,
        0,
        false,
        0,
        0,
        null,
        fontBodySmMedium,
        composer,
        0,
        0,
        2042,
      )
      val input = addressChangeState.input
      val error = addressChangeState.error
      val keyboardOptions = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Email)
      val modifier = Modifier.fillMaxWidth(1.0f)
      val changedInstance = composer.changedInstance(state)
      var onValueChange = composer.rememberedValue()
      // Composer.Empty means no callback has been remembered yet. The callback is rebuilt when
      // state becomes a different instance, so it never keeps an old state.
      if (changedInstance || onValueChange === Composer.Empty) {
        onValueChange = TuBodyMailViewLambda24(state, 7)
        composer.updateRememberedValue(onValueChange)
      }
      // Shows an email keyboard with autocorrect off at full width. The slot passed through
      // rememberComposableLambda is built from domain.
      TuBodyMailDesignKt.MailTextField_pU6N4AM(
        input,
        onValueChange as (String) -> Unit,
        "новый.адрес",
        modifier,
        null,
        rememberComposableLambda(-1875769819, true, `DateInputKt$$ExternalSyntheticLambda1`(domain, 28), composer),
        false,
        0,
        keyboardOptions,
        0.0f,
        false,
        false,
        null,
        false,
        composer,
        200064,
        0,
        16080,
      )
      val availability = addressChangeState.availability
      val hint: Pair<String, Color>
      // The checks run in a fixed order: an error wins, then a candidate shorter than 2 characters
      // gets the allowed-characters hint, then a finished check of that candidate gets its result.
      // Anything else shows the checking message.
      if (error != null) {
        // Branches that read no theme colour still open and close their own group, so each branch
        // keeps a separate group key.
        composer.startReplaceGroup(-1825827964)
        composer.endReplaceGroup()
        hint = Pair(error, MailDangerRed)
      } else if (addressChangeState.candidate.length < 2) {
        composer.startReplaceGroup(-1825825834)
        hint = Pair("Латинские буквы, цифры, точка, дефис", ElementTheme.getColors(composer).textSecondary)
        composer.endReplaceGroup()
      } else if (!addressChangeState.isChecking && addressChangeState.checkedCandidate == addressChangeState.candidate) {
        if (availability == null) {
          composer.startReplaceGroup(-1825818612)
          hint = Pair("Не удалось проверить адрес", ElementTheme.getColors(composer).textSecondary)
          composer.endReplaceGroup()
        } else if (availability.available) {
          composer.startReplaceGroup(-1825815597)
          composer.endReplaceGroup()
          val email = availability.email
          hint = Pair((email ?: (availability.normalized + "@" + domain)) + " свободен", MailSuccessGreen)
        } else {
          composer.startReplaceGroup(-1825812649)
          composer.endReplaceGroup()
          // A taken address shows the error from availability when there is one, and otherwise the
          // default text, in red.
          hint = Pair(availability.error ?: "Адрес занят", MailDangerRed)
        }
      } else {
        composer.startReplaceGroup(-1825821246)
        hint = Pair("Проверяем адрес…", ElementTheme.getColors(composer).textSecondary)
        composer.endReplaceGroup()
      }
      Text_7emL0lc(
        hint.first,
        null,
        hint.second,
        null,
        null,
        0,
        false,
        0,
        0,
        null,
        fontBodySmMedium,
        composer,
        0,
        0,
        2042,
      )
      // The day counts are placed straight into the sentence, so minReserveDays = 30 reads
      // "(резерв не меньше 30 дн.)".
      Text_7emL0lc(
        "Все письма, папки и вход на этом устройстве сохранятся. Прежний адрес " + "останется за вами: он продолжит принимать письма и не достанется другим " + "(резерв не меньше " + minReserveDays + " дн.). Менять адрес можно не чаще раза в " + changeIntervalDays + " дн.",
        null,
        ElementTheme.getColors(composer).textSecondary,
        null,
        null,
        0,
        false,
        0,
        0,
        null,
        TypographyTokens.fontBodyXsRegular,
        composer,
        0,
        0,
        2042,
      )
    } else {
      // On a skip nothing is drawn, and the composer keeps the output from the previous pass.
      composer.skipToGroupEnd()
    }
  }
}
