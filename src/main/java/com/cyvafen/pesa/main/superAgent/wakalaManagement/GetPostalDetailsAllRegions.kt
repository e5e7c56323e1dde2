/*
 * Reads the All_Region array from the shared region object in Services; getJSONArray throws
 * JSONException when the key is absent or holds no array.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

import org.json.JSONArray

internal object GetPostalDetailsAllRegions: (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
