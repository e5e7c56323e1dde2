/*
 * Takes a Services instance and returns the Database held in its database property.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

private object DatabaseSelector : (Services) -> Database by {
    it.database
}
