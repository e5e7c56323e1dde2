/*
 * Returns true while the Services getisRefferPopUpDisplayed flag is false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object IsRefferPopUpNotDisplayed : Query<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return !services.getisRefferPopUpDisplayed
    }
}
