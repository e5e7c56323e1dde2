/*
 * Returns the "District_Ward" array from the services' ward object; getJSONArray throws
 * JSONException if the key is missing or is not an array.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

import org.json.JSONArray

object WardArrayGetter : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getWardObject.getJSONArray("District_Ward")
    }
}
