/*
 * Takes a MainActivity and returns its Android ContentResolver from contentResolver.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.ContentResolver
import com.cyvafen.pesa.main.MainActivity

private object ContentResolverSelector : (MainActivity) -> ContentResolver by {
    it.contentResolver
}
