/*
 * Row type codes; Parent reports PARENT as its itemType.
 */
package com.cyvafen.pesa.favorites

const val PARENT = 0
const val CHILD = 1
