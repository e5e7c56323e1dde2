/*
 * Runs as a standalone entry point that prints the decrypt result for one fixed string to standard
 * output.
 */
package com.cyvafen.pesa

object TestFav {
    @JvmStatic
    fun main(args: Array<String>) {
        println("Test Fav: " + decrypt("j5IvlMl+dhX1WYXuHfj5vw=="))
    }
}
