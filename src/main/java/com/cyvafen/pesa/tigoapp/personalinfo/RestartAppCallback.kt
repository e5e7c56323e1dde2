/*
 * Zero-argument callback given to the interactor that runs RestartAppAction through the fragment's
 * MainActivity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.inMainActivity

class RestartAppCallback(private val fragment: PersonalInformationFragment) : () -> Unit {
    override fun invoke() = fragment.inMainActivity(RestartAppAction)
}
