/*
 * Lists entity owner kinds with their type strings. Each value equals its constant name except
 * NIDA_SPACE_ONLY, whose value has a space instead of an underscore.
 */
package com.cyvafen.pesa.main.merchant

enum class ENTITY_OWNER_TYPE(val type:String) {
    MERCHANT("MERCHANT"),
    INDIVIDUAL("INDIVIDUAL"),
    MACHINGA("MACHINGA"),
    NIDA_ONLY("NIDA_ONLY"),
    NIDA_SPACE_ONLY("NIDA ONLY"),
    WAKALA("WAKALA"),
    MFS_AGENT("MFS_AGENT"),
    SUPER_AGENT("SUPER_AGENT"),
    INSTITUTION("INSTITUTION"),
    CORPORATE("CORPORATE"),
    DIPLOMAT_INSTITUTION("DIPLOMAT_INSTITUTION")
}
