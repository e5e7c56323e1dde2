/*
 * Inflates a layout with this group supplying layout params, unattached unless attachToRoot is
 * true.
 */
package com.cyvafen.pesa.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
