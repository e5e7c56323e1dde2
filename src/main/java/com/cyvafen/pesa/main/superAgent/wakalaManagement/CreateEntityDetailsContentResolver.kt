/*
 * Callable object returning the ContentResolver of a given MainActivity, on each invocation.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.ContentResolver

import com.cyvafen.pesa.main.MainActivity

object CreateEntityDetailsContentResolver : (MainActivity) -> ContentResolver by {
    it.contentResolver
}
