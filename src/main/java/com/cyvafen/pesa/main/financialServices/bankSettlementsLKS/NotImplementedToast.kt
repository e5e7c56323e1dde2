/*
 * Shows a short "Not implemented" toast through the fragment's context and ignores the
 * MainActivity argument. The fragment must be attached, because requireContext throws otherwise.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.widget.Toast
import com.cyvafen.pesa.main.MainActivity

class NotImplementedToast(
    private val fragment: BankSettlementsFragment
) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        Toast.makeText(fragment.requireContext(), "Not implemented", Toast.LENGTH_SHORT).show()
    }
}
