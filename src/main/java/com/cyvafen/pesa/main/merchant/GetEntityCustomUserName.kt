/*
 * Returns the entity custom user name held by the given services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetEntityCustomUserName : (Services) -> String {
    override fun invoke(services: Services) =
            services.getEntityCustomUserName
}
