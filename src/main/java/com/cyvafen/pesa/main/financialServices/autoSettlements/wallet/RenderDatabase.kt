/*
 * Returns the Database instance held by the given Services.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

val RenderDatabase: (Services) -> Database = { it.database }
