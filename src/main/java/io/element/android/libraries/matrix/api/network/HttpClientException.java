/*
 * A checked exception that passes both its message and its underlying cause unchanged to
 * Exception.
 */
package io.element.android.libraries.matrix.api.network;

public final class HttpClientException extends Exception {
    public HttpClientException(String str, Throwable th) {
        super(str, th);
    }
}
