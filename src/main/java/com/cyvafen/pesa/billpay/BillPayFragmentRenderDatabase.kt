/*
 * Hands back the Database instance held by the given Services object.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

internal object BillPayFragmentRenderDatabase : (
    Services
) -> Database {
  override fun invoke(
      it: Services
  ): Database {
    return it.database
  }
}
