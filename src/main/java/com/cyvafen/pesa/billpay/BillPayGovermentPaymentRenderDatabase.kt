/*
 * Returns the Database held by Services, exposed as a function so callers can take it from any
 * Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object BillPayGovermentPaymentRenderDatabase : (Services) -> Database {
   override fun invoke(services: Services): Database {
      return services.database
   }
}
