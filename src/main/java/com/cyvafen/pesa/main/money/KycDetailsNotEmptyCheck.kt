/*
 * Reports whether the stored retrieveipokycdetails value has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object KycDetailsNotEmptyCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.preferences.retrieveipokycdetails().isNotEmpty()
}
