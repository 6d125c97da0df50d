/*
 * Runs one update check: it seeds state from the cached manifest, deletes old files, throttles
 * automatic runs, fetches and filters the latest manifest, then publishes an UpdateState and shows
 * or cancels the notification. Automatic runs write sampledVersion, attempt and next to settings,
 * and later automatic runs of the same installed version read them to stop early.
 */
package io.element.android.features.preferences.impl.update

import android.app.NotificationManager

internal fun UpdateClient.runCheck(automatic: Boolean) {
    val now = System.currentTimeMillis() / 1000L
    val installation = installed()
    val installedVersion = installation.version
    // Throws IllegalArgumentException unless the installed certificate equals this fixed digest.
    require(installation.certificate == "f776a0e0b9f7793824ac0cbbea95bc532414d2d59dd4570f5e2a883863f01c63")
    val previousManifest =
        settings.getString("manifest", null)
            ?.let {
                // Any verification or filtering failure yields null, which leaves no seeded state.
                runCatching {
                    candidates(
                        verified = verifier.verify(it, now, watermark()),
                        compatibleArm64 = compatibleArm64,
                        installedVersion = installedVersion,
                    ).firstOrNull()
                }.getOrNull()
            }
    val currentState = previousManifest?.let { UpdateClient.availableState(it, installedVersion) }
    val directories = directory.listFiles().orEmpty()
        .filter { it.lastModified() < (now - 604800L) * 1000L }
    directories.forEach { it.delete() }
    // Automatic checks of the same installed version are skipped until the stored "next" time.
    if (automatic && settings.getLong("sampledVersion", 0L) == installedVersion) {
        val attempt = settings.getLong("attempt", 0L)
        if (now < settings.getLong("next", 0L) && attempt <= now) {
            mutableState.value = currentState ?: UpdateState()
            return
        }
    }
    if (automatic) {
        // next is set to now + 1800 (30 minutes) before fetching, so a run that throws during the
        // fetch still throttles later runs; check throws if the commit fails.
        kotlin.check(
            settings.edit()
                .putLong("sampledVersion", installedVersion)
                .putLong("attempt", now)
                .putLong("next", now + 1800L)
                .commit()
        )
    }
    mutableState.value = (currentState ?: UpdateState()).copy(phase = UpdatePhase.Checking)
    val fresh = latest(automatic)
    val manifest = fresh?.let {
        candidates(
            verified = it,
            compatibleArm64 = compatibleArm64,
            installedVersion = installedVersion,
        ).firstOrNull()
    }
    if (automatic) {
        // A completed fetch pushes next out to 12 hours.
        kotlin.check(settings.edit().putLong("next", now + 43200L).commit())
    }
    mutableState.value =
        manifest?.let { available -> UpdateClient.availableState(available, installedVersion) }
            ?: UpdateState(phase = UpdatePhase.Current)
    if (manifest != null && (manifest.notify || state.value.required)) {
        notify(manifest)
    } else if (manifest == null) {
        context.getSystemService(NotificationManager::class.java)?.cancel(94001)
    }
}
