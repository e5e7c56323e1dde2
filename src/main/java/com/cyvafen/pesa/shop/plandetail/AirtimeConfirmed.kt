/*
 * Builds a callback that ignores its string argument and, in order, pushes an empty string to the
 * fragment's airtime submissions, logs the click event, then logs a timestamped analytics event.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Calendar

class AirtimeConfirmed(
  private val fragment: PaybyTigoPesaFragment,
  private val activity: MainActivity
) : (String) -> Unit by {
  fragment.airtimeSubmissions.onNext("")
  activity.fromServices(LogPayByAirtimeClicked)
  val time = Calendar.getInstance().time
  /**
   * The pattern uses the device's default locale, so month abbreviations follow the phone's
   * language.
   */
  val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
  val formattedDate = formatter.format(time)
  activity.fromServices(LogPayByAirtimeEvent(activity, formattedDate, fragment))
}
