/*
 * Calls CalledFromTigo with false on the services each time it is invoked.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ShowMainScreenResetCalledFromTigo : (Services) -> Unit by ({ it.CalledFromTigo(false) })
