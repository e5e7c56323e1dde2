package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

/**
 * Opens "My Registration Details".
 */
internal val OpenRegistrationDetails: MainActivity.() -> Unit = {
    navigator.goTo(getString(R.string.api_name_my_registration_details), null, false)
}
