/*
 * When invoked, stores the request type "Agent" through the Services preferences.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object CreateEntityDetailsSaveAgentRequestType : (Services) -> Unit by { services ->
    services.preferences.saveRequestType("Agent")
}
