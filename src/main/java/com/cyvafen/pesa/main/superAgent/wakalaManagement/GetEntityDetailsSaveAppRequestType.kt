/*
 * When invoked, saves the request type "App" into the Services preferences.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object GetEntityDetailsSaveAppRequestType : (Services) -> Unit by { services ->
    services.preferences.saveRequestType("App")
}
