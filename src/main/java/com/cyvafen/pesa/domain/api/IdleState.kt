/*
 * ApiState subtype without data, giving a fixed string form when printed.
 */
package com.cyvafen.pesa.domain.api

class IdleState : ApiState() {
    override fun toString(): String {
        return "IdleState()"
    }
}
