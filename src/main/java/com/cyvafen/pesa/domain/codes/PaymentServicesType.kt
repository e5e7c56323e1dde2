/*
 * Gives each provider its display label, using the same constant names as NetworkType so
 * getPaymentServiceType can pair them.
 */
package com.cyvafen.pesa.domain.codes

enum class PaymentServicesType(val value: String) {
    TIGO("Tigopesa"),
    AIRTEL("Airtel"),
    VODACOM("M-pesa"),
    HALOTEL("Halotel"),
    SELCOM("Selcom"),
    CRDB("CRDB"),
    NMB("NMB"),
    ECO_BANK("Ecobank"),
    ABSA("Absa"),
    T_PESA("T-Pesa"),
    AZAM_PESA("AzamPesa"),
    MASTER_CARD("-")
}
