/*
 * Returns the token read from Services preferences via retrieveToken(), typed as nullable String.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object TokenSelector : (Services) -> String? by {
    it.preferences.retrieveToken()
}
