/*
 * Hands out Retrofit services that share the config's base URL, the shared Jackson parser and
 * RxJava 2 call adapters, and differ only in client timeout.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.RequestType
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * One Retrofit service per RequestType, built on first use; transactions get the longer timeout.
 */
class RetrofitServicePool(private val tigoConfig: TigoConfig) {

    /**
     * Entries are never removed, so each built service lasts as long as the pool.
     */
    private val services = mutableMapOf<RequestType, RetrofitApiService>()

    /**
     * Synchronized, so concurrent first requests for one type cannot build two services into the
     * plain map.
     */
    @Synchronized
    fun getServiceFor(type: RequestType): RetrofitApiService = services.getOrPut(type) {
        Retrofit.Builder()
            .baseUrl(tigoConfig.baseUrl)
            .client(UnsafeHttpClientProvider.create(when (type) {
                // With TigoConfig's defaults this gives 120 seconds for transactions and 60
                // seconds for everything else.
                RequestType.TRANSACTION -> tigoConfig.transactionTimeoutSeconds
                RequestType.NON_TRANSACTION -> tigoConfig.timeoutSeconds
            }))
            .addConverterFactory(JacksonConverterFactory.create(ParserProvider.instance))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitApiService::class.java)
    }
}
