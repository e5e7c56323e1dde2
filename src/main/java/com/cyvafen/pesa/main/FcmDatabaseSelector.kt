package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

/**
 * Public, unlike the other sources here, and returns the services database as is, possibly null.
 */
object FcmDatabaseSelector : (Services)-> Database?{
    override fun invoke(services:Services):Database?{
        return services.database
    }
}
