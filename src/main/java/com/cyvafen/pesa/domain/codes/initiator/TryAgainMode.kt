package com.cyvafen.pesa.domain.codes.initiator

/**
 * What trying again after an incorrect code means: entering the merchant number again, scanning
 * again, or nothing.
 */
enum class TryAgainMode(val enabled: Boolean) {
    REENTER_MERCHANT(true),
    RESCAN_QR(true),
    DISABLED(false)
}
