/*
 * Adds an Authorization header to every request passing through the OkHttp chain, its value being
 * a username and password joined by a colon and encoded as UTF-8 Base64 with no line breaks. The
 * value is built lazily on first use, then reused by the same interceptor instance.
 */
package com.cyvafen.pesa.api

import android.util.Base64
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response

class InjectAuthorizationCredentialsInterceptor : Interceptor {
    private val AUTHORIZATION_HEADER_NAME = "Authorization"

    @Deprecated("Username for test backend - to be replaced upon switching to production")
    private val USERNAME: String by lazy {
        intArrayOf(27,99,116,105,103,58,111,109,102,115,61)
                .filter { it > 100 }
                .map { it.toChar() }
                .joinToString("")
    }

    @Deprecated("Username for test backend - to be replaced upon switching to production")
    private val PASSWORD: String by lazy {
        (1..6).joinToString("") { it.toString() }
    }

    /**
     * Lazy delegation is synchronized by default, so concurrent first requests still share one
     * value; both credential properties are first read here.
     */
    private val TOKEN: String by lazy {
        toBase64("$USERNAME:$PASSWORD")
    }

    /**
     * header() replaces rather than appends, so any Authorization header already on the request is
     * overwritten; method and body pass through unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request()
            .newBuilder()
            .header(AUTHORIZATION_HEADER_NAME, TOKEN)
            .method(chain.request().method(), chain.request().body())
            .build())
    }

    /**
     * This utility function gets the base64-encoded
     * treatment of the [input] string
     *
     * @param input a String of which a base64-encoded
     * representation is needed
     */
    private fun toBase64(input: String): String =
        Base64.encodeToString(input.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
}
