package com.cyvafen.pesa

/**
 * Encryption of data the app keeps at rest (cached JSON, favourites columns, notification texts),
 * through the app's AES cipher in AES256Utils. A null value is treated as empty.
 */
object AESUtils {
    fun encrypt(value: String?): String = value.orEmpty().encrypt()

    fun decrypt(value: String?): String = value.orEmpty().decrypt()
}
