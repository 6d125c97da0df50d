/*
 * Routes one callback object to one of many unrelated UI, logging and network actions, picked by
 * the integer passed at construction. Each branch of invoke casts the two captured values and the
 * single argument to the types that branch expects, so a classId must always be built with
 * matching captures; a mismatch fails with ClassCastException at call time. Most branches forward
 * an event to a presenter's eventSink or write a MutableState and return Unit. The
 * rewards-repository branches instead build a JSON request, send it with the token passed as the
 * argument and return the parsed result. The profile branch also returns Unit after its writes.
 */
package io.element.android.features.space.impl.root

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.`SliderState$dragScope$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.core.app.NotificationManagerCompat
import com.bumble.appyx.core.navigation.NavElement
import io.element.android.emojibasebindings.Emoji
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnEvent
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsEvent
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsState
import io.element.android.features.preferences.impl.labs.LabsEvent
import io.element.android.features.preferences.impl.labs.LabsState
import io.element.android.features.preferences.impl.labs.LabsViewKtExternalSyntheticLambda5
import io.element.android.features.preferences.impl.labs.LabsViewKtLabsView211221
import io.element.android.features.preferences.impl.labs.LabsViewKtLabsViewlambda100inlineditemsdefault3
import io.element.android.features.preferences.impl.mail.TuBodyMailEvent
import io.element.android.features.preferences.impl.mail.TuBodyMailState
import io.element.android.features.preferences.impl.media.MediaSettingsEvent
import io.element.android.features.preferences.impl.media.MediaSettingsState
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceState
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileEvent
import io.element.android.features.preferences.impl.user.profile.TuBodyProfileState
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsEvent
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsState
import io.element.android.features.rolesandpermissions.impl.permissions.RoomPermissionType
import io.element.android.features.rolesandpermissions.impl.permissions.SelectableRole
import io.element.android.features.roomdetails.impl.RoomDetailsState
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordEvent
import io.element.android.features.securebackup.impl.reset.password.ResetIdentityPasswordState
import io.element.android.features.securityandprivacy.impl.manageauthorizedspaces.SpaceSelectionState
import io.element.android.features.share.impl.SharePresenter
import io.element.android.features.space.impl.addroom.AddRoomToSpaceState
import io.element.android.features.space.impl.addroom.AddRoomToSpaceViewKtAddRoomToSpaceViewlambda4040inlineditemsdefault4
import io.element.android.features.viewfolder.impl.folder.ViewFolderState
import io.element.android.features.viewfolder.impl.folder.ViewFolderViewKt
import io.element.android.features.viewfolder.impl.model.Item
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.log.TuBodyLogRedactor
import io.element.android.libraries.designsystem.swipe.SwipeableActionsState
import io.element.android.libraries.featureflag.api.FeatureFlagsExternalSyntheticLambda2
import io.element.android.libraries.featureflag.ui.model.FeatureUiModel
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceUpdate
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItemDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyCoverSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.room.RoomMember
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.matrix.api.tracing.TraceLogPack
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.api.user.isValidTuBodyStatusText
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.rewards.HttpTuBodyRewardsApi
import io.element.android.libraries.matrix.impl.user.TuBodyProfileApi
import io.element.android.libraries.matrix.ui.media.AvatarAction
import io.element.android.libraries.preferences.api.store.VideoCompressionPreset
import io.element.android.libraries.push.impl.battery.BatteryOptimizationPresenterpresentlambda100inlinedonPauseOrDispose1
import io.element.android.libraries.roomselect.impl.RoomSelectViewKtSelectedRoomslambda00inlineditemsdefault4
import io.element.android.libraries.roomselect.impl.RoomSelectViewKtroomSummaryItemsinlineditemsdefault4
import io.element.android.libraries.textcomposer.TextComposerKtExternalSyntheticLambda38
import io.element.android.libraries.tubodymail.TuBodyMailOutgoingAttachment
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import java.io.OutputStreamWriter
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`
import org.json.JSONArray
import org.json.JSONObject
import org.gallarel.rtc.RoomSink
import ua.tubody.messenger.R

/**
 * Merged callback that runs one of several captured actions, chosen by [classId].
 */
class SpaceViewKtExternalSyntheticLambda5(
    @JvmField val classId: Int,
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
) : Function1<Any?, Any?> {

    /**
     * Secondary constructor for call sites that hold the second capture as a function; it stores
     * that function unchanged as secondCapture.
     */
    constructor(classId: Int, firstCapture: Any?, function: Function1<*, *>) :
        this(classId, firstCapture, secondCapture = function)

    /**
     * Captures are stored untyped, so each branch casts them back to the types its classId was
     * built with.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // The argument obj means something different per branch: a clicked item, a toggle value, a
        // picked URI, a LazyList builder, a placement or semantics scope, or an auth token string.
        return when (classId) {
            // Room click in the space list: in manage mode the click toggles the room's selection
            // by roomId instead of calling the captured open-room callback.
            0 -> {
                val state = firstCapture as SpaceState
                val function = secondCapture as (Any?) -> Any?
                val room = obj as SpaceRoom
                // The mode is read from the captured state at click time, so a click reflects
                // whichever SpaceState instance this callback was built with.
                if (state.isManageMode) {
                    state.eventSink(SpaceEvent.ToggleRoomSelection(room.roomId))
                } else {
                    function(room)
                }
                Unit
            }
            // Per-user VPN switch: the new Boolean from the switch is paired with the captured
            // user's id and sent through the callback as one event.
            1 -> {
                val function = secondCapture as (Any?) -> Any?
                val details = firstCapture as TuBodyVpnAdminUserDetails
                val enabled = obj as Boolean
                function(AdminVpnEvent.SetUserEnabled(details.userId, enabled))
                Unit
            }
            // Result of a document picker; a null URI means the picker was cancelled and nothing
            // happens.
            2 -> {
                val context = firstCapture as Context
                val function = secondCapture as (Any?) -> Any?
                val uri = obj as Uri?
                if (uri != null) {
                    // takePersistableUriPermission keeps read access to the URI across process and
                    // device restarts; it throws SecurityException when the provider did not grant
                    // a persistable permission, and that case shows a toast and never calls the
                    // callback.
                    try {
                        context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // Only the string form of the URI is handed on, after the permission is
                        // held.
                        function(uri.toString())
                    } catch (e: SecurityException) {
                        Toast.makeText(context, R.string.error_chat_wallpaper_open, Toast.LENGTH_SHORT).show()
                    }
                }
                Unit
            }
            // Tracing switch for one captured log pack, sending the pack together with its new
            // enabled value.
            3 -> {
                val state = firstCapture as AppDeveloperSettingsState
                val pack = secondCapture as TraceLogPack
                val enabled = obj as Boolean
                state.eventSink(AppDeveloperSettingsEvent.ToggleTracingLogPack(pack, enabled))
                Unit
            }
            // The switch value in obj is ignored; the event only names the feature, so the
            // presenter decides the new value.
            4 -> {
                val state = firstCapture as LabsState
                val model = secondCapture as FeatureUiModel
                state.eventSink(LabsEvent.ToggleFeature(model))
                Unit
            }
            // Mail attachment picker: resolves a name and MIME type, reads the whole file into
            // memory, then adds it as an outgoing attachment.
            5 -> {
                val context = firstCapture as Context
                val state = secondCapture as TuBodyMailState
                val uri = obj as Uri?
                if (uri != null) {
                    // Any failure while reading the picked file drops the attachment silently.
                    runCatching {
                        val contentResolver = context.contentResolver
                        // The query asks only for the display-name column; an empty cursor or a
                        // null cursor falls back to the default file name.
                        val displayName = contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
                            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
                            ?: "attachment.bin"
                        // A provider that reports no type falls back to the generic binary MIME
                        // type.
                        val type = contentResolver.getType(uri) ?: "application/octet-stream"
                        // A null stream returns from invoke itself, since runCatching is inline,
                        // so no attachment is added.
                        val stream = contentResolver.openInputStream(uri) ?: return Unit
                        // use closes the stream even if readBytes throws; the exception is then
                        // swallowed by runCatching.
                        val bytes = stream.use { it.readBytes() }
                        state.eventSink(
                            TuBodyMailEvent.AddAttachment(TuBodyMailOutgoingAttachment(bytes, displayName, type))
                        )
                    }
                }
                Unit
            }
            // Fills a LazyList with one row per video compression preset, in list order.
            6 -> {
                val presets = firstCapture as List<VideoCompressionPreset>
                val state = secondCapture as MutableState<VideoCompressionPreset>
                val content = obj as LazyListIntervalContent
                for (preset in presets) {
                    // Selection is computed once per row from the state's current value while the
                    // list content is built.
                    val selected = preset == state.value
                    val itemContent = `SliderKt$$ExternalSyntheticLambda1`(preset, selected, state, 13)
                    // The preset object serves as both the item key and the content type, so
                    // presets must be distinct and stable for keys to stay unique.
                    content.item(preset, preset, ComposableLambdaImpl(-1858532646, itemContent, true))
                }
                Unit
            }
            // Applies the chosen upload quality, then hides the dialog by setting its flag to
            // false.
            7 -> {
                val state = firstCapture as MediaSettingsState
                val dialogState = secondCapture as MutableState<Boolean>
                val preset = obj as VideoCompressionPreset
                state.eventSink(MediaSettingsEvent.SetVideoUploadQuality(preset))
                dialogState.value = false
                Unit
            }
            // Adds every captured item to the LazyList in one items call, with per-index key and
            // content-type lambdas built over the same list.
            8 -> {
                val items = firstCapture as List<*>
                val state = secondCapture as ProfileAppearanceState
                val content = obj as LazyListIntervalContent
                val key = LabsViewKtExternalSyntheticLambda5(21)
                val keyAtIndex = LabsViewKtLabsView211221(23, key, items)
                val contentTypeAtIndex = LabsViewKtLabsViewlambda100inlineditemsdefault3(10, items)
                val itemContent = RoomSelectViewKtroomSummaryItemsinlineditemsdefault4(items, state, 10)
                // The item count is taken from the list size now, so the lambdas and the count
                // must refer to the same captured list.
                content.items(items.size, keyAtIndex, contentTypeAtIndex, ComposableLambdaImpl(802480018, itemContent, true))
                Unit
            }
            // Avatar choice from a sheet: the sheet flag is cleared before the action is sent to
            // the profile presenter.
            9 -> {
                val state = firstCapture as TuBodyProfileState
                val sheetState = secondCapture as MutableState<Boolean>
                val action = obj as AvatarAction
                sheetState.value = false
                state.eventSink(TuBodyProfileEvent.HandleAvatarAction(action))
                Unit
            }
            // Writes one log line after passing it through the redactor, followed by the captured
            // separator; nothing here flushes or closes the writer.
            10 -> {
                val writer = firstCapture as OutputStreamWriter
                val separator = secondCapture as String
                val line = obj as String
                writer.append(TuBodyLogRedactor.redact(line))
                writer.append(separator)
                Unit
            }
            // Sets the minimum role for the captured permission type to the role that was picked.
            11 -> {
                val state = firstCapture as ChangeRoomPermissionsState
                val type = secondCapture as RoomPermissionType
                val role = obj as SelectableRole
                state.eventSink(ChangeRoomPermissionsEvent.ChangeMinimumRoleForAction(type, role))
                Unit
            }
            // Ignores obj and passes the captured member to the callback.
            12 -> {
                val function = secondCapture as (Any?) -> Any?
                val member = firstCapture as RoomMember
                function(member)
                Unit
            }
            // Calls a two-argument callback with the room name read from the state at call time
            // and the new text from obj.
            13 -> {
                val function = firstCapture as (Any?, Any?) -> Any?
                val state = secondCapture as RoomDetailsState
                val text = obj as String
                function(state.roomName, text)
                Unit
            }
            // Password field change: a shown failure from an earlier reset attempt is dismissed
            // before the new text is stored, so typing clears the error.
            14 -> {
                val state = firstCapture as ResetIdentityPasswordState
                val passwordState = secondCapture as MutableState<String>
                val password = obj as String
                if (state.resetAction is AsyncAction.Failure) {
                    state.eventSink(ResetIdentityPasswordEvent.DismissError)
                }
                passwordState.value = password
                Unit
            }
            // Builds a new selection state from the given one, using the current selected set and
            // the captured space list; that copy is the return value instead of Unit.
            15 -> {
                val spaces = firstCapture as ImmutableList<*>
                val selectedState = secondCapture as MutableState<ImmutableSet<*>>
                (obj as SpaceSelectionState).copy(selectedState.value, spaces)
            }
            // Same LazyList pattern as branch 8, here for the rooms that can be added to a space.
            16 -> {
                val rooms = firstCapture as ImmutableList<*>
                val state = secondCapture as AddRoomToSpaceState
                val content = obj as LazyListIntervalContent
                val key = SpaceViewKtExternalSyntheticLambda38(3)
                val keyAtIndex = `OverridingUtil$7`(3, key, rooms)
                val contentTypeAtIndex = LabsViewKtLabsViewlambda100inlineditemsdefault3(20, rooms)
                val itemContent = AddRoomToSpaceViewKtAddRoomToSpaceViewlambda4040inlineditemsdefault4(rooms, state, 1)
                content.items(rooms.size, keyAtIndex, contentTypeAtIndex, ComposableLambdaImpl(802480018, itemContent, true))
                Unit
            }
            // Folder listing: items are added without keys (null), so rows are identified by
            // position.
            17 -> {
                val state = firstCapture as ViewFolderState
                val function = secondCapture as (Any?) -> Any?
                val content = obj as LazyListIntervalContent
                val items = state.content
                val contentTypeAtIndex = LabsViewKtLabsViewlambda100inlineditemsdefault3(27, items)
                val itemContent = RoomSelectViewKtSelectedRoomslambda00inlineditemsdefault4(items, function, 9)
                content.items(items.size, null, contentTypeAtIndex, ComposableLambdaImpl(802480018, itemContent, true))
                // Show the empty-folder item when there is nothing besides the parent entry.
                if (items.all { it is Item.Parent }) {
                    content.item(content = ViewFolderViewKt.`_lambda$_705018806`)
                }
                Unit
            }
            // Returns a new disposal-handler object built from the captured nav element and set;
            // nothing runs here.
            18 -> {
                val element = firstCapture as NavElement<*, *>
                val set = secondCapture as Set<*>
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(19, element, set)
            }
            // Stacks two optional placeables vertically: top at the origin, bottom directly below
            // it.
            19 -> {
                val top = firstCapture as Placeable?
                val bottom = secondCapture as Placeable?
                val scope = obj as Placeable.PlacementScope
                // Example: a top of height 48 puts the bottom at y = 48; with no top the bottom
                // starts at y = 0.
                val height = if (top != null) {
                    with(scope) { top.placeRelative(0, 0) }
                    top.height
                } else {
                    0
                }
                if (bottom != null) {
                    with(scope) { bottom.placeRelative(0, height) }
                }
                Unit
            }
            // Keeps swipe offset in step with an animation: the drag amount is the animated value
            // minus the current offset.
            20 -> {
                val dragScope = firstCapture as `SliderState$dragScope$1`
                val state = secondCapture as SwipeableActionsState
                val animatable = obj as Animatable<*, *>
                // Example: animated value 120 and offset 100 give dragBy(20), so repeated calls
                // move the offset onto the animated value.
                dragScope.dragBy((animatable.value as Number).toFloat() - state.offsetState.floatValue)
                Unit
            }
            // Ignores obj and passes the captured emoji to the callback.
            21 -> {
                val function = secondCapture as (Any?) -> Any?
                val emoji = firstCapture as Emoji
                function(emoji)
                Unit
            }
            // Makes an element read as a button with the captured description; the click action is
            // built around the captured state.
            22 -> {
                val description = firstCapture as String
                val state = secondCapture as MutableState<*>
                val receiver = obj as SemanticsPropertyReceiver
                receiver.role = Role.Button
                receiver.contentDescription = description
                receiver.onClick(null, TextComposerKtExternalSyntheticLambda38(7, state))
                Unit
            }
            // Stores whether full-screen intents may be used, then returns a dispose-time object
            // built from the constant.
            23 -> {
                val presenter = firstCapture as SharePresenter
                val state = secondCapture as MutableState<Boolean>
                state.value = (presenter.matrixClientProvider as NotificationManagerCompat).canUseFullScreenIntent()
                BatteryOptimizationPresenterpresentlambda100inlinedonPauseOrDispose1(1)
            }
            // Applies one profile update through the profile API for this client's session;
            // invalid input fails with IllegalArgumentException from require before anything is
            // written.
            24 -> {
                val client = firstCapture as RustMatrixClient
                val update = secondCapture as TuBodyProfileUpdate
                val api = obj as TuBodyProfileApi
                val sessionId = client.sessionId
                when (update) {
                    is TuBodyProfileUpdate.About -> {
                        // Text is trimmed and a blank result becomes null, which is written as the
                        // field value.
                        val about = update.text?.trim()?.takeIf { it.isNotEmpty() }
                        // The limit counts code points, so a character made of a surrogate pair
                        // counts once; a 200-emoji text passes even though its length in chars is
                        // about 400.
                        require(about == null || about.codePointCount(0, about.length) <= 200)
                        api.writeProfileField(about, sessionId, "ua.tubody.messenger.about")
                    }
                    is TuBodyProfileUpdate.Birthday -> {
                        val date = update.date
                        // A null date is allowed; otherwise the year must be 1900 or later and the
                        // date must not be after today.
                        require(date == null || (date.year >= 1900 && !date.isAfter(LocalDate.now())))
                        // The public birthday field is first written as null; it is rewritten
                        // below only when a public birthday is supplied.
                        api.writeProfileField(null, sessionId, "ua.tubody.messenger.birthday")
                        // Uri.encode escapes the user id for use as one path segment, for example
                        // ':' becomes %3A.
                        val path = "user/" + Uri.encode(sessionId.value) +
                            "/account_data/ua.tubody.messenger.birthday_private"
                        // The full date goes to per-user account data with a PUT; a null date puts
                        // JSON null under "date".
                        api.request("PUT", path, JSONObject().put("date", date?.toString()))
                        val publicBirthday = update.publicBirthday
                        if (publicBirthday != null) {
                            val monthDay = publicBirthday.monthDay
                            // Only month, day and the public birthday's year field are published.
                            api.writeProfileField(
                                JSONObject()
                                    .put("month", monthDay.monthValue)
                                    .put("day", monthDay.dayOfMonth)
                                    .put("year", publicBirthday.year),
                                sessionId,
                                "ua.tubody.messenger.birthday",
                            )
                        }
                    }
                    is TuBodyProfileUpdate.Status -> {
                        val status = update.status
                        // Limits are checked on the raw emoji and text, while the written values
                        // are trimmed.
                        if (status != null) {
                            require(status.emoji.length <= 32)
                            require(status.text.length <= 512)
                            require(isValidTuBodyStatusText(status.formattedDisplay()))
                        }
                        val value = status?.let {
                            JSONObject()
                                .put("emoji", it.emoji.trim())
                                .put("text", it.text.trim())
                                .put("duration_hours", it.duration.hours)
                                .put("expires_at", it.expiresAtMillis)
                        }
                        // A null status writes null to the status field.
                        api.writeProfileField(value, sessionId, "ua.tubody.messenger.status")
                    }
                    is TuBodyProfileUpdate.ProfileStyle -> throw NullPointerException()
                }
                Unit
            }
            // Creates a promo through the admin endpoint, authenticated with the token passed as
            // obj.
            25 -> {
                val repository = firstCapture as DefaultTuBodyRewardsRepository
                val draft = secondCapture as TuBodyPromoDraft
                val token = obj as String
                val api = repository.api
                // org.json drops a key when put is given null, so JSONObject.NULL is used to send
                // explicit nulls.
                val body = JSONObject()
                    .put("title", draft.title)
                    .put("description", draft.description)
                    .put("reward_item_ids", JSONArray(draft.rewardItemIds))
                    .put("single_use", draft.singleUse)
                    .put("max_activations", (if (draft.singleUse) 1 else draft.maxActivations) ?: JSONObject.NULL)
                    .put("code_expires_at_ms", draft.codeExpiresAtMillis ?: JSONObject.NULL)
                    .put("reward_duration_days", draft.rewardDurationDays ?: JSONObject.NULL)
                    .put("bound_user_id", draft.boundUserId?.takeIf { !it.isBlank() } ?: JSONObject.NULL)
                    .put("enabled", draft.isEnabled)
                    .put("code", draft.code?.takeIf { !it.isBlank() } ?: JSONObject.NULL)
                // The response must contain a "promo" object or getJSONObject throws; a missing
                // "code" becomes an empty string through optString.
                val response = HttpTuBodyRewardsApi.request("POST", api.baseUrl + "/admin/promos", token, body)
                val promo = HttpTuBodyRewardsApi.parsePromo(response.getJSONObject("promo"))
                TuBodyCreatedPromo(promo, response.optString("code"))
            }
            // Lists activations, for one promo when promoId is given, otherwise across all promos;
            // both URLs cap the result at 200 entries.
            26 -> {
                val repository = firstCapture as DefaultTuBodyRewardsRepository
                val promoId = secondCapture as Long?
                val token = obj as String
                val baseUrl = repository.api.baseUrl
                val url = if (promoId != null) {
                    "$baseUrl/admin/promos/$promoId/activations?limit=200"
                } else {
                    "$baseUrl/admin/activations?limit=200"
                }
                // Each object in the "activations" array is mapped by the given mapper; the result
                // is returned as this branch's value.
                HttpTuBodyRewardsApi.mapObjects(
                    HttpTuBodyRewardsApi.request("GET", url, token, null).optJSONArray("activations"),
                    FeatureFlagsExternalSyntheticLambda2(16),
                )
            }
            // Builds a partial appearance update where each reset flag sends null and takes
            // precedence over any chosen value.
            27 -> {
                val repository = firstCapture as DefaultTuBodyRewardsRepository
                val update = secondCapture as TuBodyAppearanceUpdate
                val token = obj as String
                val api = repository.api
                val body = JSONObject()
                val cover = update.cover
                // With neither a reset nor a cover selection, no "cover" key is sent at all.
                if (update.resetCover) {
                    body.put("cover", JSONObject.NULL)
                } else if (cover is TuBodyCoverSelection.Item) {
                    body.put("cover", JSONObject().put("item_id", cover.itemId))
                } else if (cover is TuBodyCoverSelection.CustomPhoto) {
                    body.put("cover", JSONObject().put("custom_mxc", cover.mxcUrl))
                }
                if (update.resetFrame) {
                    body.put("frame_item_id", JSONObject.NULL)
                } else {
                    val frameItemId = update.frameItemId
                    // A null frame id without a reset leaves "frame_item_id" out of the body.
                    if (frameItemId != null) {
                        body.put("frame_item_id", frameItemId)
                    }
                }
                // badgeVisible must be set for every call here; a null value throws
                // NullPointerException before the request is sent.
                body.put("badge_visible", update.badgeVisible!!)
                if (update.resetBadge) {
                    body.put("badge_item_id", JSONObject.NULL)
                } else {
                    val badgeItemId = update.badgeItemId
                    if (badgeItemId != null) {
                        body.put("badge_item_id", badgeItemId)
                    }
                }
                // The parsed rewards are saved in the repository before being returned, so the
                // stored copy matches what the server answered.
                val rewards = api.parseOwn(HttpTuBodyRewardsApi.request("PUT", api.baseUrl + "/me/appearance", token, body))
                repository.storeOwn(rewards)
                rewards
            }
            // Creates a catalog item; the data object holds only one kind of payload.
            28 -> {
                val repository = firstCapture as DefaultTuBodyRewardsRepository
                val draft = secondCapture as TuBodyCatalogItemDraft
                val token = obj as String
                val api = repository.api
                val data = JSONObject()
                val bundleItemIds = draft.bundleItemIds
                // Precedence is bundle ids, then media URL, then style id; with none of them, data
                // is sent as an empty object.
                if (bundleItemIds.isNotEmpty()) {
                    data.put("items", JSONArray(bundleItemIds))
                } else {
                    val mxcUrl = draft.mxcUrl
                    if (mxcUrl != null) {
                        data.put("mxc", mxcUrl)
                    } else {
                        val styleId = draft.styleId
                        if (styleId != null) {
                            data.put("style", styleId)
                        }
                    }
                }
                val body = JSONObject()
                    .put("id", draft.id)
                    .put("tier", if (draft.isExclusive) "exclusive" else "free")
                    .put("title", draft.title)
                    .put("description", draft.description)
                    .put("data", data)
                    .put("enabled", draft.isEnabled)
                // The response must contain an "item" object, which is parsed and returned.
                val item = HttpTuBodyRewardsApi.request("POST", api.baseUrl + "/admin/items", token, body)
                    .getJSONObject("item")
                HttpTuBodyRewardsApi.parseItem(item)
            }
            else -> {
                (firstCapture as RoomSink).onStateEvents(secondCapture as String, obj as List<String>)
                // Every classId not handled above lands here and forwards the captured string and
                // the list in obj to the captured sink.
                Unit
            }
        }
    }
}
