package com.cyvafen.pesa.api

/**
 * The backend each build flavor talks to. LatencyLogger strips this address from logged URLs.
 */
enum class TigoProductFlavor(val baseUrl: String) {
    PRODUCTION("https://backend.example:8443/v1/")
}
