/*
 * Saves offers.tigoname as the first name; the response must carry both offers and tigoname, or
 * the action throws.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

private fun MerchantFragment.MerchantBundlesSaveFirstName(alloffer: AllofferResponse) = { services: Services -> services.preferences.saveFirstName(alloffer.offers!!.tigoname!!) }
