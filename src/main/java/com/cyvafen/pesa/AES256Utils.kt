/*
 * Symmetric string encryption helpers: plaintext is encrypted with AES in CBC mode with PKCS5
 * padding under a fixed key and a fixed IV, then Base64-encoded, and decryption reverses those
 * steps. Both directions return the input unchanged when it is empty or when any step throws, so a
 * failed call looks the same as a no-op.
 */
package com.cyvafen.pesa

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun String.encrypt(): String {
    return try {
        if (this.isEmpty()) return this
        val encryptKey = "REPLACE_WITH_32_BYTE_AES_KEY_000"
        // Key bytes are the string's UTF-8 encoding; if their length is not a valid AES key size,
        // init throws and the catch returns the input.
        val skeySpec = SecretKeySpec(encryptKey.toByteArray(), "AES")
        val iv = ByteArray(16)
        val charArray: CharArray = "!PRODUSX#EDC4RFV".toCharArray()
        // Each of the 16 characters fills one IV byte, its char code truncated to 8 bits.
        for (i in charArray.indices) {
            iv[i] = charArray[i].code.toByte()
        }
        val ivSpec = IvParameterSpec(iv)
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec)

        val encrypted: ByteArray = cipher.doFinal(this.toByteArray())
        // Base64.DEFAULT ends the output with a newline, which trim removes.
        return Base64.encodeToString(encrypted, Base64.DEFAULT).trim()
    } catch (e: Exception) {
        this
    }
}

fun String.decrypt(): String {
    return try {
        if (this.isEmpty()) return this
        val encryptKey = "REPLACE_WITH_32_BYTE_AES_KEY_000"
        val skeySpec = SecretKeySpec(encryptKey.toByteArray(), "AES")
        val iv = ByteArray(16)
        val charArray: CharArray = "!PRODUSX#EDC4RFV".toCharArray()
        for (i in charArray.indices) {
            iv[i] = charArray[i].code.toByte()
        }
        val ivSpec = IvParameterSpec(iv)
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)
        // Input must be Base64 text produced by encrypt; bad Base64, bad padding or a wrong key
        // falls through to the catch and yields the input itself.
        val original = cipher.doFinal(Base64.decode(this.toByteArray(),Base64.DEFAULT))
        // Bytes are read back as UTF-8, matching toByteArray in encrypt.
        String(original)
    } catch (e: Exception) {
        this
    }
}

/**
 * JvmName avoids a JVM signature clash with the String.encrypt extension, which also compiles to a
 * static encrypt(String).
 */
@JvmName("encryptValue")
fun encrypt(value: String): String = value.encrypt()

@JvmName("decryptValue")
fun decrypt(value: String): String = value.decrypt()
