/*
 * Returns the given MainActivity's content resolver; its body is the same as
 * CreatePresenterContentResolverSelector.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.ContentResolver

import com.cyvafen.pesa.main.MainActivity

internal object EntityDetailsContentResolverSelector: (MainActivity) -> ContentResolver {
    override fun invoke(activity: MainActivity) = activity.contentResolver
}
