/*
 * Shows a short "Not implemented" toast using the fragment's context, and requireContext throws if
 * the fragment is detached.
 */
package com.cyvafen.pesa.billpay

import android.widget.Toast

import com.cyvafen.pesa.main.MainActivity

private class NotImplementedToast(private val fragment: BillPayFragment) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        Toast.makeText(fragment.requireContext(), "Not implemented", Toast.LENGTH_SHORT).show()
    }
}
