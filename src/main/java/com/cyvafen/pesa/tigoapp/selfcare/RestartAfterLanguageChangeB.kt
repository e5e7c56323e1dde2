/*
 * Restarts the given MainActivity through the imported restart extension; the body is the same as
 * variant A.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.restart

object RestartAfterLanguageChangeB: (MainActivity)->Unit {
    override fun invoke(mainActivity: MainActivity) = mainActivity.restart()
}
