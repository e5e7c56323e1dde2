/*
 * Gives each error category its fixed string code.
 */
package com.cyvafen.pesa

enum class ErrorStatus(val code: String) {
	ENGRAFI("GEN000"),
	SERVER("GEN001")
}
