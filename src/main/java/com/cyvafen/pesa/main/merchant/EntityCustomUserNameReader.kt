/*
 * Reads the entity custom user name from Services, not from preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object EntityCustomUserNameReader : (Services) -> String {
    override fun invoke(services: Services): String = services.getEntityCustomUserName
}
