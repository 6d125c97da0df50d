package io.element.android.libraries.cryptography.impl

/**
 * Holds the secret keys of the app in the platform key store (the PIN code manager is given it).
 */
class KeyStoreSecretKeyRepository
