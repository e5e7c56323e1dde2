/*
 * Inflates layouts for the adapter's rows and defines the view-type codes the adapter compares
 * itemType against.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
const val PARENT = 0
const val CHILD = 1
