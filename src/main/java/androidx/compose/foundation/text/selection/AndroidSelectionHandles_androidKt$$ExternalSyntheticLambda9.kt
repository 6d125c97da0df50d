/*
 * Serves two separate Function1 jobs, chosen by $r8$classId. Variant 0 takes a CacheDrawScope,
 * builds a handle image and a tint filter, and returns the draw-content result that draws with
 * them. Variant 1 takes a token string and sends a promotion update through the repository's HTTP
 * API, returning the result of that call.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.work.impl.`WorkerWrapper$$ExternalSyntheticLambda1`
import io.element.android.libraries.matrix.impl.rewards.DefaultTuBodyRewardsRepository
import io.element.android.libraries.matrix.impl.rewards.HttpTuBodyRewardsApi
import org.json.JSONObject

class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Long
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Boolean

    constructor(color: Color, function0: Function0<Unit>, mirrored: Boolean) {
        this.`$r8$classId` = 0
        // The Color is kept as its raw bits and rebuilt in invoke, and the conversion to Long and
        // back to ULong keeps every bit.
        this.`f$0` = color.value.toLong()
        this.`f$1` = function0
        this.`f$2` = mirrored
    }

    constructor(repository: DefaultTuBodyRewardsRepository, promoId: Long, revokeRewards: Boolean) {
        this.`$r8$classId` = 1
        this.`f$1` = repository
        this.`f$0` = promoId
        this.`f$2` = revokeRewards
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                val function0 = this.`f$1` as Function0<Unit>
                val cacheDrawScope = p1 as CacheDrawScope
                // The image is built from half the cache area's width; for example, a 48 px wide
                // area passes 24.
                val handleImage = cacheDrawScope.createHandleImage(cacheDrawScope.size.width / 2.0f)
                // SrcIn keeps the image's shape and alpha but paints it in the stored color.
                val colorFilter = BlendModeColorFilter(Color(this.`f$0`.toULong()), BlendMode.SrcIn)
                // The image and the filter are made during the cache pass and reused by each draw
                // until the cache is rebuilt.
                return cacheDrawScope.onDrawWithContent(`WorkerWrapper$$ExternalSyntheticLambda1`(function0, this.`f$2`, handleImage, colorFilter, 1))
            }
            else -> {
                val repository = this.`f$1` as DefaultTuBodyRewardsRepository
                val token = p1 as String
                val api: HttpTuBodyRewardsApi = repository.api
                // The body archives and disables the promotion and takes revoke_rewards from the
                // constructor flag; with false it is
                // {"archived":true,"enabled":false,"revoke_rewards":false}.
                val body = JSONObject().put("archived", true).put("enabled", false).put("revoke_rewards", this.`f$2`)
                return api.adminUpdatePromo(token, this.`f$0`, body)
            }
        }
    }
}
