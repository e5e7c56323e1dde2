/*
 * Restarts the given MainActivity through the restart extension function, as a stateless reusable
 * callback.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restart

internal object RestartActivityAction : (MainActivity) -> Unit {
  override fun invoke(activity: MainActivity) {
    activity.restart()
  }
}
