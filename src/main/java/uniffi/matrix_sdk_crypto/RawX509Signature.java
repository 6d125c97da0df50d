/*
 * Immutable value pairing signature bytes, a certificate chain string and a signature scheme.
 * Equality, hashing and text are based on array contents rather than array identity.
 */
package uniffi.matrix_sdk_crypto;

import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

import java.util.Arrays;

public final class RawX509Signature {
    private final String certificateChain;
    /**
     * Held by reference: the constructor stores the caller's array and the getter returns it.
     * Mutating it changes this object's equality and hash.
     */
    private final byte[] signatureBytes;
    private final X509SignatureScheme signatureScheme;

    public RawX509Signature(byte[] signatureBytes, String certificateChain, X509SignatureScheme signatureScheme) {
        // Only the scheme is null-checked here; getClass throws NullPointerException on null.
        signatureScheme.getClass();
        this.signatureBytes = signatureBytes;
        this.certificateChain = certificateChain;
        this.signatureScheme = signatureScheme;
    }

    public final byte[] getSignatureBytes() {
        // Returns the stored array itself, so callers can modify this signature's bytes.
        return this.signatureBytes;
    }

    public final String getCertificateChain() {
        return this.certificateChain;
    }

    public final X509SignatureScheme getSignatureScheme() {
        return this.signatureScheme;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RawX509Signature)) {
            return false;
        }
        RawX509Signature rawX509Signature = (RawX509Signature) other;
        // Arrays.equals compares byte contents; the enum scheme is compared by identity.
        return Arrays.equals(this.signatureBytes, rawX509Signature.signatureBytes) && this.certificateChain.equals(rawX509Signature.certificateChain) && this.signatureScheme == rawX509Signature.signatureScheme;
    }

    @Override
    public final int hashCode() {
        // Uses Arrays.hashCode for content-based array hashing, so equal signatures hash equal.
        return this.signatureScheme.hashCode() + SurfaceKt$$ExternalSyntheticOutline0.m(Arrays.hashCode(this.signatureBytes) * 31, 31, this.certificateChain);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints each byte as a signed number, for example [12, -3].
        return "RawX509Signature(signatureBytes=" + Arrays.toString(this.signatureBytes) + ", certificateChain=" + this.certificateChain + ", signatureScheme=" + this.signatureScheme + ')';
    }
}
