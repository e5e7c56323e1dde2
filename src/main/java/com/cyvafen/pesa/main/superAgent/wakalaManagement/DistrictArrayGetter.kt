/*
 * Returns the "Region_District" array from the services' region object; getJSONArray throws
 * JSONException when the key is missing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

import org.json.JSONArray

object DistrictArrayGetter : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getRegionObject.getJSONArray("Region_District")
    }
}
