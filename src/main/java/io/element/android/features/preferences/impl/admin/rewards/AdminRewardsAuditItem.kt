/*
 * Renders one row of an admin list whose element type is chosen by classId. The caller passes an
 * untyped list and a code. invoke casts the element at the given index to the type that code
 * stands for and draws the matching card or row. Codes 0 to 4 each map to one type and layout, and
 * every other code falls through to reward grants. The class keeps no state beyond its two
 * constructor values, so the caller must keep classId consistent with what items actually holds.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.ContainerCard
import io.element.android.features.preferences.impl.rewards.HistoryRow
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAuditEntry
import io.element.android.libraries.matrix.api.admin.TuBodyAdminContainer
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoActivation
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardGrant
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.components.MatrixUserRow
import ua.tubody.messenger.R

/**
 * classId and items must agree. Each branch casts the element with as, so an element of the wrong
 * type throws ClassCastException during composition. An index outside items throws
 * IndexOutOfBoundsException.
 */
class AdminRewardsAuditItem(
    val classId: Int,
    val items: List<*>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        when (classId) {
            0 -> {
                val entry = items[index] as TuBodyRewardsAuditEntry
                AdminCard(
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                ) {
                    AuditRow(entry)
                }
            }

            1 -> {
                val user = items[index] as MatrixUser
                MatrixUserRow(user)
            }

            2 -> {
                val entry = items[index] as TuBodyAdminAuditEntry
                // Only the exact string "ok" counts as success. "OK", "error" or an empty result
                // all get the error label and the Critical tone.
                val ok = entry.result == "ok"
                // Only this branch passes accentWidth (3.dp). The other AdminCard calls keep its
                // default.
                AdminCard(
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
                    accentWidth = 3.dp,
                ) {
                    AdminStatusPill(
                        label = if (ok) stringResource(R.string.screen_admin_audit_result_ok)
                        else stringResource(R.string.screen_admin_audit_result_err),
                        tone = if (ok) AdminTone.Ok else AdminTone.Critical,
                        mono = true,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = entry.action,
                        style = ElementTheme.typography.fontBodySmMedium,
                        color = ElementTheme.colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = formatDate(entry.createdAtMillis),
                        style = ElementTheme.typography.fontBodyXsRegular,
                        color = ElementTheme.colors.textSecondary,
                    )
                }
            }

            3 -> {
                val container = items[index] as TuBodyAdminContainer
                ContainerCard(
                    container = container,

                    )
            }

            4 -> {
                val activation = items[index] as TuBodyPromoActivation
                AdminCard(
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                ) {
                    Text(
                        text = activation.code,
                        style = ElementTheme.typography.fontBodySmBold,
                        color = ElementTheme.colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    // Builds one line from the formatted redemption date, a middle-dot separator,
                    // a minus sign, the result of toRubBayanFixed on priceRubCopecks, and the
                    // ruble sign. Any conversion of the amount happens inside toRubBayanFixed, not
                    // here.
                    Text(
                        text = formatDate(activation.redeemedAtMillis) +
                                " · -" + activation.priceRubCopecks.toRubBayanFixed() + " ₽",
                        style = ElementTheme.typography.fontBodyXsRegular,
                        color = ElementTheme.colors.textSecondary,
                    )
                }
            }

            else -> {
                // Any classId outside 0 to 4, including negatives, lands here, so for such codes
                // every element must be a TuBodyRewardGrant.
                val grant = items[index] as TuBodyRewardGrant
                HistoryRow(grant)
            }
        }
    }
}
