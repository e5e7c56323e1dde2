/*
 * Models a named favorite that renames by returning a new E.
 */
package com.cyvafen.pesa.domain.favorites

interface Favorite<out E> {

    val name: String

    fun withUpdatedName(content: String): E
}
