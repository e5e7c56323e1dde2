package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.ComingSoonDialog
import kotlin.jvm.internal.Lambda

/**
 * Creates a fresh ComingSoonDialog with the activity on each call.
 */
internal object ShowComingSoonDialog : Lambda<Unit>(1), (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.showDialog(ComingSoonDialog(activity))
    }
}
