/*
 * Declares the analytics calls for recording the current screen, events and the user id, plus two
 * logEventTrigger overloads, one of which also takes a category.
 */
package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context

interface GAConfig {

    fun setCurrentScreen(_mcontext: Context, screenName: String)
    fun logEvent(eventCategory: String, eventAction: String, _mcontext: Context, userID: String)
    fun logUserId(userID: String)
    fun logEventTrigger(installerid: String, date: String, _mcontext: Context, userID: String, screen: String, action: String)
    fun logEventTrigger(installerid: String, date: String, _mcontext: Context, userID: String, screen: String, action: String, category: String)

}
