/*
 * Shared view-type constants, plus a ViewGroup helper that inflates a layout with this group as
 * parent, unattached by default.
 */
@file:JvmName("UserManageAdapterKt")

package com.cyvafen.pesa.main.merchant.userManagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

const val CHILD = 1
const val PARENT = 0

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
