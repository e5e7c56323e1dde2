package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves merchant entity custom username
 *
 * @param   services       Services
 *
 * @return  String
 */
internal object RetrieveEntityCustomUserName : (Services) -> String {
    /**
     * Reads a property held on Services, not the preferences directly.
     */
    override fun invoke(services: Services): String = services.getEntityCustomUserName
}
