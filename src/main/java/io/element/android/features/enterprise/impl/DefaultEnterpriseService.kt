package io.element.android.features.enterprise.impl

/** The servers this build of the app offers: accounts are created and signed in on its own homeserver. */
class DefaultEnterpriseService {
    fun defaultHomeserverUrl(): String = DEFAULT_HOMESERVER_URL

    companion object {
        const val DEFAULT_HOMESERVER_URL = "https://homeserver.example"
    }
}
