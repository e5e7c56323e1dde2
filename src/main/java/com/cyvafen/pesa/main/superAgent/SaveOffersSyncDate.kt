/*
 * Stamps the offers sync date in preferences with the current time from getCurrentTime.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

val SaveOffersSyncDate: (v: Services) -> Unit =
    { v -> v.preferences.saveOffersSyncDate(getCurrentTime())}
