/*
 * Looks up the main activity's CustomViewPager by the viewPager id and turns its paging on.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.shop.CustomViewPager

internal object ShowMainScreenEnablePaging : (MainActivity) -> Unit by ({
  it.findViewById<CustomViewPager>(R.id.viewPager)
      .setPagingEnabled(true)
})
