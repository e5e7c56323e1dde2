/*
 * Function object returning the nullable getIsSuperAgent value from Services.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

private object IsSuperAgentFlag : Function1<Services, Boolean?> {
    override fun invoke(services: Services) = services.getIsSuperAgent
}
