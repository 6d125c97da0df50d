// Test-only stand-in: a platform class of a newer Android than the tests' SDK 35. OkHttp's Android
// platform names it in a catch clause, so the class must exist for OkHttp to load on SDK 35.
package android.net.ssl;

public class InvalidEchDataException extends Exception {
}
