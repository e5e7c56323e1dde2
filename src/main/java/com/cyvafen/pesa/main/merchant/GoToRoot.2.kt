package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

/**
 * This passes 0 to goToRoot, which sends the navigator back to its root.
 */
val GoToRoot = { activity: MainActivity ->
    activity.navigator.goToRoot(0)
}
