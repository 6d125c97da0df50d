/*
 * Installs a chosen update: it re-matches the choice against the current verified manifest, checks
 * the APK and free space, then streams the APK into a PackageInstaller session whose result is
 * broadcast to UpdateInstallReceiver. installSession holds the session id; on any failure it is
 * cleared, the session is abandoned and the error is rethrown.
 */
package io.element.android.features.preferences.impl.update

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller.SessionParams
import android.net.Uri
import android.os.Build

internal fun UpdateClient.installSelected(selected: UpdateManifest) {
    val current = requireCurrent(selected)
    // first throws unless a candidate matches both the hash and the version code.
    val manifest = candidates(
        verified = current,
        compatibleArm64 = compatibleArm64,
        installedVersion = installed().version,
    ).first { it.sha256 == selected.sha256 && it.versionCode == selected.versionCode }
    val apk = apkFile(manifest)
    verify(apk, manifest)
    // Needs the APK size plus 8 MiB, e.g. a 50 MiB APK needs 58 MiB free.
    check(directory.usableSpace >= manifest.size + 8L * 1024L * 1024L) { "Insufficient install space" }
    val packageInstaller = context.packageManager.packageInstaller
    val parameters = SessionParams(SessionParams.MODE_FULL_INSTALL).apply {
        setAppPackageName(context.packageName)
        setSize(manifest.size)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setRequireUserAction(SessionParams.USER_ACTION_REQUIRED)
        }
    }
    val session = packageInstaller.createSession(parameters)
    try {
        installSession = session
        packageInstaller.openSession(session).use { active ->
            active.openWrite("base.apk", 0L, manifest.size).use { output ->
                apk.inputStream().use { input -> input.copyTo(output) }
                active.fsync(output)
            }
            val receiver = Intent(context, UpdateInstallReceiver::class.java)
                .setData(Uri.parse("tubody-update:$session"))
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                // On S and later, FLAG_MUTABLE lets the installer add the status extras to the
                // broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            val pending = PendingIntent.getBroadcast(
                context,
                session,
                receiver,
                flags,
            )
            active.commit(pending.intentSender)
        }
        apk.delete()
    } catch (error: Exception) {
        installSession = null
        runCatching { packageInstaller.abandonSession(session) }
        throw error
    }
}
