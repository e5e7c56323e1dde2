/*
 * Converts the bundle offers response with ConvertBundleResponseToEncryptedString and saves the
 * result through savebuybundles when the returned action runs.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

private fun MerchantFragment.MerchantBundlesSaveBundles(alloffer: AllofferResponse) = { services: Services -> services.preferences.savebuybundles(ConvertBundleResponseToEncryptedString(alloffer)) }
