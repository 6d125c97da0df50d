/*
 * Picks one of twenty-nine numbered behaviours, or a fallback, by the integer `id` set at
 * construction, and uses the single captured value `f$0` as that behaviour's input. Every case
 * except 25 treats `p0` as the Compose composer, and most also treat `p1` as the Int changed
 * flags. These cases draw one UI fragment: a migration view, admin and rewards cards, settings
 * labels, switches, badges or room texts. Case 25 instead reads `p0` as a lifecycle registry and
 * `p1` as a ChangeRolesNode and launches a coroutine. Cases 26 and the fallback return presenter
 * state; all others return Unit. No state is kept between calls, but each start/end replace-group
 * pair must stay balanced.
 */
package io.element.android.features.migration.impl

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryState
import io.element.android.features.messages.impl.timeline.components.reactionsummary.ReactionSummaryViewContent
import io.element.android.features.migration.api.MigrationState
import io.element.android.features.preferences.impl.about.ElementLegal
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.ContainerCard
import io.element.android.features.preferences.impl.admin.StaleBanner
import io.element.android.features.preferences.impl.admin.mail.AdminMailSection
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsState
import io.element.android.features.preferences.impl.admin.rewards.RewardThumbnail
import io.element.android.features.preferences.impl.admin.rewards.StatsTiles
import io.element.android.features.preferences.impl.admin.rewards.TabsRow
import io.element.android.features.preferences.impl.appearance.AppearanceState
import io.element.android.features.preferences.impl.appearance.`AppearanceViewKt$$ExternalSyntheticLambda7`
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode
import io.element.android.features.preferences.impl.developer.NoopExtraDeveloperOptionsRenderer
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsState
import io.element.android.features.preferences.impl.developer.appsettings.FeatureListContent
import io.element.android.features.preferences.impl.media.MediaOptimizationState
import io.element.android.features.preferences.impl.media.MediaSettingsState
import io.element.android.features.preferences.impl.notifications.edit.EditNotificationSettingRoomInfo
import io.element.android.features.preferences.impl.premium.PremiumBadge
import io.element.android.features.preferences.impl.rewards.ErrorCard
import io.element.android.features.preferences.impl.rewards.HistoryRow
import io.element.android.features.preferences.impl.rewards.PromoCodeError
import io.element.android.features.preferences.impl.rewards.SuccessCard
import io.element.android.features.preferences.impl.user.profile.ProfileInfoRow
import io.element.android.features.preferences.impl.user.profile.ProfileInfoRowData
import io.element.android.features.rolesandpermissions.impl.RolesAndPermissionsFlowNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesNode
import io.element.android.features.rolesandpermissions.impl.roles.ChangeRolesState
import io.element.android.features.rolesandpermissions.impl.root.SelfDemoteAction
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverContent
import io.element.android.features.roomaliasresolver.impl.RoomAliasResolverState
import io.element.android.features.roomdetails.impl.RoomDetailsNode
import io.element.android.features.roomdetails.impl.RoomDetailsState
import io.element.android.features.space.impl.`SpaceFlowNode$resolve$1`
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumColors
import io.element.android.libraries.designsystem.theme.components.Switch
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.admin.TuBodyAdminContainer
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsStats
import io.element.android.libraries.preferences.api.store.QuickReactionOption
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage
import io.element.android.libraries.tubodymail.TuBodyMailAdminOverview
import io.element.android.libraries.tubodymail.TuBodyMailCabinetSummary
import kotlin.math.MathKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ua.tubody.messenger.R
import java.util.Locale

// Shared lambda body; `id` selects which captured lambda is invoked.
class MigrationViewKtExternalSyntheticLambda0(@JvmField val id: Int, @JvmField val `f$0`: Any?) : Function2<Any?, Any?, Any?> {

    /**
     * Second way to build the object, with the captured value first and the id last; the middle
     * Int is dropped. For example, `(node, 0, 26)` gives `id = 26` and `f$0 = node`.
     */
    constructor(captured: Any?, ignored: Int, id: Int) : this(id, captured)

    /**
     * Each branch casts `f$0`, `p0` and `p1` to the types its id expects. A mismatch between the
     * id and the captured object fails at the cast with a ClassCastException, before anything is
     * drawn.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // Any id outside 0–28 falls through to the last branch, which assumes a RoomDetailsNode.
        when (this.id) {
            // Delegates straight to MigrationView. It passes the flags from updateChangedFlags so
            // the callee decides whether to recompose. It ignores `p1`.
            0 -> {
                val state = `f$0` as MigrationState
                val composer = p0 as GapComposer
                MathKt.MigrationView(state, composer, updateChangedFlags(49))
                return Unit
            }
            // Like case 0, this hands the captured summary and the composer straight to its
            // composable without looking at `p1`.
            1 -> {
                val summary = `f$0` as ReactionSummaryState.Summary
                val composer = p0 as GapComposer
                ReactionSummaryViewContent(summary, composer, updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val legal = `f$0` as ElementLegal
                val composer = p0 as GapComposer
                val changed = p1 as Int
                // The bit 0 of `changed` and whether its low two bits differ from 2 decide whether
                // the body runs. For example, `changed = 2` gives `(2 and 3) = 2`, so the second
                // argument is false, while `changed = 3` gives true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Resolves the string resource id stored on the legal entry and draws it as
                    // plain text with default styling.
                    Text(TypesJVMKt.stringResource(legal.titleRes, composer), null, 0L, null, null,
                        0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    // When execution is not required, the previous output of this group is kept as
                    // it is.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 3, 4, 6, 8, 9 and 10 only forward their captured value to a single composable,
            // with updated flags.
            3 -> {
                val container = `f$0` as TuBodyAdminContainer
                val composer = p0 as GapComposer
                ContainerCard(container, composer, updateChangedFlags(1))
                return Unit
            }
            4 -> {
                // The captured value may be null, and StaleBanner receives that null unchanged.
                val lastUpdated = `f$0` as Long?
                val composer = p0 as GapComposer
                StaleBanner(lastUpdated, composer, updateChangedFlags(1))
                return Unit
            }
            5 -> {
                val tone = `f$0` as AdminTone
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The label is chosen by the enum's declaration order, not by name. Reordering
                    // AdminTone swaps the labels, and a fifth constant would hit the throwing
                    // branch.
                    val labelRes = when (tone.ordinal) {
                        0 -> R.string.screen_admin_server_healthy
                        1 -> R.string.screen_admin_server_degraded
                        2 -> R.string.screen_admin_server_critical
                        3 -> R.string.screen_admin_server_unknown
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The same tone picks both the text and the pill's tone, so label and colour
                    // stay in step.
                    AdminStatusPill(TypesJVMKt.stringResource(labelRes, composer), tone, null, false,
                        composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val state = `f$0` as AdminMailState
                val composer = p0 as GapComposer
                AdminMailSection(state, Modifier, composer, updateChangedFlags(9))
                return Unit
            }
            7 -> {
                val overview = `f$0` as TuBodyMailAdminOverview
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Service state decides both the label and the tone. Enabled gives the open
                    // label with AdminTone.Ok; disabled gives the closed label with
                    // AdminTone.Warn. Both labels are fixed Russian strings, not resources.
                    val serviceEnabled = overview.settings.serviceEnabled
                    AdminStatusPill(
                        if (serviceEnabled) "Регистрация открыта" else "Регистрация закрыта",
                        if (serviceEnabled) AdminTone.Ok else AdminTone.Warn,
                        null,
                        false,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val state = `f$0` as AdminRewardsState
                val composer = p0 as GapComposer
                TabsRow(state, composer, updateChangedFlags(1))
                return Unit
            }
            9 -> {
                val stats = `f$0` as TuBodyRewardsStats
                val composer = p0 as GapComposer
                StatsTiles(stats, composer, updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val item = `f$0` as TuBodyCatalogItem
                val composer = p0 as GapComposer
                RewardThumbnail(item, composer, updateChangedFlags(1))
                return Unit
            }
            // Draws a switch for the animations setting, with its change handler cached in the
            // composition.
            11 -> {
                val state = `f$0` as AppearanceState
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val animationsEnabled = state.appearance.animationsEnabled
                    // changedInstance compares by identity, so a new AppearanceState object, even
                    // an equal one, rebuilds the handler.
                    val stateChanged = composer.changedInstance(state)
                    var onCheckedChange = composer.rememberedValue()
                    // The handler is created on first composition, when the slot holds
                    // Composer.Empty, or after the state instance changes. Otherwise the stored
                    // lambda is reused, so Switch sees a stable callback.
                    if (stateChanged || onCheckedChange === Composer.Empty) {
                        onCheckedChange = `AppearanceViewKt$$ExternalSyntheticLambda7`(state, 2)
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    Switch(animationsEnabled, onCheckedChange as (Boolean) -> Unit, null, false, null, null,
                        composer, 0, 124)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val summary = `f$0` as TuBodyMailCabinetSummary
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val unreadCount = summary.unreadCount
                    // Caps the badge text at 99. For example, 150 unread shows "99" and 7 shows
                    // "7". Values at or below 99, including negatives, are shown as they are.
                    PremiumBadge((if (unreadCount > 99) 99 else unreadCount).toString(),
                        TuBodyPremiumColors.Neon, null, true, composer, 3072)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 13 and 15 do the same thing for two different node types: they let the node's
            // extra developer-options renderer draw into this slot.
            13 -> {
                val node = `f$0` as DeveloperSettingsNode
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    node.extraDeveloperOptionsRenderer.Render(6, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val renderer = `f$0` as NoopExtraDeveloperOptionsRenderer
                val composer = p0 as GapComposer
                // Unlike cases 13 and 15, this calls Render on every invocation with updated
                // flags, and no skip check is made here.
                renderer.Render(updateChangedFlags(7), composer)
                return Unit
            }
            15 -> {
                val node = `f$0` as AppDeveloperSettingsNode
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    node.extraDeveloperOptionsRenderer.Render(6, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Forwards the app developer settings state to FeatureListContent with updated flags.
            16 -> {
                val state = `f$0` as AppDeveloperSettingsState
                val composer = p0 as GapComposer
                FeatureListContent(state, composer, updateChangedFlags(1))
                return Unit
            }
            17 -> {
                val option = `f$0` as QuickReactionOption
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The label depends on the QuickReactionOption order: ordinal 0 is heart, 1
                    // thumbs up and 2 disabled. Adding or reordering constants changes this
                    // mapping.
                    val labelRes = when (option.ordinal) {
                        0 -> R.string.screen_general_settings_quick_reaction_heart
                        1 -> R.string.screen_general_settings_quick_reaction_thumbs_up
                        2 -> R.string.screen_general_settings_quick_reaction_disabled
                        else -> throw NoWhenBranchMatchedException()
                    }
                    Text(TypesJVMKt.stringResource(labelRes, composer), null, 0L, null, null, 0, false, 0,
                        0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val language = `f$0` as TuBodyAppLanguage
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The language label follows the enum order: system, Ukrainian, English,
                    // Russian. Any fifth constant throws NoWhenBranchMatchedException.
                    val labelRes = when (language.ordinal) {
                        0 -> R.string.screen_general_settings_app_language_system
                        1 -> R.string.screen_general_settings_app_language_ukrainian
                        2 -> R.string.screen_general_settings_app_language_english
                        3 -> R.string.screen_general_settings_app_language_russian
                        else -> throw NoWhenBranchMatchedException()
                    }
                    Text(TypesJVMKt.stringResource(labelRes, composer), null, 0L, null, null, 0, false, 0,
                        0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds the video-upload quality description by putting the localized quality name
            // into a localized template.
            19 -> {
                val state = `f$0` as MediaSettingsState
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val template = TypesJVMKt.stringResource(
                        R.string.screen_advanced_settings_optimise_video_upload_quality_description,
                        composer
                    )
                    // Assumes the media optimization state is the Split subtype. Any other subtype
                    // makes this cast throw before anything is drawn.
                    val ordinal = (state.mediaOptimizationState as MediaOptimizationState.Split).videoPreset.ordinal
                    val groupKey: Int
                    val qualityRes: Int
                    // Each preset ordinal selects both a quality string and its own group key. For
                    // example, ordinal 1 selects the "standard" string. Reading the string inside
                    // a keyed group keeps composition slots apart when the preset changes.
                    when (ordinal) {
                        0 -> {
                            groupKey = -862185739
                            qualityRes = R.string.screen_advanced_settings_optimise_video_upload_quality_high
                        }
                        1 -> {
                            groupKey = -862190631
                            qualityRes = R.string.screen_advanced_settings_optimise_video_upload_quality_standard
                        }
                        2 -> {
                            groupKey = -862195500
                            qualityRes = R.string.screen_advanced_settings_optimise_video_upload_quality_low
                        }
                        else -> {
                            // The group is opened and closed before throwing, so the group nesting
                            // stays balanced even on an unknown preset.
                            composer.startReplaceGroup(-862198516)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    composer.startReplaceGroup(groupKey)
                    val quality = TypesJVMKt.stringResource(qualityRes, composer)
                    composer.endReplaceGroup()
                    // The formatted text is cached and rebuilt only when the quality string
                    // differs from the last composition.
                    val qualityChanged = composer.changed(quality)
                    var description = composer.rememberedValue()
                    if (qualityChanged || description === Composer.Empty) {
                        // Formats with the device default locale. For example, a template with one
                        // placeholder and quality "standard" yields the template text with
                        // "standard" substituted.
                        description = String.format(Locale.getDefault(), template, quality)
                        composer.updateRememberedValue(description)
                    }
                    Text(description as String, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0,
                        0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Shows the room name, or a localized fallback in italics when the name is null.
            20 -> {
                val info = `f$0` as EditNotificationSettingRoomInfo
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val name = info.name
                    val text: String
                    // The two branches use different group keys, so switching between a named and
                    // an unnamed room does not reuse the other branch's slots.
                    if (name == null) {
                        composer.startReplaceGroup(172535183)
                        text = TypesJVMKt.stringResource(R.string.common_no_room_name, composer)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(172534811)
                        composer.endReplaceGroup()
                        text = name
                    }
                    // `FontStyle(1)` is Compose's italic style. It is applied only in the
                    // null-name case, so real names stay upright.
                    val style = FontStyle(1)
                    Text(text, null, 0L, if (name == null) style else null, null, 0, false, 0, 0, null, null,
                        composer, 0, 0, 4086)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 21 to 24 each forward their rewards or profile data to one card or row
            // composable, with updated flags.
            21 -> {
                val error = `f$0` as PromoCodeError
                val composer = p0 as GapComposer
                ErrorCard(error, composer, updateChangedFlags(1))
                return Unit
            }
            22 -> {
                val grant = `f$0` as TuBodyRewardGrant
                val composer = p0 as GapComposer
                HistoryRow(grant, composer, updateChangedFlags(1))
                return Unit
            }
            23 -> {
                val result = `f$0` as TuBodyRedeemResult
                val composer = p0 as GapComposer
                SuccessCard(result, composer, updateChangedFlags(1))
                return Unit
            }
            24 -> {
                val data = `f$0` as ProfileInfoRowData
                val composer = p0 as GapComposer
                ProfileInfoRow(data, composer, updateChangedFlags(1))
                return Unit
            }
            // This is the only non-UI case: `p0` is a LifecycleRegistry and `p1` is the
            // ChangeRolesNode.
            25 -> {
                val node = `f$0` as RolesAndPermissionsFlowNode
                val registry = p0 as LifecycleRegistry
                val changeRolesNode = p1 as ChangeRolesNode
                // The work runs in the lifecycle's coroutine scope, so it is cancelled once that
                // lifecycle is destroyed. The coroutine body takes the ChangeRolesNode and the
                // flow node. Nothing waits for it; the call returns Unit at once.
                registry.coroutineScope.launch(
                    block = `SpaceFlowNode$resolve$1`(changeRolesNode, node, null, 13) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            // Returns the ChangeRolesState produced by the node's presenter, not Unit, so the
            // caller must use the result as state.
            26 -> {
                val node = `f$0` as ChangeRolesNode
                val composer = p0 as GapComposer
                // Presenting inside a keyed replace group keeps the presenter's remembered values
                // in a slot of their own.
                composer.startReplaceGroup(765306305)
                val state: ChangeRolesState = node.presenter.present(8, composer)
                composer.endReplaceGroup()
                return state
            }
            // Draws the self-demote action's title, taken from its string resource.
            27 -> {
                val action = `f$0` as SelfDemoteAction
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text(TypesJVMKt.stringResource(action.titleRes, composer), null, 0L, null, null,
                        0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val state = `f$0` as RoomAliasResolverState
                val composer = p0 as GapComposer
                val changed = p1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val roomAlias = state.roomAlias
                    // Only the Loading type matters here. Any other AsyncData state, success or
                    // failure alike, passes false to the content.
                    val resolveState: AsyncData<*> = state.resolveState
                    // The content receives the alias and a loading flag. For example, a Loading
                    // resolve state gives `true`.
                    RoomAliasResolverContent(0, composer, null, roomAlias,
                        resolveState is AsyncData.Loading)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Fallback for every unlisted id. It treats the captured object as a
                // RoomDetailsNode and returns its presenter's state.
                val node = `f$0` as RoomDetailsNode
                val composer = p0 as GapComposer
                // Keeps the room details presenter's remembered values in a keyed group, matching
                // the pattern of case 26.
                composer.startReplaceGroup(-1163637285)
                val state: RoomDetailsState = node.presenter.present(composer)
                composer.endReplaceGroup()
                return state
            }
        }
    }
}
