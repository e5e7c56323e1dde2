/*
 * Gives each provider its network code string; MASTER_CARD's "-" marks anything that cannot be
 * placed.
 */
package com.cyvafen.pesa.domain.codes

enum class NetworkType(val value: String) {
    TIGO("02501"),
    AIRTEL("02504"),
    VODACOM("02503"),
    HALOTEL("02506"),
    SELCOM("03998"),
    CRDB("01003"),
    NMB("01016"),
    ECO_BANK("01040"),
    ABSA("01020"),
    T_PESA("02505"),
    AZAM_PESA("02511"),
    MASTER_CARD("-")
}
