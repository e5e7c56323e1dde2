/*
 * Lists entity types with their type strings. MFS_AGENT, DIPLOMAT_INSTITUTION and SUPER_AGENT have
 * space-separated values here, not underscores.
 */
package com.cyvafen.pesa.main.merchant

enum class ENTITY_TYPE(val type:String) {
    MERCHANT("MERCHANT"),
    WAKALA("WAKALA"),
    INSTITUTION("INSTITUTION"),
    CORPORATE("CORPORATE"),
    MFS_AGENT("MFS AGENT"),
    DIPLOMAT_INSTITUTION("DIPLOMAT INSTITUTION"),
    SUPER_AGENT("SUPER AGENT")
}
