/*
 * Returns the Database held by the given Services instance.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object DatabaseProvider : (Services) -> Database by { it.database }
