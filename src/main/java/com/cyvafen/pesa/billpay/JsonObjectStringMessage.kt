/*
 * Produces a message by rendering the wrapped JSONObject with toString each time it is invoked.
 */
package com.cyvafen.pesa.billpay

import org.json.JSONObject

internal class JsonObjectStringMessage(private val jsonObj: JSONObject) : () -> String {
    override fun invoke(): String = jsonObj.toString()
}
