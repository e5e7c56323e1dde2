/*
 * Zero-argument function object that yields the fixed text CONTROL_NUMBER as its default.
 */
package com.cyvafen.pesa.preferences

internal object GovtPayAssetTypeDefault : () -> String {
    override fun invoke(): String = "CONTROL_NUMBER"
}
