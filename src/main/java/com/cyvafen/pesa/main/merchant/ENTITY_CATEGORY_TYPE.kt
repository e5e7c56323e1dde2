/*
 * Lists entity categories, each with a type string; three of them use a space where the constant
 * name has an underscore.
 */
package com.cyvafen.pesa.main.merchant

enum class ENTITY_CATEGORY_TYPE(val type:String) {
    MERCHANT("MERCHANT"),
    INSTITUTION("INSTITUTION"),
    CORPORATE("CORPORATE"),
    MFS_AGENT("MFS AGENT"),
    DIPLOMAT_INSTITUTION("DIPLOMAT INSTITUTION"),
    SUPER_AGENT("SUPER AGENT")
}
