/*
 * Builds the admin mailbox creation form as a reusable composable lambda whose behaviour depends
 * on kind. Kind 0 checks whether its scope argument changed, then either renders DialogScroll with
 * a remembered kind-1 copy of itself or skips. Kind 1 optionally draws a user/service chip row,
 * then one of two field sets chosen by the isServiceMailbox flag fixed at construction. Each field
 * set has a two-field row in the middle. Every field reads one MutableState and writes back
 * through a setter lambda kept in the composition slot table, so typing updates the captured
 * states directly.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.admin.AdminCheckRow
import io.element.android.features.preferences.impl.admin.AdminChipRow
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.libraries.designsystem.theme.components.TextKt

// Kind 0 wraps the form in DialogScroll; any other kind draws the form fields.
public class AdminMailContentLambda(
    private val isEnabled: Boolean,
    private val isServiceMailbox: Boolean,
    private val serverName: String,
    private val state: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val quotaText: MutableState<String>,
    private val limitText: MutableState<String>,
    private val emails: MutableState<String>,
    private val address: MutableState<String>,
    private val quotaTextMailbox: MutableState<String>,
    private val retentionText: MutableState<String>,
    private val mailboxEnabled: MutableState<Boolean>,
    private val kind: Int,
) : Function3<Any, Any, Any, Unit> {
  override fun invoke(arg0: Any, arg1: Any, arg2: Any) {
    when (kind) {
      0 -> {
        val composer = arg1 as GapComposer
        val flags = arg2 as Int
        // If the caller sent no change bits for arg0 (flags and 6 is 0), the composer is asked and
        // 4 (changed) or 2 (unchanged) is or-ed in. For example, flags 0 with an unchanged scope
        // becomes 2.
        val changedFlags = if ((flags and 6) == 0) flags or (if (composer.changed(arg0)) 4 else 2) else flags
        // Bit 1 forces execution; otherwise the body is skipped only when the masked value equals
        // 18. With 2 from the example above, 2 and 19 is 2, not 18, so the body still runs.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 19) != 18)) {
          // The inner content is this same class with kind 1 and every captured value.
          // rememberComposableLambda keeps that instance across recompositions. The scope's change
          // bits (and 14) are passed on with 48 or-ed in.
          DialogScroll(arg0 as ColumnScopeInstance, Expect_jvmKt.rememberComposableLambda(338763180, true, AdminMailContentLambda(isEnabled, isServiceMailbox, serverName, state, name, quotaText, limitText, emails, address, quotaTextMailbox, retentionText, mailboxEnabled, 1), composer), composer, (changedFlags and 14) or 48)
        } else {
          // Skipping leaves the previously composed content and its slots untouched.
          composer.skipToGroupEnd()
        }
      }
      else -> {
        val composer = arg1 as GapComposer
        val changed = arg2 as Int
        val top = Alignment.Companion.Top
        // This kind uses a narrower mask than kind 0: it skips only when the masked bits equal 16
        // and bit 1 (force) is clear.
        val isShouldExecuteNeeded = composer.shouldExecute(changed and 1, (changed and 17) != 16)
        // The applier is read once here. A null applier at either row makes invalidApplier run,
        // followed by a NullPointerException.
        val applier = composer.applier
        if (isShouldExecuteNeeded) {
          // Composer.Empty marks a slot that has never been remembered. Each setter below compares
          // against it by identity to decide whether to create and store a new lambda.
          val empty = Composer.Companion.Empty
          // Both outcomes open a replace group with its own key, so flipping isEnabled swaps one
          // group instead of shifting the slots that follow.
          if (isEnabled) {
            composer.startReplaceGroup(-1079206880)
            // Each pair couples a Boolean with a chip label: false labels the user mailbox, true
            // the service mailbox. The remembered setter below writes the chosen Boolean into
            // state.
            val chips = listOf(Pair(false, "Ящик пользователя"), Pair(true, "Служебный ящик"))
            val bool = state.value
            val remembered = composer.rememberedValue()
            // The setter is created on the first pass and stored. Later recompositions reuse the
            // same instance, so AdminChipRow receives an unchanged callback.
            val valueOfRemembered: Function1<Boolean, Unit> = if (remembered === empty) {
              val wrapper: Function1<Boolean, Unit> = { state.value = it }
              composer.updateRememberedValue(wrapper)
              wrapper
            } else remembered as Function1<Boolean, Unit>
            AdminChipRow(chips, bool, valueOfRemembered, null, composer, 390)
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(-1078970474)
            composer.endReplaceGroup()
          }
          // These node-update operations are applied to each row's LayoutNode in the order shown
          // further down.
          val setModifier = ComposeUiNode.Companion.SetModifier
          val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
          val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
          val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
          val modifier = Modifier.Companion
          // The field set follows the constructor flag, not state.value. The chips therefore
          // change which fields appear only when a new instance is built with a different flag.
          if (isServiceMailbox) {
            composer.startReplaceGroup(-1078909807)
            // Helper text is drawn in the secondary text colour with extra-small body typography
            // above the service address field.
            TextKt.Text_7emL0lc("Зарезервированный адрес (support, security, info и др.) привязывается к аккаунту владельца и появляется в переключателе Example Inbox без обновления APK.", null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyXsRegular, composer, 0, 0, 2042)
            val valueState = name
            val stateString = valueState.value
            val remeringBefore = composer.rememberedValue()
            val valueOfRemering: Function1<String, Unit> = if (remeringBefore === empty) {
              val wrapper2: Function1<String, Unit> = { valueState.value = it }
              composer.updateRememberedValue(wrapper2)
              wrapper2
            } else remeringBefore as Function1<String, Unit>
            // The last text argument is "@" followed by serverName; for example, serverName
            // "example.org" yields "@example.org". Only the local part is typed into name.
            AdminTextField(stateString, valueOfRemering, "Служебный адрес", null, "support", false, false, false, false, 0, "@".plus(serverName), composer, 25008, 0, 1000)
            // The row spaces its children 8 dp apart, starting at the start edge, with children
            // aligned to the top.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(8.dp, Alignment.Start), top, composer, 6)
            // The composer's 64-bit composite key hash is folded to an Int before being set on the
            // node.
            val hash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val localScope = composer.currentCompositionLocalMap
            val mod = ZIndexModifierKt.materializeModifier(composer, modifier)
            // Node setup order: start a reusable node, then create a LayoutNode on first insertion
            // or reuse the existing one, then set measure policy, composition locals and key hash,
            // reconcile, and finally set the modifier.
            if (applier != null) {
              composer.startReusableNode()
              // inserting is true only while this position is composed for the first time, so
              // recompositions reuse the existing node.
              if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
              } else {
                composer.useNode()
              }
              Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
              Updater.set_impl(composer, localScope, setResolvedCompositionLocals)
              Updater.set_impl(composer, hash, setCompositeKeyHash)
              Updater.reconcile_impl(composer)
              Updater.set_impl(composer, mod, setModifier)
              val quotaValue = quotaText.value
              val quotaRemembered = composer.rememberedValue()
              val valueOfQuotaRemember: Function1<String, Unit> = if (quotaRemembered === empty) {
                val wq: Function1<String, Unit> = { quotaText.value = it }
                composer.updateRememberedValue(wq)
                wq
              } else quotaRemembered as Function1<String, Unit>
              // In a row, weight(1f, true) gives each of the two fields an equal share of the
              // width and makes them fill it.
              AdminTextField(quotaValue, valueOfQuotaRemember, "Квота", with(RowScopeInstance) { modifier.weight(1f, true) }, null, true, false, false, false, 0, "МБ", composer, 197040, 6, 976)
              val limitValue = limitText.value
              val limitRemembered = composer.rememberedValue()
              val valueOfLimit: Function1<String, Unit> = if (limitRemembered === empty) {
                val wl: Function1<String, Unit> = { limitText.value = it }
                composer.updateRememberedValue(wl)
                wl
              } else limitRemembered as Function1<String, Unit>
              AdminTextField(limitValue, valueOfLimit, "Писем в сутки", with(RowScopeInstance) { modifier.weight(1f, true) }, null, true, false, false, false, 0, null, composer, 197040, 0, 2000)
              // endNode closes the row. The fields after it sit below the row in the enclosing
              // column.
              composer.endNode()
              val emailValue = emails.value
              val emailRemembered = composer.rememberedValue()
              val valueOfEmail: Function1<String, Unit> = if (emailRemembered === empty) {
                val we: Function1<String, Unit> = { emails.value = it }
                composer.updateRememberedValue(we)
                we
              } else emailRemembered as Function1<String, Unit>
              // The Matrix IDs are kept here as one raw comma-separated string; nothing in this
              // lambda splits or checks them.
              AdminTextField(emailValue, valueOfEmail, "Доп. уполномоченные Matrix ID (через запятую)", null, "@user:server", false, false, false, false, 0, null, composer, 25008, 0, 2024)
              // This closes the group opened when the service branch started, and it is reached
              // only when the applier is present.
              composer.endReplaceGroup()
            } else {
              Updater.invalidApplier()
              throw NullPointerException()
            }
          } else {
            // The user-mailbox set has owner Matrix ID, mailbox name, a quota/retention row, and a
            // checkbox for a confirmed address.
            composer.startReplaceGroup(-1077860426)
            val ownerValue = address.value
            val ownerRemembered = composer.rememberedValue()
            val valueOfOwner: Function1<String, Unit> = if (ownerRemembered === empty) {
              val wo: Function1<String, Unit> = { address.value = it }
              composer.updateRememberedValue(wo)
              wo
            } else ownerRemembered as Function1<String, Unit>
            AdminTextField(ownerValue, valueOfOwner, "Matrix ID владельца", null, "@user:server.example", false, false, false, false, 0, null, composer, 25008, 0, 2024)
            val nameValue = name.value
            val nameRemembered = composer.rememberedValue()
            val valueOfName: Function1<String, Unit> = if (nameRemembered === empty) {
              val wn: Function1<String, Unit> = { name.value = it }
              composer.updateRememberedValue(wn)
              wn
            } else nameRemembered as Function1<String, Unit>
            // The name uses the same "@"-plus-serverName suffix as the service address field, so
            // only the local part is entered.
            AdminTextField(nameValue, valueOfName, "Имя ящика", null, "name", false, false, false, false, 0, "@".plus(serverName), composer, 25008, 0, 1000)
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(8.dp, Alignment.Start), top, composer, 6)
            val hash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val localScope = composer.currentCompositionLocalMap
            val mod = ZIndexModifierKt.materializeModifier(composer, modifier)
            if (applier != null) {
              composer.startReusableNode()
              if (composer.inserting) {
                composer.createNode(LayoutNode.Constructor)
              } else {
                composer.useNode()
              }
              Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
              Updater.set_impl(composer, localScope, setResolvedCompositionLocals)
              Updater.set_impl(composer, hash, setCompositeKeyHash)
              Updater.reconcile_impl(composer)
              Updater.set_impl(composer, mod, setModifier)
              // quotaTextMailbox is separate from the service form's quotaText, so the two forms
              // keep independent quota values.
              val quotaValue = quotaTextMailbox.value
              val quotaRemembered = composer.rememberedValue()
              val valueOfQuotaRemember: Function1<String, Unit> = if (quotaRemembered === empty) {
                val wq: Function1<String, Unit> = { quotaTextMailbox.value = it }
                composer.updateRememberedValue(wq)
                wq
              } else quotaRemembered as Function1<String, Unit>
              AdminTextField(quotaValue, valueOfQuotaRemember, "Квота", with(RowScopeInstance) { modifier.weight(1f, true) }, null, true, false, false, false, 0, "МБ", composer, 197040, 6, 976)
              val retValue = retentionText.value
              val retRemembered = composer.rememberedValue()
              val valueOfRet: Function1<String, Unit> = if (retRemembered === empty) {
                val wret: Function1<String, Unit> = { retentionText.value = it }
                composer.updateRememberedValue(wret)
                wret
              } else retRemembered as Function1<String, Unit>
              AdminTextField(retValue, valueOfRet, "Писем в сутки", with(RowScopeInstance) { modifier.weight(1f, true) }, null, true, false, false, false, 0, null, composer, 197040, 0, 2000)
              composer.endNode()
              // mailboxEnabled drives the checkbox. Its setter is remembered once per slot like
              // the text fields.
              val enabledVal = mailboxEnabled.value
              val enabledRemembered = composer.rememberedValue()
              val valueOfEnabled: Function1<Boolean, Unit> = if (enabledRemembered === empty) {
                val val6: Function1<Boolean, Unit> = { mailboxEnabled.value = it }
                composer.updateRememberedValue(val6)
                val6
              } else enabledRemembered as Function1<Boolean, Unit>
              AdminCheckRow("Подтверждённый служебный адрес", enabledVal, valueOfEnabled, null, "Синяя галочка у адреса", composer, 24966, 8)
              composer.endReplaceGroup()
            } else {
              Updater.invalidApplier()
              throw NullPointerException()
            }
          }
        } else {
          // When nothing changed, the whole form group is skipped.
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
