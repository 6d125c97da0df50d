/*
 * Bundles many small Compose content blocks into one Function3, and the block that runs is chosen
 * by $r8$classId, which is fixed when the instance is built. Each call receives a scope or value,
 * the composer and a boxed Integer of changed flags. Most cases first ask the composer whether
 * they need to run. If not, they skip to the end of their group; if so, they emit their UI: delete
 * and cancel labels, a list item, a connectivity indicator, navigation-bar spacers, and admin
 * rows, cards, loading and empty states. Case 0 returns whatever its helper returns; every other
 * case returns Unit.
 */
package io.element.android.features.messages.impl.report;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.OffsetKtMerged;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKtMerged;
import androidx.compose.ui.Modifier.Companion;
import androidx.compose.ui.unit.Dp;

import coil3.decode.DecodeUtilsMerged;

import com.squareup.moshi.JsonReader$Token$EnumUnboxingLocalUtility;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.features.messages.impl.timeline.components.receipt.bottomsheet.ReadReceiptBottomSheetKt;
import io.element.android.features.networkmonitor.api.ui.ConnectivityIndicatorKt;
import io.element.android.features.preferences.impl.admin.AdminAccent;
import io.element.android.features.preferences.impl.admin.AdminDesignKt;
import io.element.android.libraries.designsystem.components.list.ListItemContent;
import io.element.android.libraries.designsystem.theme.components.ListItemComposerKt;
import io.element.android.libraries.designsystem.theme.components.ListItemStyle;
import io.element.android.libraries.designsystem.theme.components.TextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import io.element.android.x.merged.TypesJVMMerged;

import ua.tubody.messenger.R;

/**
 * Holds no state besides the case id, so two instances built with the same id produce the same
 * block. ReportMessageView builds id 0 as the error content for its async result.
 */
public final class ReportMessageViewKt$$ExternalSyntheticLambda2 implements Function3 {
    /**
     * Selects the branch in invoke. Ids 0 to 27 each have their own case, and any other value
     * falls into the default case.
     */
    public final int $r8$classId;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Every branch after case 0 uses the same run test: the flags are masked with 0x11 and
        // compared with 16, and that result is passed to shouldExecute together with the lowest
        // flag bit. With flags 16 the masked value equals 16, so false is passed and the composer
        // may skip. With flags 17 or 0 the masked value differs, so true is passed.
        switch (this.$r8$classId) {
            case 0:
                // Error slot: the Throwable is read only to null-check it with getClass, so every
                // failure leads to the same unknown-error resource.
                Throwable th = (Throwable) obj;
                GapComposer composer = (GapComposer) obj2;
                ((Integer) obj3).getClass();
                th.getClass();
                // The helper receives the composer twice, a fixed group key, the unknown-error
                // string resource and false. Its return value is passed straight back in place of
                // Unit.
                return JsonReader$Token$EnumUnboxingLocalUtility.m(composer, 1467659450, R.string.error_unknown, composer, false);
            case 1:
                Dp dp = (Dp) obj;
                GapComposer composer2 = (GapComposer) obj2;
                // The flags arrive boxed, so a null Integer would throw here before any composing
                // happens.
                int iIntValue = (Integer) obj3;
                // The Dp argument is never read. This branch only lets the composer skip, and it
                // emits nothing when the group does run.
                if (!composer2.shouldExecute((iIntValue & 0x11) != 16, iIntValue & 1)) {
                    // skipToGroupEnd keeps what this group emitted on its last run instead of
                    // running it again.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RowScope rowScope = (RowScope) obj;
                GapComposer composer3 = (GapComposer) obj2;
                int iIntValue2 = (Integer) obj3;
                // getClass throws NullPointerException on a null scope. Every later case applies
                // the same guard to its first argument.
                rowScope.getClass();
                if (!composer3.shouldExecute((iIntValue2 & 0x11) != 16, iIntValue2 & 1)) {
                    composer3.skipToGroupEnd();
                } else {
                    // The delete label is resolved through the composer so that it follows the
                    // current locale resources. It is drawn with the theme's critical text colour
                    // and the fontBodyMdMedium token.
                    String stringResource = TypesJVMMerged.stringResource(R.string.action_delete_message, composer3);
                    // This only null-checks the theme's typography before the token is read.
                    ElementTheme.typography.getClass();
                    TextKt.Text_7emL0lc(stringResource, null, ColorKtMerged.textCriticalPrimary(ElementTheme.getColors(composer3)), null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyMdMedium, composer3, 0, 0, 2042);
                }
                return Unit.INSTANCE;
            case 3:
                RowScope rowScope2 = (RowScope) obj;
                GapComposer composer4 = (GapComposer) obj2;
                int iIntValue3 = (Integer) obj3;
                rowScope2.getClass();
                if (!composer4.shouldExecute((iIntValue3 & 0x11) != 16, iIntValue3 & 1)) {
                    composer4.skipToGroupEnd();
                } else {
                    // Same layout as case 2, but the cancel label uses the secondary text colour.
                    // The two actions therefore differ only in text and colour.
                    String stringResource2 = TypesJVMMerged.stringResource(R.string.action_cancel, composer4);
                    ElementTheme.typography.getClass();
                    TextKt.Text_7emL0lc(stringResource2, null, ColorKtMerged.textSecondary(ElementTheme.getColors(composer4)), null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyMdMedium, composer4, 0, 0, 2042);
                }
                return Unit.INSTANCE;
            case 4:
                LazyItemScopeImpl lazyItemScope = (LazyItemScopeImpl) obj;
                GapComposer composer5 = (GapComposer) obj2;
                int iIntValue4 = (Integer) obj3;
                // The lazy-item scope is only null-checked; none of the item cases use it for
                // sizing or animation.
                lazyItemScope.getClass();
                if (!composer5.shouldExecute((iIntValue4 & 0x11) != 16, iIntValue4 & 1)) {
                    composer5.skipToGroupEnd();
                } else {
                    // Builds a ListItem with every optional slot left null except the last content
                    // lambda, which comes from ReadReceiptBottomSheetKt.
                    ListItemComposerKt.ListItem((Modifier) null, (Function2) null, (ListItemContent) null, (ListItemContent) null, (ListItemStyle) null, false, false, (Function0) null, (Function2) ReadReceiptBottomSheetKt.lambda$1392966127, composer5, 100663296, 255);
                }
                return Unit.INSTANCE;
            case 5:
                Modifier modifier = (Modifier) obj;
                GapComposer composer6 = (GapComposer) obj2;
                int iIntValue5 = (Integer) obj3;
                modifier.getClass();
                // The Modifier is only null-checked. As in case 1, nothing is emitted when the
                // group runs.
                if (!composer6.shouldExecute((iIntValue5 & 0x11) != 16, iIntValue5 & 1)) {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) obj;
                GapComposer composer7 = (GapComposer) obj2;
                int iIntValue6 = (Integer) obj3;
                animatedVisibilityScope.getClass();
                if (!composer7.shouldExecute((iIntValue6 & 0x11) != 16, iIntValue6 & 1)) {
                    composer7.skipToGroupEnd();
                } else {
                    // Runs as the content of an AnimatedVisibilityScope. The indicator gets a null
                    // modifier and flags 6.
                    ConnectivityIndicatorKt.ConnectivityIndicator__orJrPs(null, composer7, 6);
                }
                return Unit.INSTANCE;
            case 7:
                LazyItemScopeImpl lazyItemScope2 = (LazyItemScopeImpl) obj;
                GapComposer composer8 = (GapComposer) obj2;
                int iIntValue7 = (Integer) obj3;
                lazyItemScope2.getClass();
                if (!composer8.shouldExecute((iIntValue7 & 0x11) != 16, iIntValue7 & 1)) {
                    composer8.skipToGroupEnd();
                } else {
                    // A Spacer padded by navigationBarsPadding, so the end of the list leaves room
                    // for the system navigation bar. The default case repeats this call exactly.
                    OffsetKtMerged.Spacer(composer8, OffsetKtMerged.navigationBarsPadding(Modifier.Companion));
                }
                return Unit.INSTANCE;
            case 8:
                // The ColumnScopeInstance receiver places this row inside a Column; the receiver
                // is only null-checked.
                ColumnScopeInstance columnScope = (ColumnScopeInstance) obj;
                GapComposer composer9 = (GapComposer) obj2;
                int iIntValue8 = (Integer) obj3;
                columnScope.getClass();
                if (!composer9.shouldExecute((iIntValue8 & 0x11) != 16, iIntValue8 & 1)) {
                    composer9.skipToGroupEnd();
                } else {
                    // The devices navigation row uses the blue accent, the devices icon, and title
                    // and hint strings. The remaining row options are passed as null or 0L.
                    AdminDesignKt.AdminNavRow_3csKH6Y(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_devices, composer9, 6), AdminAccent.Blue, TypesJVMMerged.stringResource(R.string.screen_admin_section_devices, composer9), null, TypesJVMMerged.stringResource(R.string.screen_admin_devices_hint, composer9), null, 0L, null, composer9, 48, 232);
                }
                return Unit.INSTANCE;
            case 9:
                LazyItemScopeImpl lazyItemScope3 = (LazyItemScopeImpl) obj;
                GapComposer composer10 = (GapComposer) obj2;
                int iIntValue9 = (Integer) obj3;
                lazyItemScope3.getClass();
                if (!composer10.shouldExecute((iIntValue9 & 0x11) != 16, iIntValue9 & 1)) {
                    composer10.skipToGroupEnd();
                } else {
                    // An admin card whose content is a prebuilt lambda from AdminDesignKt. Case 21
                    // builds the same card with a different content lambda.
                    AdminDesignKt.AdminCard_WH_ejsw(null, null, false, null, 0.0f, AdminDesignKt.lambda$1530681896, composer10, 196608, 31);
                }
                return Unit.INSTANCE;
            case 10:
                LazyItemScopeImpl lazyItemScope4 = (LazyItemScopeImpl) obj;
                GapComposer composer11 = (GapComposer) obj2;
                int iIntValue10 = (Integer) obj3;
                lazyItemScope4.getClass();
                if (!composer11.shouldExecute((iIntValue10 & 0x11) != 16, iIntValue10 & 1)) {
                    composer11.skipToGroupEnd();
                } else {
                    // Loading placeholder. Cases 10, 12, 13, 15, 17, 19, 22, 24 and 25 all make
                    // this same call, so those ids render an identical block.
                    AdminDesignKt.AdminLoading(0, 1, composer11, null);
                }
                return Unit.INSTANCE;
            case 11:
                LazyItemScopeImpl lazyItemScope5 = (LazyItemScopeImpl) obj;
                GapComposer composer12 = (GapComposer) obj2;
                int iIntValue11 = (Integer) obj3;
                lazyItemScope5.getClass();
                if (!composer12.shouldExecute((iIntValue11 & 0x11) != 16, iIntValue11 & 1)) {
                    composer12.skipToGroupEnd();
                } else {
                    // Empty state that pairs the search icon with the no-data string. Case 23
                    // reuses the same string with a history icon.
                    AdminDesignKt.AdminEmptyState(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_search, composer12, 6), TypesJVMMerged.stringResource(R.string.screen_admin_no_data, composer12), null, composer12, 0);
                }
                return Unit.INSTANCE;
            case 12:
                LazyItemScopeImpl lazyItemScope6 = (LazyItemScopeImpl) obj;
                GapComposer composer13 = (GapComposer) obj2;
                int iIntValue12 = (Integer) obj3;
                lazyItemScope6.getClass();
                if (!composer13.shouldExecute((iIntValue12 & 0x11) != 16, iIntValue12 & 1)) {
                    composer13.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer13, null);
                }
                return Unit.INSTANCE;
            case 13:
                LazyItemScopeImpl lazyItemScope7 = (LazyItemScopeImpl) obj;
                GapComposer composer14 = (GapComposer) obj2;
                int iIntValue13 = (Integer) obj3;
                lazyItemScope7.getClass();
                if (!composer14.shouldExecute((iIntValue13 & 0x11) != 16, iIntValue13 & 1)) {
                    composer14.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer14, null);
                }
                return Unit.INSTANCE;
            case 14:
                LazyItemScopeImpl lazyItemScope8 = (LazyItemScopeImpl) obj;
                GapComposer composer15 = (GapComposer) obj2;
                int iIntValue14 = (Integer) obj3;
                lazyItemScope8.getClass();
                if (!composer15.shouldExecute((iIntValue14 & 0x11) != 16, iIntValue14 & 1)) {
                    composer15.skipToGroupEnd();
                } else {
                    // Empty state for unavailable monitoring, shown with the host icon.
                    AdminDesignKt.AdminEmptyState(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_host, composer15, 6), TypesJVMMerged.stringResource(R.string.screen_admin_monitoring_unavailable, composer15), null, composer15, 0);
                }
                return Unit.INSTANCE;
            case 15:
                LazyItemScopeImpl lazyItemScope9 = (LazyItemScopeImpl) obj;
                GapComposer composer16 = (GapComposer) obj2;
                int iIntValue15 = (Integer) obj3;
                lazyItemScope9.getClass();
                if (!composer16.shouldExecute((iIntValue15 & 0x11) != 16, iIntValue15 & 1)) {
                    composer16.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer16, null);
                }
                return Unit.INSTANCE;
            case 16:
                LazyItemScopeImpl lazyItemScope10 = (LazyItemScopeImpl) obj;
                GapComposer composer17 = (GapComposer) obj2;
                int iIntValue16 = (Integer) obj3;
                lazyItemScope10.getClass();
                if (!composer17.shouldExecute((iIntValue16 & 0x11) != 16, iIntValue16 & 1)) {
                    composer17.skipToGroupEnd();
                } else {
                    // Empty state for unavailable backups, shown with the solid cloud icon.
                    AdminDesignKt.AdminEmptyState(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_cloud_solid, composer17, 6), TypesJVMMerged.stringResource(R.string.screen_admin_backups_unavailable, composer17), null, composer17, 0);
                }
                return Unit.INSTANCE;
            case 17:
                LazyItemScopeImpl lazyItemScope11 = (LazyItemScopeImpl) obj;
                GapComposer composer18 = (GapComposer) obj2;
                int iIntValue17 = (Integer) obj3;
                lazyItemScope11.getClass();
                if (!composer18.shouldExecute((iIntValue17 & 0x11) != 16, iIntValue17 & 1)) {
                    composer18.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer18, null);
                }
                return Unit.INSTANCE;
            case 18:
                LazyItemScopeImpl lazyItemScope12 = (LazyItemScopeImpl) obj;
                GapComposer composer19 = (GapComposer) obj2;
                int iIntValue18 = (Integer) obj3;
                lazyItemScope12.getClass();
                if (!composer19.shouldExecute((iIntValue18 & 0x11) != 16, iIntValue18 & 1)) {
                    composer19.skipToGroupEnd();
                } else {
                    // The "no alerts" state pairs its message with a solid check-circle icon
                    // rather than a warning icon.
                    AdminDesignKt.AdminEmptyState(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_check_circle_solid, composer19, 6), TypesJVMMerged.stringResource(R.string.screen_admin_no_alerts, composer19), null, composer19, 0);
                }
                return Unit.INSTANCE;
            case 19:
                LazyItemScopeImpl lazyItemScope13 = (LazyItemScopeImpl) obj;
                GapComposer composer20 = (GapComposer) obj2;
                int iIntValue19 = (Integer) obj3;
                lazyItemScope13.getClass();
                if (!composer20.shouldExecute((iIntValue19 & 0x11) != 16, iIntValue19 & 1)) {
                    composer20.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer20, null);
                }
                return Unit.INSTANCE;
            case 20:
                ColumnScopeInstance columnScope2 = (ColumnScopeInstance) obj;
                GapComposer composer21 = (GapComposer) obj2;
                int iIntValue20 = (Integer) obj3;
                columnScope2.getClass();
                if (!composer21.shouldExecute((iIntValue20 & 0x11) != 16, iIntValue20 & 1)) {
                    composer21.skipToGroupEnd();
                } else {
                    // Same row builder as case 8, but with the violet accent, the admin icon and
                    // the owner badge and owner protection strings.
                    AdminDesignKt.AdminNavRow_3csKH6Y(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_admin, composer21, 6), AdminAccent.Violet, TypesJVMMerged.stringResource(R.string.screen_admin_badge_owner, composer21), null, TypesJVMMerged.stringResource(R.string.screen_admin_sec_owner_protection, composer21), null, 0L, null, composer21, 48, 232);
                }
                return Unit.INSTANCE;
            case 21:
                LazyItemScopeImpl lazyItemScope14 = (LazyItemScopeImpl) obj;
                GapComposer composer22 = (GapComposer) obj2;
                int iIntValue21 = (Integer) obj3;
                lazyItemScope14.getClass();
                if (!composer22.shouldExecute((iIntValue21 & 0x11) != 16, iIntValue21 & 1)) {
                    composer22.skipToGroupEnd();
                } else {
                    // Same card call as case 9; only the content lambda taken from AdminDesignKt
                    // differs.
                    AdminDesignKt.AdminCard_WH_ejsw(null, null, false, null, 0.0f, AdminDesignKt.lambda$1966825933, composer22, 196608, 31);
                }
                return Unit.INSTANCE;
            case 22:
                LazyItemScopeImpl lazyItemScope15 = (LazyItemScopeImpl) obj;
                GapComposer composer23 = (GapComposer) obj2;
                int iIntValue22 = (Integer) obj3;
                lazyItemScope15.getClass();
                if (!composer23.shouldExecute((iIntValue22 & 0x11) != 16, iIntValue22 & 1)) {
                    composer23.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer23, null);
                }
                return Unit.INSTANCE;
            case 23:
                LazyItemScopeImpl lazyItemScope16 = (LazyItemScopeImpl) obj;
                GapComposer composer24 = (GapComposer) obj2;
                int iIntValue23 = (Integer) obj3;
                lazyItemScope16.getClass();
                if (!composer24.shouldExecute((iIntValue23 & 0x11) != 16, iIntValue23 & 1)) {
                    composer24.skipToGroupEnd();
                } else {
                    // Reuses the no-data string from case 11 with the history icon.
                    AdminDesignKt.AdminEmptyState(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_history, composer24, 6), TypesJVMMerged.stringResource(R.string.screen_admin_no_data, composer24), null, composer24, 0);
                }
                return Unit.INSTANCE;
            case 24:
                LazyItemScopeImpl lazyItemScope17 = (LazyItemScopeImpl) obj;
                GapComposer composer25 = (GapComposer) obj2;
                int iIntValue24 = (Integer) obj3;
                lazyItemScope17.getClass();
                if (!composer25.shouldExecute((iIntValue24 & 0x11) != 16, iIntValue24 & 1)) {
                    composer25.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer25, null);
                }
                return Unit.INSTANCE;
            case 25:
                LazyItemScopeImpl lazyItemScope18 = (LazyItemScopeImpl) obj;
                GapComposer composer26 = (GapComposer) obj2;
                int iIntValue25 = (Integer) obj3;
                lazyItemScope18.getClass();
                if (!composer26.shouldExecute((iIntValue25 & 0x11) != 16, iIntValue25 & 1)) {
                    composer26.skipToGroupEnd();
                } else {
                    AdminDesignKt.AdminLoading(0, 1, composer26, null);
                }
                return Unit.INSTANCE;
            case 26:
                LazyItemScopeImpl lazyItemScope19 = (LazyItemScopeImpl) obj;
                GapComposer composer27 = (GapComposer) obj2;
                int iIntValue26 = (Integer) obj3;
                lazyItemScope19.getClass();
                if (!composer27.shouldExecute((iIntValue26 & 0x11) != 16, iIntValue26 & 1)) {
                    composer27.skipToGroupEnd();
                } else {
                    // Unlike the other empty states, the message here is a literal string rather
                    // than a resource, and flags 48 are passed instead of 0.
                    AdminDesignKt.AdminEmptyState(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_email, composer27, 6), "Почтовые ящики не найдены", null, composer27, 48);
                }
                return Unit.INSTANCE;
            case 27:
                LazyItemScopeImpl lazyItemScope20 = (LazyItemScopeImpl) obj;
                GapComposer composer28 = (GapComposer) obj2;
                int iIntValue27 = (Integer) obj3;
                lazyItemScope20.getClass();
                if (!composer28.shouldExecute((iIntValue27 & 0x11) != 16, iIntValue27 & 1)) {
                    composer28.skipToGroupEnd();
                } else {
                    // The section label's title is a literal string rather than a resource; the
                    // other arguments are fixed flags and nulls.
                    AdminDesignKt.AdminSectionLabel(6, 6, composer28, null, "Журнал аудита Acme Post", null);
                }
                return Unit.INSTANCE;
            // Reached for id 28 and any other id outside 0 to 27. It emits the same navigation-bar
            // spacer as case 7.
            default:
                LazyItemScopeImpl lazyItemScope21 = (LazyItemScopeImpl) obj;
                GapComposer composer29 = (GapComposer) obj2;
                int iIntValue28 = (Integer) obj3;
                lazyItemScope21.getClass();
                if (!composer29.shouldExecute((iIntValue28 & 0x11) != 16, iIntValue28 & 1)) {
                    composer29.skipToGroupEnd();
                } else {
                    OffsetKtMerged.Spacer(composer29, OffsetKtMerged.navigationBarsPadding(Modifier.Companion));
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores the case id, which never changes afterwards, so the id chosen here decides every
     * later invoke.
     */
    public ReportMessageViewKt$$ExternalSyntheticLambda2(int i) {
        this.$r8$classId = i;
    }
}
