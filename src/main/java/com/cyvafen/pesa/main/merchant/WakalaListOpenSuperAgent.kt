/*
 * Asks the main activity's navigator to go to the screen named by the super-agent API name string,
 * with a null argument and false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import kotlin.jvm.internal.Lambda

internal object WakalaListOpenSuperAgent : Lambda<Unit>(1),
    Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_super_agent),
            null,
            false
        )
    }
}
