/*
 * Opens the virtual-card create screen through the activity's navigator; it ignores its Services
 * argument and is visible only inside this file.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

private class ValidityDaysCreateNavigate(
    private val activity: MainActivity
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_virtual_card_create), null, false
        )
    }
}
