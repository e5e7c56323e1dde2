/*
 * Logs a buy-bundle-self analytics event through gaConfig. It combines the stored IMEI, a date
 * string given at construction, the fragment's context and the stored MSISDN with fixed event
 * labels.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class PlanDetailWithContactFragmentLogBuyBundleSelf internal constructor(fragment: PlanDetailWithContactFragment, formattedDate: String) : (Services) -> Unit
{
  // Kept from construction, so each invoke logs the same date however late it runs.
  private val formattedDate: String

  private val fragment: PlanDetailWithContactFragment

  init
  {
    this.fragment = fragment
    this.formattedDate = formattedDate
  }

  override fun invoke(services: Services)
  {
    // requireContext throws if the fragment is not attached; the IMEI comes from
    // PlanDetailWithContactFragmentLogImei.
    services.gaConfig.logEventTrigger(this.fragment.fromServices(PlanDetailWithContactFragmentLogImei), this.formattedDate, this.fragment.requireContext(), services.preferences.retrieveMsisdn(), "Buy Bundle Self", "Buy Bundle Self", "Buy Bundle")
  }
}
