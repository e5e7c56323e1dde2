/*
 * Reports a credit score as cached whenever the stored value is not "0", which is the value
 * ClearNivusheCache writes.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services

object NivusheCreditScoreCached: (Services)->Boolean {
    override fun invoke(services: Services) = services.getCachedNivusheCreditScore != "0"
}
