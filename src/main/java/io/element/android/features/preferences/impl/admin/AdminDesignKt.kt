package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.features.messages.impl.report.`ReportMessageViewKt$$ExternalSyntheticLambda2`
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAlert
import io.element.android.libraries.matrix.api.admin.TuBodyAdminResticBackup
import io.element.android.libraries.matrix.api.admin.TuBodyAdminServiceCheck
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser

/**
 * The admin panel's design pieces ([AdminCard], [AdminNavRow], ...) by their compiled names, for
 * code that holds the composer: each takes the composer, the changed mask and (where the piece has
 * defaults) the default mask, whose bit N marks parameter N as left to its default.
 */
object AdminDesignKt {
    private fun Composer?.run(content: @Composable () -> Unit) {
        ComposeUpdater.call(requireNotNull(this), content)
    }

    private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

    @Suppress("UNCHECKED_CAST")
    private fun columnContent(content: Any?): @Composable ColumnScope.() -> Unit {
        val lambda = content as androidx.compose.runtime.internal.ComposableLambda?
        return { lambda?.invoke(this, currentComposer, 0) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun slot(content: Any?): (@Composable () -> Unit)? {
        val lambda = content as androidx.compose.runtime.internal.ComposableLambda? ?: return null
        return { lambda.invoke(currentComposer, 0) }
    }

    private fun colorOf(value: Long): Color = if (value == 0L) Color.Unspecified else Color(value.toULong())

    private fun toneColor(tone: AdminTone): Color = when (tone) {
        AdminTone.Ok -> AdminAccent.Emerald.main
        AdminTone.Warn -> AdminAccent.Amber.main
        AdminTone.Critical -> AdminAccent.Rose.main
        AdminTone.Neutral -> AdminAccent.Slate.main
    }

    /** The tone's colour as the packed value that the compiled colour parameters take. */
    @JvmStatic
    fun adminToneColor(tone: AdminTone, composer: Composer?): Long = toneColor(tone).value.toLong()

    @JvmStatic
    fun adminFormatTs(millis: Long): String = io.element.android.features.preferences.impl.admin.adminFormatTs(millis)

    @JvmStatic
    fun fraction(used: Long?, total: Long?): Float? = io.element.android.features.preferences.impl.admin.fraction(used, total)

    @JvmStatic
    fun ResticTiles(backup: TuBodyAdminResticBackup, fallback: String?, composer: Composer?, changed: Int) = composer.run {
        io.element.android.features.preferences.impl.admin.ResticTiles(backup, fallback.orEmpty())
    }

    @JvmStatic
    fun AlertCard(alert: TuBodyAdminAlert, onClick: Function0<*>?, composer: Composer?, changed: Int) = composer.run {
        io.element.android.features.preferences.impl.admin.AlertCard(alert) { onClick?.invoke() }
    }

    @JvmStatic
    fun UserCard(user: TuBodyAdminUser, onClick: Function0<*>?, composer: Composer?, changed: Int) = composer.run {
        io.element.android.features.preferences.impl.admin.UserCard(user) { onClick?.invoke() }
    }

    @JvmStatic
    fun StaleBanner(updatedAtMillis: Long?, composer: Composer?, changed: Int) = composer.run {
        io.element.android.features.preferences.impl.admin.StaleBanner(updatedAtMillis)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun MonitorChecksCard(checks: List<*>?, updatedAtMillis: Long?, composer: Composer?, changed: Int) = composer.run {
        io.element.android.features.preferences.impl.admin.MonitorChecksCard(checks.orEmpty() as List<TuBodyAdminServiceCheck>, updatedAtMillis)
    }

    @JvmStatic
    fun containerTone(displayState: String?): AdminTone = io.element.android.features.preferences.impl.admin.containerTone(displayState)

    @JvmStatic
    fun AdminCard_WH_ejsw(
        modifier: Modifier?,
        onClick: Function0<*>?,
        highlighted: Boolean,
        padding: PaddingValues?,
        corner: Float,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminCard(
            modifier = modifier ?: Modifier,
            onClick = onClick?.let { { it.invoke() } },
            highlighted = !default.isDefault(2) && highlighted,
            padding = padding ?: PaddingValues(14.dp),
            corner = if (default.isDefault(4) || corner <= 0f) 20.dp else corner.dp,
            content = columnContent(content),
        )
    }

    @JvmStatic
    fun AdminCard(
        modifier: Modifier?,
        onClick: Function0<*>?,
        highlighted: Boolean,
        padding: PaddingValues?,
        corner: Float,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = AdminCard_WH_ejsw(modifier, onClick, highlighted, padding, corner, content, composer, changed, default)

    @JvmStatic
    fun AdminDivider(modifier: Modifier?, composer: Composer?, changed: Int) = composer.run {
        AdminDivider(modifier ?: Modifier)
    }

    @JvmStatic
    fun AdminSectionLabel(changed: Int, default: Int, composer: Composer?, modifier: Modifier?, title: String?, action: String?) = composer.run {
        AdminSectionLabel(title.orEmpty(), modifier ?: Modifier, action)
    }

    @JvmStatic
    fun AdminLoading(changed: Int, default: Int, composer: Composer?, modifier: Modifier?) = composer.run {
        AdminLoading(modifier ?: Modifier)
    }

    @JvmStatic
    fun AdminEmptyState(icon: ImageVector?, title: String?, modifier: Modifier?, composer: Composer?, changed: Int) = composer.run {
        AdminEmptyState(requireNotNull(icon), title.orEmpty(), modifier ?: Modifier)
    }

    @JvmStatic
    fun AdminErrorBox(changed: Int, composer: Composer?, message: String?, onRetry: () -> Unit) = composer.run {
        AdminErrorBox(message.orEmpty(), onRetry)
    }

    @JvmStatic
    fun AdminStatusDot_6a0pyJM(tone: AdminTone?, modifier: Modifier?, size: Float, composer: Composer?, changed: Int, default: Int) = composer.run {
        AdminStatusDot(tone ?: AdminTone.Neutral, modifier ?: Modifier, if (default.isDefault(2)) 8.dp else size.dp)
    }

    @JvmStatic
    fun AdminStatusPill(label: String?, tone: AdminTone?, modifier: Modifier?, compact: Boolean, composer: Composer?, changed: Int, default: Int) =
        composer.run {
            AdminStatusPill(label.orEmpty(), tone ?: AdminTone.Neutral, modifier ?: Modifier, !default.isDefault(3) && compact)
        }

    @JvmStatic
    fun AdminIconTile__jt2gSs(icon: ImageVector?, accent: AdminAccent?, modifier: Modifier?, size: Float, composer: Composer?, changed: Int, default: Int) =
        composer.run {
            AdminIconTile(requireNotNull(icon), accent ?: AdminAccent.Blue, modifier ?: Modifier, if (default.isDefault(3)) 36.dp else size.dp)
        }

    @JvmStatic
    fun AdminStatTile(
        icon: ImageVector?,
        accent: AdminAccent?,
        value: String?,
        label: String?,
        modifier: Modifier?,
        sub: String?,
        tone: AdminTone?,
        onClick: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminStatTile(
            requireNotNull(icon), accent ?: AdminAccent.Blue, value.orEmpty(), label.orEmpty(), modifier ?: Modifier, sub, tone,
            (onClick as Function0<*>?)?.let { { it.invoke() } },
        )
    }

    @JvmStatic
    fun AdminNavRow_3csKH6Y(
        icon: ImageVector?,
        accent: AdminAccent?,
        title: String?,
        modifier: Modifier?,
        subtitle: String?,
        onClick: Function0<*>?,
        titleColor: Long,
        trailing: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminNavRow(
            requireNotNull(icon), accent ?: AdminAccent.Blue, title.orEmpty(), modifier ?: Modifier, subtitle,
            onClick?.let { { it.invoke() } },
            if (default.isDefault(6)) Color.Unspecified else colorOf(titleColor),
            slot(trailing),
        )
    }

    @JvmStatic
    fun AdminNavRow(
        icon: ImageVector?,
        accent: AdminAccent?,
        title: String?,
        modifier: Modifier?,
        subtitle: String?,
        onClick: Function0<*>?,
        titleColor: Long,
        trailing: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = AdminNavRow_3csKH6Y(icon, accent, title, modifier, subtitle, onClick, titleColor, trailing, composer, changed, default)

    @JvmStatic
    fun AdminSecondaryButton_3f6hBDE(
        label: String?,
        onClick: Function0<*>?,
        modifier: Modifier?,
        icon: ImageVector?,
        tint: Long,
        enabled: Boolean,
        compact: Boolean,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminSecondaryButton(
            label.orEmpty(), { onClick?.invoke() }, modifier ?: Modifier, icon,
            if (default.isDefault(4)) Color.Unspecified else colorOf(tint),
            default.isDefault(5) || enabled,
            !default.isDefault(6) && compact,
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AdminTextField(
        value: String?,
        onValueChange: Function1<*, *>?,
        label: String?,
        modifier: Modifier?,
        placeholder: String?,
        singleLine: Boolean,
        isError: Boolean,
        readOnly: Boolean,
        password: Boolean,
        minLines: Int,
        suffix: String?,
        composer: Composer?,
        changed: Int,
        changed1: Int,
        default: Int,
    ) = composer.run {
        val change = onValueChange as ((String) -> Unit)?
        AdminTextField(
            value.orEmpty(), { change?.invoke(it) }, label.orEmpty(), modifier ?: Modifier, placeholder,
            default.isDefault(5) || singleLine,
            !default.isDefault(6) && isError,
            !default.isDefault(7) && readOnly,
            !default.isDefault(8) && password,
            if (default.isDefault(9)) 1 else minLines,
            suffix,
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AdminSearchField(value: String?, onValueChange: Function1<*, *>?, hint: String?, modifier: Modifier?, composer: Composer?, changed: Int) =
        composer.run {
            val change = onValueChange as ((String) -> Unit)?
            AdminSearchField(value.orEmpty(), { change?.invoke(it) }, hint.orEmpty(), modifier ?: Modifier)
        }

    @JvmStatic
    fun AdminSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean, composer: Composer?, changed: Int) = composer.run {
        AdminSwitch(checked, onCheckedChange, enabled)
    }

    @JvmStatic
    fun AdminSwitchRow(
        icon: ImageVector?,
        accent: AdminAccent?,
        title: String?,
        checked: Boolean,
        onCheckedChange: Function1<Boolean, Unit>?,
        modifier: Modifier?,
        subtitle: String?,
        busy: Boolean,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminSwitchRow(
            requireNotNull(icon), accent ?: AdminAccent.Blue, title.orEmpty(), checked, { onCheckedChange?.invoke(it) }, modifier ?: Modifier,
            subtitle, !default.isDefault(7) && busy,
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AdminCheckRow(
        label: String?,
        checked: Boolean,
        onCheckedChange: Function1<*, Unit>?,
        modifier: Modifier?,
        subtitle: String?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        val change = onCheckedChange as ((Boolean) -> Unit)?
        AdminCheckRow(label.orEmpty(), checked, { change?.invoke(it) }, modifier ?: Modifier, subtitle)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AdminChipRow(options: List<*>?, selected: Any?, onSelect: Function1<*, *>?, modifier: Modifier?, composer: Composer?, changed: Int) =
        composer.run {
            val select = onSelect as ((Any?) -> Unit)?
            AdminChipRow(options.orEmpty() as List<Pair<Any?, String>>, selected, { select?.invoke(it) }, modifier ?: Modifier)
        }

    @JvmStatic
    fun AdminBanner(success: String?, error: String?, onErrorAction: Function0<*>?, modifier: Modifier?, composer: Composer?, changed: Int) =
        composer.run {
            AdminBanner(success, error, { onErrorAction?.invoke() }, modifier ?: Modifier)
        }

    @JvmStatic
    fun AdminMeterRow(label: String?, value: String?, fraction: Float?, modifier: Modifier?, composer: Composer?, changed: Int) = composer.run {
        AdminMeterRow(label.orEmpty(), value.orEmpty(), fraction, modifier ?: Modifier)
    }

    @JvmStatic
    fun AdminInfoRow_yrwZFoE(
        title: String?,
        value: String?,
        modifier: Modifier?,
        icon: ImageVector?,
        valueColor: Long,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminInfoRow(title.orEmpty(), value.orEmpty(), modifier ?: Modifier, icon, if (default.isDefault(4)) Color.Unspecified else colorOf(valueColor))
    }

    @JvmStatic
    fun AdminUserAvatar_WH_ejsw(
        userId: String?,
        displayName: String?,
        avatarUrl: String?,
        modifier: Modifier?,
        size: Float,
        accent: AdminAccent?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminUserAvatar(userId.orEmpty(), displayName, avatarUrl, modifier ?: Modifier, if (default.isDefault(4)) 40.dp else size.dp, accent)
    }

    @JvmStatic
    fun AdminRingGauge_WH_ejsw(
        fraction: Float?,
        title: String?,
        subtitle: String?,
        modifier: Modifier?,
        size: Float,
        label: String?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminRingGauge(fraction, title.orEmpty(), subtitle.orEmpty(), modifier ?: Modifier, if (default.isDefault(4)) 72.dp else size.dp, label.orEmpty())
    }

    @JvmStatic
    fun AdminLineChart_PfoAEA0(
        values: List<*>?,
        accent: AdminAccent?,
        title: String?,
        content: Any?,
        modifier: Modifier?,
        height: Float,
        maxValue: Float?,
        composer: Composer?,
        changed: Int,
    ) = composer.run {
        AdminLineChart(
            values.orEmpty().filterIsInstance<Float>(), accent ?: AdminAccent.Blue, title, columnContent(content), modifier ?: Modifier,
            if (height <= 0f) 120.dp else height.dp, maxValue,
        )
    }

    @JvmStatic
    fun ChartCard(
        title: String?,
        icon: ImageVector?,
        accent: AdminAccent?,
        series: List<Float>?,
        maxValue: Float?,
        formatter: Function1<Float, String>?,
        composer: Composer?,
        changed: Int,
    ) = composer.run {
        ChartCard(title.orEmpty(), requireNotNull(icon), accent ?: AdminAccent.Blue, series.orEmpty(), maxValue) { formatter?.invoke(it) ?: it.toString() }
    }

    @JvmStatic
    fun AdminHeroCard(
        icon: ImageVector?,
        accent: AdminAccent?,
        title: String?,
        modifier: Modifier?,
        subtitle: String?,
        trailing: Any?,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminHeroCard(
            requireNotNull(icon), accent ?: AdminAccent.Blue, title.orEmpty(), modifier ?: Modifier, subtitle, slot(trailing),
            content?.let { columnContent(it) },
        )
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AdminTileGrid(count: Int, changed: Int, composer: Composer?, content: Any?, modifier: Modifier?) = composer.run {
        val tile = content as androidx.compose.runtime.internal.ComposableLambda?
        AdminTileGrid(count, modifier ?: Modifier) { index -> tile?.invoke(this, index, currentComposer, 0) }
    }

    @JvmStatic
    fun AdminDialog(
        title: String?,
        dismissText: String?,
        onDismiss: Function0<*>?,
        confirmText: String?,
        onConfirm: Function0<*>?,
        destructive: Boolean,
        confirmEnabled: Boolean,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        AdminDialog(
            title.orEmpty(), dismissText.orEmpty(), { onDismiss?.invoke() }, confirmText, onConfirm?.let { { it.invoke() } },
            !default.isDefault(5) && destructive,
            default.isDefault(6) || confirmEnabled,
            columnContent(content),
        )
    }

    /** The admin panel screen ([AdminPanelScreen]) with its back action, as the node calls it. */
    @JvmStatic
    fun AdminPanelView(state: AdminPanelState, onBack: Function0<*>?, modifier: Modifier?, composer: Composer?, changed: Int) = composer.run {
        AdminPanelScreen(state, { onBack?.invoke() }, modifier ?: Modifier)
    }

    /** The range chips of the stats and monitoring sections. */
    @JvmStatic
    fun RangeChips(state: AdminPanelState, composer: Composer?, changed: Int) = composer.run { RangeChipsContent(state) }

    /** The authorized panel's body: the selected user's page or the active section. */
    @JvmStatic
    fun AdminPanelBody(state: AdminPanelState, composer: Composer?, changed: Int) = composer.run { AdminPanelBody(state) }

    /**
     * The singletons holding card contents: the devices row (8) and the owner protection row (20)
     * of the report view's merged lambda ([AdminCard_WH_ejsw] takes a column-scope lambda).
     */
    @JvmField
    val `lambda$1530681896`: Any = androidx.compose.runtime.internal.composableLambdaInstance(1530681896, false, `ReportMessageViewKt$$ExternalSyntheticLambda2`(8))

    @JvmField
    val `lambda$1966825933`: Any = androidx.compose.runtime.internal.composableLambdaInstance(1966825933, false, `ReportMessageViewKt$$ExternalSyntheticLambda2`(20))
}
