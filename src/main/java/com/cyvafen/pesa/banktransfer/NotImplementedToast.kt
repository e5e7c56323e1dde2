/*
 * Shows a short "Not implemented" toast, taking its context from the fragment through
 * requireContext, which throws when the fragment is detached.
 */
package com.cyvafen.pesa.banktransfer

import android.widget.Toast
import com.cyvafen.pesa.main.MainActivity

class NotImplementedToast(private val fragment: BankTransferFragment) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        Toast.makeText(fragment.requireContext(), "Not implemented", Toast.LENGTH_SHORT).show()
    }
}
