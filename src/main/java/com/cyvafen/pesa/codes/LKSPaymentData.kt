/*
 * Builds the fixed list of six merchant payment options shown for this payment flow. Each entry
 * takes its title and its minimum and maximum code lengths from Android string and integer
 * resources. Only the first two entries carry a merchant code, read from AppReleaseKillSwitch.
 * Only the last two set requiresValidation to true.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.MerchantNumberData
import unnamed.AppReleaseKillSwitch

/**
 * Every resource is resolved through the given context at call time, so titles follow that
 * context's current configuration and each call builds a new list.
 */
fun merchantPaymentList(context: Context): List<MerchantNumberData> {
    // The ids run from 0 to 5 in list order, so an entry's id equals its index in this list.
    return listOf(
        MerchantNumberData(
            id = 0,
            title = context.resources.getString(R.string.lks_payment_tan_qr),
            merchantCode = AppReleaseKillSwitch.lksTigoPesaTANQRCode,
            minLength = context.resources.getInteger(R.integer.tanQRCodeLength_max),
            maxLength = context.resources.getInteger(R.integer.tanQRCodeLength_max)
        ),
        MerchantNumberData(
            id = 1,
            title = context.resources.getString(R.string.lks_payment_tigo_pesa),
            merchantCode = AppReleaseKillSwitch.lksTigoPesaMerchantCode,
            minLength = context.resources.getInteger(R.integer.tigoPesaCodeLength),
            maxLength = context.resources.getInteger(R.integer.tanQRCodeLength_max)
        ),
        MerchantNumberData(
            id = 2,
            title = context.resources.getString(R.string.lks_payment_m_pesa),
            minLength = context.resources.getInteger(R.integer.mPesaCodeLength),
            maxLength = context.resources.getInteger(R.integer.mPesaCodeLength),
        ),
        MerchantNumberData(
            id = 3,
            title = context.resources.getString(R.string.lks_payment_master_card),
            minLength = context.resources.getInteger(R.integer.masterPassCodeLength),
            maxLength = context.resources.getInteger(R.integer.masterPassCodeLength)
        ),
        MerchantNumberData(
            id = 4,
            title = context.resources.getString(R.string.lks_payment_airtel),
            minLength = context.resources.getInteger(R.integer.airtelCodeLength_min),
            maxLength = context.resources.getInteger(R.integer.airtelCodeLength_max),
            requiresValidation = true
        ),
        MerchantNumberData(
            id = 5,
            title = context.resources.getString(R.string.lks_payment_halotel),
            minLength = context.resources.getInteger(R.integer.halotelCodeLength_min),
            maxLength = context.resources.getInteger(R.integer.halotelCodeLength_max),
            requiresValidation = true
        )
    )
}
