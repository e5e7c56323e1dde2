/*
 * Enumerates four mobile networks as a closed set of constants.
 */
package com.cyvafen.pesa.codes

enum class NetworkType {
    TIGO,
    AIRTEL,
    VODACOM,
    HALOTEL
}
