package com.cyvafen.pesa.api

/**
 * Network settings of the Retrofit set-up. The Java system property `pesa.backend.url`, when set,
 * replaces the flavor's backend address (runs and tests point it at the stand-in backend).
 */
class TigoConfig(
    productFlavor: TigoProductFlavor,
    val timeoutSeconds: Int = 60,
    val transactionTimeoutSeconds: Int = 120
) {
    val baseUrl: String = System.getProperty("pesa.backend.url") ?: productFlavor.baseUrl
}
