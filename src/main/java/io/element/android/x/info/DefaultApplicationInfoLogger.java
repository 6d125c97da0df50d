/*
 * Writes a boxed block of build and runtime details to the debug log. It reads the installed
 * version code and formats four lines: app version, commit link, SDK git SHA link and local time.
 * It widens the box to the longest line, with a minimum of 80 columns, then emits the top border,
 * the padded rows and the bottom border with one Timber call each.
 */
package io.element.android.x.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import io.element.android.libraries.matrix.impl.RustSdkMetadata;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import timber.log.Timber;

public final class DefaultApplicationInfoLogger {
    public final Context context;

    public DefaultApplicationInfoLogger(Context context, io.element.android.libraries.matrix.impl.RustSdkMetadata sdkMetadata) {
        this.context = context;
    }

    public final void log() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Build.VERSION_CODES.P and newer expose the full 64-bit long version code; older
            // releases only have the int versionCode field, which is widened to long here.
            long versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? packageInfo.getLongVersionCode()
                    : (long) packageInfo.versionCode;

            List<String> lines = CollectionsKt.listOf(
                    " Application version: 1.0.23 (" + versionCode + ") - release / direct",
                    " Element X: https://github.com/element-hq/element-x-android/commit/4baca321",
                    " SDK      : https://github.com/matrix-org/gallarel-rust-sdk/commit/" + RustSdkMetadata.getSdkGitSha(),
                    " Local time: " + new SimpleDateFormat("MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date())
            );

            Iterator<String> iterator = lines.iterator();
            // Null means no line has been seen yet; with an empty list it stays null and maxLen
            // falls back to 0, which gives the 80-column minimum.
            Integer maxLength = null;
            if (iterator.hasNext()) {
                maxLength = Integer.valueOf(iterator.next().length());
                while (iterator.hasNext()) {
                    Integer next = Integer.valueOf(iterator.next().length());
                    if (((Comparable<Integer>) maxLength).compareTo(next) < 0) {
                        maxLength = next;
                    }
                }
            }
            int maxLen = maxLength != null ? maxLength.intValue() : 0;
            int contentWidth = Math.max(maxLen, 80);
            // Worked case: a 90-char longest line gives contentWidth 90 and boxWidth 94. The
            // borders are 92 dashes plus two corners (94 chars). A 40-char line gets 94-40-4=50
            // pad spaces, so "│ " + 90 + " │" also spans 94.
            int boxWidth = contentWidth + 4;

            String top = "┌" + StringsKt.repeat("─", contentWidth + 2) + "┐";
            String bottom = "└" + StringsKt.repeat("─", contentWidth + 2) + "┘";

            ArrayList<String> middle = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
            for (String line : lines) {
                int padding = boxWidth - line.length() - 4;
                middle.add("│ " + line + StringsKt.repeat(" ", Math.max(0, padding)) + " │");
            }

            List<String> result = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.listOf(top), middle), CollectionsKt.listOf(bottom));

            for (String line : result) {
                Timber.Forest.d(line);
            }
        } catch (Throwable throwable) {
            // getPackageInfo can throw the checked NameNotFoundException; sneakyThrow rethrows it,
            // and any other throwable, unchanged, and the leading throw only tells the compiler
            // this path does not return.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
