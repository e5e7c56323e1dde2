/*
 * On click, passes the fragment and a ReverseDialogLauncher bound to this listener to
 * inMainActivity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.view.View

import com.cyvafen.pesa.inMainActivity

internal class ReverseClickListener(val fragment: PersonalinformationFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        inMainActivity(fragment, ReverseDialogLauncher(this))
    }
}
