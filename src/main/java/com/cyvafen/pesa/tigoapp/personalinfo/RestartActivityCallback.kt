/*
 * Zero-argument callback that runs RestartActivityAction against the fragment's MainActivity
 * through inMainActivity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.inMainActivity

class RestartActivityCallback(private val fragment: PersonalInformationFragment) : () -> Unit {
    override fun invoke() = fragment.inMainActivity(RestartActivityAction)
}
