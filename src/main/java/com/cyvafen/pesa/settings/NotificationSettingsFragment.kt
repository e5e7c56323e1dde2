/*
 * Builds a notification settings screen with two rows, push and transactional, that reuse one row
 * layout: each row gets an icon, a title, a description and a switch. Each switch is first set
 * from the stored preference, and only then gets a listener that saves changes. Turning the push
 * switch off unsubscribes from two Firebase topics, and turning it on asks the main activity to
 * subscribe. The presenter is built lazily once and handed out whatever state is passed in, saved
 * state is parsed by the shared parser, and the toolbar is set up on every resume.
 */
package com.cyvafen.pesa.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class NotificationSettingsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Being lazy, the same instance, built with the main-thread scheduler, is returned on every
     * createPresenter call, and the saved state argument is ignored.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Each access returns a new lambda that parses the string with the shared parser, using an
     * anonymous TypeReference as the target type.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.notification_settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both rows use the same child ids, so every lookup first finds the row container and
        // searches inside it; a lookup on the root alone would return the first matching child
        // found.
        requireView()
                .findViewById<View>(R.id.pushNotification)
                .findViewById<ImageView>(R.id.notificationIcon)
                .setImageDrawable(requireContext().let { ContextCompat.getDrawable(it, R.drawable.ic_push_notification) })

        requireView()
                .findViewById<View>(R.id.pushNotification)
                .findViewById<TextView>(R.id.notificationTitle)
                .setText(getString(R.string.notification))

        requireView()
                .findViewById<View>(R.id.pushNotification)
                .findViewById<TextView>(R.id.notificationDesc)
                .setText(getString(R.string.notification_settings_description))

        val pushSwitchCompat: SwitchCompat = requireView()
                .findViewById<View>(R.id.pushNotification)
                .findViewById(R.id.notificationSwitch)

        val pushNotificationAllowed = fromServices {
            preferences.retrievePushNotification()
        }

        // This is set before the listener is attached below, so restoring the stored value neither
        // changes topic subscriptions nor saves the preference again.
        pushSwitchCompat.isChecked = pushNotificationAllowed

        requireView()
                .findViewById<View>(R.id.pushNotification)
                .findViewById<SwitchCompat>(R.id.notificationSwitch)
                .setOnCheckedChangeListener { _, checked ->
                    if (!checked) {
                        // Unchecking unsubscribes from the EN and SW topics as separate tasks, and
                        // the preference is saved as false at once without waiting for either task
                        // to finish.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(MainActivity.notificationTopicForEN()).addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                MainActivity.notificationTopicForEN()
                            }
                        }
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(MainActivity.notificationTopicForSW()).addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                MainActivity.notificationTopicForSW()
                            }
                        }
                        fromServices {
                            preferences.savePushNotification(false)
                        }
                    } else {
                        // Subscribing is handed to the main activity, and true is saved right
                        // after without depending on how the subscription turns out.
                        fromMainActivity {
                            notificationSubscribeToTopic()
                        }
                        fromServices {
                            preferences.savePushNotification(true)
                        }
                    }
                }

        requireView()
                .findViewById<View>(R.id.transaction)
                .findViewById<ImageView>(R.id.notificationIcon)
                .setImageDrawable(requireContext().let { ContextCompat.getDrawable(it, R.drawable.ic_transaction) })

        requireView()
                .findViewById<View>(R.id.transaction)
                .findViewById<TextView>(R.id.notificationTitle)
                .setText(getString(R.string.transaction))

        requireView()
                .findViewById<View>(R.id.transaction)
                .findViewById<TextView>(R.id.notificationDesc)
                .setText(getString(R.string.transaction_settings_description))

        // As with the push row, the stored value is applied before the listener below is attached,
        // so binding does not trigger a save.
        requireView()
                .findViewById<View>(R.id.transaction)
                .findViewById<SwitchCompat>(R.id.notificationSwitch)
                .isChecked = fromServices {
            preferences.retrieveTransactionalNotification()
        }

        requireView()
                .findViewById<View>(R.id.transaction)
                .findViewById<SwitchCompat>(R.id.notificationSwitch)
                .setOnCheckedChangeListener { _, checked ->
                    fromServices {
                        preferences.saveTransactionalNotification(checked)
                    }
                }
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume reapplies the title and back arrow, with SELFCARE_TAB selected, each
        // time this screen comes back to the foreground.
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    title = getString(R.string.notification_settings),
                    showBackArrow = true
            ), Navigator.SELFCARE_TAB)
        }
    }
}
