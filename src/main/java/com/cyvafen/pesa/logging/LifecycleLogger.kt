/*
 * Once registered as an application's lifecycle callbacks, it writes one debug line per activity
 * callback. Every line uses a view-layer tag refined by tag.method with the callback's name, and
 * its message is the activity's simple class name.
 */
package com.cyvafen.pesa.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug

/**
 * Logs each activity lifecycle step.
 */
class LifecycleLogger : Application.ActivityLifecycleCallbacks {
    /**
     * Built once with this instance, so all seven callbacks share one base tag and only the method
     * name changes.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * The message goes to logDebug as a lambda, so reading the class name is left to logDebug.
     */
    private fun log(activity: Activity, step: String) = logDebug(tag.method(step)) { activity.javaClass.simpleName }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "onActivityCreated")
    override fun onActivityStarted(activity: Activity) = log(activity, "onActivityStarted")
    override fun onActivityResumed(activity: Activity) = log(activity, "onActivityResumed")
    override fun onActivityPaused(activity: Activity) = log(activity, "onActivityPaused")
    override fun onActivityStopped(activity: Activity) = log(activity, "onActivityStopped")
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "onActivitySaveInstanceState")
    override fun onActivityDestroyed(activity: Activity) = log(activity, "onActivityDestroyed")
}
