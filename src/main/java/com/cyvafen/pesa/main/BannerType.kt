/*
 * Lists the two banner kinds, each holding its own name as text.
 */
package com.cyvafen.pesa.main

enum class BannerType(val type: String) {
    IMAGE("IMAGE"),
    TEXT("TEXT")
}
