/*
 * Encrypts the HBB offers response with ConvertHBBBundleResponseToEncryptedString and saves it
 * through savehbbbundles when the returned action runs.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.ConvertHBBBundleResponseToEncryptedString
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

private fun MerchantFragment.MerchantHbbSaveBundles(alloffer: AllHBBofferResponse) = { services: Services -> services.preferences.savehbbbundles(ConvertHBBBundleResponseToEncryptedString(alloffer)) }
