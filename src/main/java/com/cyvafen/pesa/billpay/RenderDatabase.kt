/*
 * Returns the Database instance that the given Services holds.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

val RenderDatabase: (Services) -> Database =
    { services ->
        services.database
    }
