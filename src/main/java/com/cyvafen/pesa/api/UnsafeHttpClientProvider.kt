/*
 * Builds OkHttpClient instances that use the same read and connect timeout and add an
 * authorization-credentials interceptor. create is the entry point. It runs the builder chain and
 * calls the addInterceptors extension inside that chain. It logs before and after the build, so
 * every client it returns carries an InjectAuthorizationCredentialsInterceptor. The only state the
 * companion holds is its tag.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.logDebug
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class UnsafeHttpClientProvider {

    companion object {

        private val tag = Tag(Layer.NETWORK, this)

        fun create(
            timeoutSeconds: Int,
            logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
        ): OkHttpClient {

            // This shadows the companion tag with a method-scoped one, so both debug lines in
            // create carry the method name.
            val tag = tag.method("create")

            logDebug(tag) { "About to create an instance of OkHttpClient" }

            // The one Long value drives both timeouts, so an input of 30 gives a 30-second read
            // timeout and a 30-second connect timeout. In OkHttp, zero means no timeout.
            val timeout = timeoutSeconds.toLong()

            val client = OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptors(logLevel)
                .build()

            logDebug(tag) { "${client.type()} built successfully" }

            return client
        }

        /**
         * This returns the same builder so it can sit inside create's chain. Each call adds one
         * more interceptor, so calling it twice on a builder adds two.
         */
        fun OkHttpClient.Builder.addInterceptors(logLevel: HttpLoggingInterceptor.Level): OkHttpClient.Builder {

            addInterceptor(InjectAuthorizationCredentialsInterceptor())

            return this
        }

        private val logger by lazy {

            HttpLoggingInterceptor.Logger { message ->

                message.let {

                    logDebug(tag) {
                        buildString {
                            append("Intercepted network activity: ")
                            val obfuscatedHeaders = "[obfuscated for containing sensitive data]"
                            if (message.contains("tigo_sess")) append(
                                obfuscatedHeaders
                            )
                            else if (message.contains("Authorization")) append(
                                obfuscatedHeaders
                            )
                            else append(message)
                        }
                    }
                }
            }
        }
    }
}
