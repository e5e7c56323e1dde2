/*
 * Asks the activity's navigator to go to the destination named by the malipo fragment string
 * resource.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToMalipoFragment : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) {
    with(mainActivity.navigator) {
      // The name is read from resources on each call, and the second argument is always null.
      goTo(mainActivity.getString(R.string.api_name_malipo_fragment), null)
    }
  }
}
