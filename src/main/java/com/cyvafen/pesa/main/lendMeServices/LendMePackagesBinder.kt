/*
 * Fills a package card view by writing the LendMePackages bandName into its card_name text view.
 */
package com.cyvafen.pesa.main.lendMeServices

import android.view.View
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.LendMePackages

object LendMePackagesBinder: (View, LendMePackages) -> Unit {

    override fun invoke(setup: View, viewState: LendMePackages) {
        setup.findViewById<TextView>(R.id.card_name).text = viewState.bandName
    }
}
