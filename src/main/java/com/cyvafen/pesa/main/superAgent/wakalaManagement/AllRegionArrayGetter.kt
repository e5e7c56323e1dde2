/*
 * Pulls the "All_Region" array from the services' region object; getJSONArray throws JSONException
 * if that key is absent.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

import org.json.JSONArray

object AllRegionArrayGetter : (Services) -> JSONArray {
    override fun invoke(services: Services): JSONArray {
        return services.getAllRegionObject.getJSONArray("All_Region")
    }
}
