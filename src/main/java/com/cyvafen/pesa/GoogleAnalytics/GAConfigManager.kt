/*
 * Sends Google Analytics hits for the app, each call gated by a flag read through fromServices
 * from cached parameters. Every method reads the context stored at construction and does nothing
 * if it is null. It then checks the flag, gets the GoogleAnalytics singleton and builds a fresh
 * Tracker from the global_tracker XML config with advertising-ID collection on. Finally it sets
 * fields and, in all but setCurrentScreen, sends one hit. The two logEventTrigger overloads and
 * logUserId also return early when SDK_INT is above 30.
 */
package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context
import android.os.Build
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

class GAConfigManager(_mcontext: Context): GAConfig
{

    // Assigned once in init; methods reach it through context?.also, so a null value turns every
    // call into a no-op.
    private var context: Context? = null


    init {
        this.context = _mcontext
    }

    override fun logEvent(eventCategory: String, date: String, _mcontext: Context, userID: String){
        context?.also {
          // If gaTriggers is null when the lambda is evaluated, the !! throws NullPointerException
          // rather than skipping tracking; a false result skips everything below.
          if (fromServices(it) { getCachedParameters.gaTriggers!! }){
            val mGA: GoogleAnalytics = GoogleAnalytics.getInstance(context!!)
            // newTracker returns a new Tracker each call, so settings made here apply only to the
            // hit sent from this method.
            val mTracker: Tracker = mGA.newTracker(R.xml.global_tracker)
            mTracker.enableAdvertisingIdCollection(true)
            // The same value goes out both as the installer ID and as custom dimension 5.
            mTracker.setAppInstallerId(eventCategory)
            mTracker.setScreenName("OnBoarding") //this is for the screen meaning which screen is generating the event
              // Category and action are fixed literals, so every call reports the same event and
              // differs only in dimensions 1 (userID) and 5 (eventCategory).
              mTracker.send(
                  HitBuilders.EventBuilder()
                      .setCategory("TigoPesa Launch") // Event category (required)
                      .setAction("OnLaunch") // Event action (required)
                      .setCustomDimension(1, userID)
                      .setCustomDimension(5, eventCategory)
                      .build()
              )
          }
        }
    }

    // Like logEvent, but the caller supplies the screen, action and category. For example, SDK_INT
    // 31 sends nothing, while 30 sends if the flag is true.
    override fun logEventTrigger(
            installerid: String,
            date: String,
            _mcontext: Context,
            userID: String,
            screen: String,
            action: String,
            category: String
    )
    {
        context?.also {
            // make sure we're only live broadcasting to android versions older than 31
            if(Build.VERSION.SDK_INT <= 30) {
                if (fromServices(it) { getCachedParameters.gaTriggers!! }) {
                    val mGA: GoogleAnalytics = GoogleAnalytics.getInstance(context!!)
                    val mTracker: Tracker = mGA.newTracker(R.xml.global_tracker)
                    mTracker.enableAdvertisingIdCollection(true)
                    mTracker.setAppInstallerId(installerid)
                    mTracker.setScreenName(screen) //this is for the screen meaning which screen is generating the event

                    mTracker.send(
                        HitBuilders.EventBuilder()
                            .setCategory(category) // Event category (required)
                            .setAction(action) // Event action (required)
                            .setCustomDimension(1, userID)
                            .setCustomDimension(5, installerid)
                            .build()
                    )
                }
            }
        }
    }

    // Overload without a category parameter; the category is fixed to a literal, and the caller's
    // action and screen are used.
    override fun logEventTrigger(
            installerid: String,
            date: String,
            _mcontext: Context,
            userID: String,
            screen: String,
            action: String,
    )
    {
        context?.also {
            if (Build.VERSION.SDK_INT <= 30) {
            if (fromServices(it) { getCachedParameters.gaTriggers!! }){
                val mGA: GoogleAnalytics = GoogleAnalytics.getInstance(context!!)
                val mTracker: Tracker = mGA.newTracker(R.xml.global_tracker)
                mTracker.enableAdvertisingIdCollection(true)
                mTracker.setAppInstallerId(installerid)
                mTracker.setScreenName(screen) //this is for the screen meaning which screen is generating the event

                mTracker.send(
                    HitBuilders.EventBuilder()
                        .setCategory("Tigo Pesa") // Event category (required)
                        .setAction(action) // Event action (required)
                        .setCustomDimension(1, userID)
                        .setCustomDimension(5, installerid)
                        .build()
                )
            }
          }
        }
    }

    // Applies the flag check but not the SDK limit, and only sets the screen name on a newly built
    // tracker.
    override fun setCurrentScreen(_mcontext: Context, screenName: String){
        context?.also {
            if (fromServices(it) { getCachedParameters.gaTriggers!! }){
                val mGA: GoogleAnalytics = GoogleAnalytics.getInstance(context!!)
                val mTracker: Tracker = mGA.newTracker(R.xml.global_tracker)
                mTracker.enableAdvertisingIdCollection(true)
                mTracker.setScreenName(screenName) //this is for the screen meaning which screen is generating the event

            }
        }
    }

    // Sends a screen-view hit carrying only custom dimension 1; no screen name or installer ID is
    // set on this tracker.
    override fun logUserId(userID: String){
        context?.also {
            if(Build.VERSION.SDK_INT <= 30) {
                if (fromServices(it) { getCachedParameters.gaTriggers!! }) {
                    val mGA: GoogleAnalytics = GoogleAnalytics.getInstance(context!!)
                    val mTracker: Tracker = mGA.newTracker(R.xml.global_tracker)
                    mTracker.enableAdvertisingIdCollection(true)

                    mTracker.send(
                        HitBuilders.ScreenViewBuilder()
                            .setCustomDimension(1, userID)
                            .build()
                    )
                }
            }
        }
    }

}
