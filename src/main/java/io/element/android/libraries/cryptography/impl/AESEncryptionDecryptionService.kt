package io.element.android.libraries.cryptography.impl

/**
 * AES encryption of small secrets (the PIN code manager is given it).
 */
class AESEncryptionDecryptionService
