/*
 * True only when the super-agent flag is exactly true, so null counts as false.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object SuperAgentLookup : (Services) -> Boolean {
    override fun invoke(services: Services) = (services.getIsSuperAgent == true)
}
