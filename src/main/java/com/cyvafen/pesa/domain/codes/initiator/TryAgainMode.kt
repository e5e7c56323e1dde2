package com.cyvafen.pesa.domain.codes.initiator

/**
 * What trying again after an incorrect code means: entering the merchant number again, scanning
 * again, or nothing.
 */
enum class TryAgainMode {
    REENTER_MERCHANT,
    RESCAN_QR,
    DISABLED
}
