package com.cyvafen.pesa.main.notifications

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Expects input shaped like "yyyy-MM-dd HH:mm:ss.SSS". An unparseable string leaves sourceDate
 * null, and the !! below then throws. Locale.ENGLISH fixes month names and AM/PM whatever the
 * device locale is.
 */
fun getNotificationDate(date: String) : String{
    val sourceDate : Date? =  try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(date)
    } catch (e: ParseException) {
        null
    }
    // Adding one day moves yesterday's time into today. This check runs before the today check.
    val formattedDate =  if(DateUtils.isToday(sourceDate!!.time + DateUtils.DAY_IN_MILLIS)) {
        "Yesterday"

    } else if (DateUtils.isToday(sourceDate.time)) {
        SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(sourceDate.time)

    } else {
        SimpleDateFormat("dd MMM", Locale.ENGLISH).format(sourceDate.time)
    }



    return formattedDate
}
