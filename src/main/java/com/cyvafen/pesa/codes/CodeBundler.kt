/*
 * Converts Code values to and from Bundle entries so they can travel between Android components.
 * addTo writes a CodeType tag and the raw string, plus the name and location for merchant numbers.
 * retrieveFrom uses the tag to choose how to rebuild the value. Merchant numbers are built
 * directly from the stored strings, while QR codes are parsed again from their raw text. Both
 * methods depend on the same key constants, so renaming a key breaks bundles written with the old
 * one.
 */
package com.cyvafen.pesa.codes

import android.os.Bundle
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.codes.MerchantNumber
import com.cyvafen.pesa.domain.codes.qr.QRCode
import com.cyvafen.pesa.domain.codes.qr.QRCodeException
import com.cyvafen.pesa.domain.codes.qr.QRCodeParser
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type

object CodeBundler {

    private val tag = Tag(Layer.UNSPECIFIED, this)

    private val TYPE_KEY = "code type"
    private val RAW_DATA_KEY = "raw code"
    private val MERCHANT_NAME_KEY = "merchant name"
    private val LOCATION_KEY = "location"

    /**
     * One parser instance is reused for every QR retrieval.
     */
    private val qrCodeParser = QRCodeParser()

    fun addTo(code: Code, bundle: Bundle): Bundle = bundle.apply {
        val raw = when(code) {
            is QRCode -> code.raw
            is MerchantNumber -> code.merchantId
            else -> {
                logError(tag.method("addTo")) { "Unrecognized code type: ${code.type()}. Argument ('$code') won't be passed anywhere." }
                // This is a non-local return out of addTo. It returns the bundle unchanged, with
                // no type tag, so retrieveFrom later yields null for it.
                return this
            }
        }

        (code as? MerchantNumber)?.also { number ->
            putString(MERCHANT_NAME_KEY, number.merchantName)
            putString(LOCATION_KEY, number.location)
        }

        putString(RAW_DATA_KEY, raw)
        // The type is stored as a Serializable, which is why retrieveFrom must check it with `is
        // CodeType`.
        putSerializable(TYPE_KEY, code.type)
    }

    /**
     * For example, a bundle never passed through addTo has no TYPE_KEY, so getSerializable gives
     * null, the else branch is taken and the result is null.
     */
    fun retrieveFrom(bundle: Bundle): Code? { return when (val serializedType = bundle.getSerializable(TYPE_KEY)) {
        is CodeType -> {
            // If the raw string is missing, the result is null even when a valid type tag is
            // present.
            val raw = bundle.getString(RAW_DATA_KEY) ?: return null
            var merchantName = bundle.getString(MERCHANT_NAME_KEY)
            var location = bundle.getString(LOCATION_KEY)

            // This when has no else branch. The compiler therefore requires NUMBER and QR to cover
            // every CodeType, so adding a new type forces a new branch here.
            when (serializedType) {
                CodeType.NUMBER -> {
                    // A missing name or location becomes "?" and a warning is logged, so an
                    // incomplete bundle still yields a MerchantNumber.
                    if (merchantName == null) {
                        logWrongType(serializedType, raw)
                        merchantName = "?"
                    }

                    if (location == null) {
                        logWrongType(serializedType, raw)
                        location = "?"
                    }


                    MerchantNumber(raw, merchantName, location, "")
                }
                CodeType.QR -> {
                    try {
                        // A parse failure is logged and mapped to null, so callers see the same
                        // result as for a missing entry.
                        qrCodeParser.toQRCode(raw)
                    } catch (e: QRCodeException) {
                        logError(tag.method("retrieveFrom")) { "Failed to retrieve QR code instance from the bundle. Raw data: '$raw'. Error:\n$e\nThe failure is weird as presence of the code in the Bundle indicates it must have been successfully parsed at some point already." }
                        null
                    }
                }
            }
        }
        else -> null
    } }

    private fun logWrongType(type: CodeType, raw: String) {
        logWarning(tag.method("retrieveFrom")) { "Implementation error! Merchant name was missing in bundle when code type was $type. Raw code: $raw" }
    }
}
