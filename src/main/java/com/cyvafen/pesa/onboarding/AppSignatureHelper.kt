package com.cyvafen.pesa.onboarding

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * The app's hash for SMS Retriever messages: per signing certificate, the first 11 Base64
 * characters of the SHA-256 of "<package name> <certificate>". An app with no certificate
 * (an unsigned build) is hashed with an empty one.
 */
class AppSignatureHelper(private val context: Context) {

    val appSignatures: List<String>
        get() {
            @Suppress("DEPRECATION")
            val signatures = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
                ?.map { it.toCharsString() }.orEmpty().ifEmpty { listOf("") }
            return signatures.map { hash(context.packageName, it) }
        }

    private fun hash(packageName: String, signature: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$packageName $signature".toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(digest.copyOfRange(0, 9), Base64.NO_PADDING or Base64.NO_WRAP)
            .substring(0, 11)
    }
}
