/*
 * Sends the airtime-pay click to the GA config together with the stored IMEI, the given timestamp
 * and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity

class LogPayByAirtimeEvent(
  private val activity: MainActivity,
  private val formattedDate: String,
  private val fragment: PaybyTigoPesaFragment
) : (Services) -> Unit by {
  /**
   * The fragment must still be attached here, since requireContext throws otherwise; the event
   * name is passed twice.
   */
  it.gaConfig.logEventTrigger(
    activity.fromServices(RetrieveImei),
    formattedDate,
    fragment.requireContext(),
    it.preferences.retrieveMsisdn(),
    "Pay_by_AirTime_Clicked",
    "Pay_by_AirTime_Clicked"
  )
}
