/*
 * Checks the generated factory that builds the network objects. Invoked with one selector, it
 * yields an OkHttpClient whose interceptors are the two provided ones, in order. That client then
 * feeds a RetrofitFactory built with a second selector, and a selector with no binding fails when
 * invoked.
 */
package io.element.android.libraries.network

import dev.zacsweers.metro.Provider
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RetrofitFactoryMetroFactoryTest {
    /**
     * Both interceptors pass the request through unchanged, so they differ only by identity, which
     * is what the order check compares.
     */
    private val userAgent = Interceptor { chain -> chain.proceed(chain.request()) }
    private val logging = Interceptor { chain -> chain.proceed(chain.request()) }

    @Test
    fun `the app's client carries the user agent then the logging interceptor, and Retrofit builds on it`() {
        val client = RetrofitFactory.MetroFactory(Provider { userAgent }, Provider { logging }, 12).invoke() as OkHttpClient
        assertEquals(listOf(userAgent, logging), client.interceptors)

        val factory = RetrofitFactory.MetroFactory(Provider { Provider { client } }, Provider { DefaultJsonProvider() }, 0)
            .invoke() as RetrofitFactory
        val retrofit = factory.create("https://api.example/v1/")
        assertEquals("https://api.example/v1/", retrofit.baseUrl().toString())
        // Retrofit must send its calls through the very client it was given.
        assertEquals(client, retrofit.callFactory())
    }

    @Test
    fun `an id with no binding fails when asked for`() {
        assertThrows(IllegalStateException::class.java) {
            // With null providers and selector 99, invoke throws IllegalStateException instead of
            // returning anything.
            RetrofitFactory.MetroFactory(Provider { null }, Provider { null }, 99).invoke()
        }
    }
}
