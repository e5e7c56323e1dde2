/*
 * Shows a confirmation dialog with an empty second argument, passing AirtimeConfirmed for this
 * fragment and activity; the fragment must be attached for requireContext.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity

class ShowAirtimeConfirmation(
  private val fragment: PaybyTigoPesaFragment
) : (MainActivity) -> Unit by { activity ->
  activity.showDialog(
    ConfirmationDialog(
      fragment.requireContext(),
      "",
      AirtimeConfirmed(fragment, activity)
    )
  )
}
