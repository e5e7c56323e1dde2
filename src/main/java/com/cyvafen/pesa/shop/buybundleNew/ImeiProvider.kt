/*
 * Reads the stored IMEI from preferences each time the lambda is invoked with a Services instance.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

val retrieveIMEI = {services: Services ->  services.preferences.retrieveIMEI() }
