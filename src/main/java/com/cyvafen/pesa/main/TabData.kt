/*
 * Holds one main-screen tab's label plus its normal and selected icons.
 */
package com.cyvafen.pesa.main

import android.graphics.drawable.Drawable

class TabData(val name: String, val icon: Drawable, val iconSelected: Drawable)
