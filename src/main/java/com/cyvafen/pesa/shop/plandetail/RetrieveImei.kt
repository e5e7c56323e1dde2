/*
 * Reads the IMEI string kept in the services' preferences.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object RetrieveImei : (Services) -> String by { it.preferences.retrieveIMEI() }
