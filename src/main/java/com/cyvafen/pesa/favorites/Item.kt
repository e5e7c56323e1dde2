/*
 * Lets list entries report a row type, so PARENT and CHILD rows can be told apart.
 */
package com.cyvafen.pesa.favorites

interface Item {
    val itemType: Int
}
