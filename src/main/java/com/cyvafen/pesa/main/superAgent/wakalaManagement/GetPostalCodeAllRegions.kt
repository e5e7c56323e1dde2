/*
 * Reads the All_Region array from the region object held by Services; org.json's getJSONArray
 * throws JSONException if that key is missing or not an array.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

import org.json.JSONArray

internal object GetPostalCodeAllRegions: (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
