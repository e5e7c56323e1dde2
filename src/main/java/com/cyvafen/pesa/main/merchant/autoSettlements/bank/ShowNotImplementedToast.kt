/*
 * Shows a short "Not implemented" toast using the fragment's context, not the activity argument,
 * so requireContext() throws unless the fragment is attached.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import android.widget.Toast
import com.cyvafen.pesa.main.MainActivity

internal class ShowNotImplementedToast(private val fragment: AutoBankSettlementsFragment) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) =
        Toast.makeText(fragment.requireContext(), "Not implemented", Toast.LENGTH_SHORT).show()

}
