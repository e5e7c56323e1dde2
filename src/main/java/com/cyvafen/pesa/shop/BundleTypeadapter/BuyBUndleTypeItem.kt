package com.cyvafen.pesa.shop.BundleTypeadapter

/**
 * One bundle category of the buy-bundle screens' category list: its shown title and the name it
 * is looked up by (both the offer group's sub-product name).
 */
data class BuyBUndleTypeItem(val title: String?, val name: String?)
