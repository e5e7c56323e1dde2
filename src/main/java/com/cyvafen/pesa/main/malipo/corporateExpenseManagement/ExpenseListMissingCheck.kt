/*
 * Reports true only when Services holds no cached expense list.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object ExpenseListMissingCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.cachedExpenseList == null
}
