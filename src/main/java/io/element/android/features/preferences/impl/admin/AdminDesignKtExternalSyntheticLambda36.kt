/*
 * Provides three one-argument functions chosen by `$r8$classId`. Id 0 reads a progress State and a
 * Brush and draws a circular ring into the DrawScope it receives. Id 1 builds a JSON body from a
 * TuBodyPromoDraft and passes it, with the token given as input, to adminUpdatePromo for promo
 * `f$0`. Id 2 posts a revoke request for grant `f$0` and parses the returned history into grants.
 * `f$0` is therefore a colour in id 0 and an id in ids 1 and 2, while `f$1` and `f$2` change type
 * per id. Id 2 also removes an entry from the repository's fetchedAt map, so this callback shares
 * state with that repository.
 */
package io.element.android.features.preferences.impl.admin

import androidx.biometric.BiometricManager
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.datastore.core.AtomicInt
import io.element.android.features.logout.impl.`LogoutNode$View$2$1`
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoDraft
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.rewards.HttpTuBodyRewardsApi
import org.json.JSONArray
import org.json.JSONObject

class AdminDesignKtExternalSyntheticLambda36 private constructor(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Long,
    @JvmField val `f$1`: Any,
    @JvmField val `f$2`: Any
) : Function1<Any?, Any?> {

    constructor(color: Long, progress: State<*>, brush: Brush) : this(0, color, progress, brush)

    /**
     * The promo id goes into `f$0`, ahead of the draft and the repository, so the field order
     * differs from the parameter order.
     */
    constructor(draft: TuBodyPromoDraft, repository: DefaultTuBodyRewardsRepository, promoId: Long) :
        this(1, promoId, draft, repository)

    /**
     * The grant id lands in `f$0`, the repository in `f$1` and the reason in `f$2`.
     */
    constructor(repository: DefaultTuBodyRewardsRepository, grantId: Long, reason: String) :
        this(2, grantId, repository, reason)

    override fun invoke(input: Any?): Any? {
        val classId = `$r8$classId`
        val third = `f$2`
        val second = `f$1`
        when (classId) {
            0 -> {
                val state = second as State<*>
                val brush = third as Brush
                val scope = input as DrawScope
                // Full ring as background, then the progress arc starting at the top.
                val strokeWidth = Size.getMinDimension_impl(scope.getSize_NH_jbRc()) * 0.1f
                val inset = strokeWidth / 2.0f
                // A Size packs the width float bits in the high 32 bits and the height in the low
                // 32 bits. These lines unpack both, subtract the stroke, and repack the result the
                // same way.
                val arcWidth = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) - strokeWidth
                val arcHeight = Float.fromBits((scope.getSize_NH_jbRc() and 0xffffffffL).toInt()) - strokeWidth
                val arcSize = (arcWidth.toRawBits().toLong() shl 32) or
                    (arcHeight.toRawBits().toLong() and 0xffffffffL)
                // topLeft is an offset packed the same way, with x and y both equal to the inset.
                val topLeft = (inset.toRawBits().toLong() shl 32) or
                    (inset.toRawBits().toLong() and 0xffffffffL)
                val stroke = Stroke(strokeWidth, 0.0f, 0, 0, null, 30)
                // The background ring is a full 360° sweep from 0° in colour `f$0`, drawn as an
                // outline.
                DrawScope.`drawArc_yD3GUKo$default`(scope, `f$0`, 0.0f, 360.0f, topLeft, arcSize, 0.0f, stroke, 832)
                // The progress arc is drawn only for a value above 0. A value of 0 or below leaves
                // only the ring, and 0.25 sweeps 90°.
                if ((state.value as Number).toFloat() > 0.0f) {
                    val center = scope.getCenter_F1C5BW0()
                    val drawContext: BiometricManager = scope.getDrawContext()
                    val savedSize = drawContext.getSize_NH_jbRc()
                    // The canvas is saved before rotating, and the finally block hands the draw
                    // context and saved size to a helper even if drawing throws.
                    drawContext.getCanvas().save()
                    try {
                        (drawContext.mInjector as AtomicInt).rotate_Uv8p0NA(center, -90.0f)
                        val sweepAngle = (state.value as Number).toFloat() * 360.0f
                        val progressTopLeft = (inset.toRawBits().toLong() shl 32) or
                            (inset.toRawBits().toLong() and 0xffffffffL)
                        val progressStroke = Stroke(strokeWidth, 0.0f, 1, 0, null, 26)
                        scope.drawArc_illE91I(brush, sweepAngle, progressTopLeft, arcSize, progressStroke)
                    } finally {
                        `SurfaceKt$$ExternalSyntheticOutline0`.m(drawContext, savedSize)
                    }
                }
                return Unit
            }

            1 -> {
                val draft = second as TuBodyPromoDraft
                val repository = third as DefaultTuBodyRewardsRepository
                // The invoke input is the token that is forwarded to the API.
                val token = input as String
                val promo = JSONObject().put("title", draft.title)
                    .put("description", draft.description)
                    .put("reward_item_ids", JSONArray(draft.rewardItemIds))
                val singleUse = draft.singleUse
                val withSingleUse = promo.put("single_use", singleUse)
                // A single-use promo allows exactly one activation.
                val maxActivations: Any? = if (singleUse) 1 else draft.maxActivations
                // org.json drops a key whose value is null, so missing values are written as
                // JSONObject.NULL. A multi-use draft without a limit therefore still sends
                // "max_activations": null.
                val withMaxActivations = withSingleUse.put("max_activations", maxActivations ?: JSONObject.NULL)
                val codeExpiresAtMillis: Any? = draft.codeExpiresAtMillis
                val withExpiry = withMaxActivations.put(
                    "code_expires_at_ms",
                    codeExpiresAtMillis ?: JSONObject.NULL
                )
                val rewardDurationDays: Any? = draft.rewardDurationDays
                val withDuration = withExpiry.put(
                    "reward_duration_days",
                    rewardDurationDays ?: JSONObject.NULL
                )
                val boundUserId = draft.boundUserId
                // A missing and a blank boundUserId both become JSON null, so a value like "  " is
                // never sent.
                val boundUser: Any = boundUserId?.takeIf { !it.isBlank() } ?: JSONObject.NULL
                val body = withDuration.put("bound_user_id", boundUser).put("enabled", draft.isEnabled)
                val api: HttpTuBodyRewardsApi = repository.api
                // The promo id comes from `f$0`, and the API result is returned as is.
                return api.adminUpdatePromo(token, `f$0`, body)
            }

            else -> {
                val defaultTuBodyRewardsRepository = second as DefaultTuBodyRewardsRepository
                val reason = third as String
                val token = input as String
                val api: HttpTuBodyRewardsApi = defaultTuBodyRewardsRepository.api
                // POSTs {"reason": reason} to baseUrl + "/admin/grants/<id>/revoke", so grant 42
                // goes to .../admin/grants/42/revoke. Each object in the response's history array
                // is then mapped through a reference to the API's parseGrant.
                val grants = HttpTuBodyRewardsApi.mapObjects(
                    HttpTuBodyRewardsApi.request(
                        "POST",
                        api.baseUrl + "/admin/grants/" + `f$0` + "/revoke",
                        token,
                        JSONObject().put("reason", reason)
                    ).optJSONArray("history"),
                    `LogoutNode$View$2$1`(
                        1,
                        api,
                        HttpTuBodyRewardsApi::class.java,
                        "parseGrant",
                        "parseGrant(Lorg/json/JSONObject;)Lio/element/android/libraries/matrix/api/rewards/TuBodyRewardGrant;",
                        0,
                        26
                    )
                )
                // Only the first grant's user has its fetchedAt entry removed. An empty history
                // leaves the map untouched.
                val first = grants.firstOrNull() as TuBodyRewardGrant?
                if (first != null) {
                    val userId = first.userId
                    defaultTuBodyRewardsRepository.fetchedAt.remove(UserId(userId))
                }
                // The whole parsed list is returned, not only the first grant.
                return grants
            }
        }
    }
}
