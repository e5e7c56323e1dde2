/*
 * Returns the content resolver of the given MainActivity; MFSAgentInteractorFactory passes this
 * selector to fragment.fromMainActivity.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.ContentResolver

import com.cyvafen.pesa.main.MainActivity

internal object CreatePresenterContentResolverSelector: (MainActivity) -> ContentResolver {
    override fun invoke(activity: MainActivity) = activity.contentResolver
}
