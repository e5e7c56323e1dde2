/*
 * When invoked, records the request type "App" in the Services preferences, returning Unit.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object UpdateEntityDetailsSaveAppRequestType : (Services) -> Unit by { services ->
    services.preferences.saveRequestType("App")
}
