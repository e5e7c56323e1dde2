/*
 * Lambda that returns the merchant active status period kept in the Services preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

val RetrieveMerchantActiveStatusPeriod = { services: Services ->
    services.preferences.retrieveMerchantActiveStatusPeriod()
}
