/*
 * Exposes Services::database as a function from Services to its Database.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.database.Database

object GoToStepDatabase : (Services) -> Database by Services::database
