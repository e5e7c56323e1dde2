/*
 * Loads the user's personal information through PersonalinfoInteractorClass and keeps the answer
 * in the shared accountResonseCache along with an end time and a saved time. getKYCDetails builds
 * the interactor from the services, observes its result on the main thread, and routes it to
 * handleKYCResults or handleKYCError. The interactor's two callbacks drive navigation in
 * MainActivity. handleKYCError re-authenticates on session errors and then calls getKYCDetails
 * again, so the fetch repeats for as long as each retry fails with a session message.
 */
package com.cyvafen.pesa.main.money

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.CompareOnlyDates
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.MarqueeView
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.OfferData
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentDateAndTime
import com.cyvafen.pesa.getCurrentDate
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.main.QRTileNew
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.adapter.MoneyFragmentOffersAdapter
import com.cyvafen.pesa.main.displayBanners
import com.cyvafen.pesa.main.getBannerDetails
import com.cyvafen.pesa.main.kinara.BannerItemsAdapter
import com.cyvafen.pesa.main.kinara.KinaraItemsAdapter
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.notifications.FCMNotificationRepository
import com.cyvafen.pesa.main.notifications.PushNotificationInteractor
import com.cyvafen.pesa.main.selfcare.SelfCareFunctions
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setColorToDrawable
import com.cyvafen.pesa.shareText
import com.cyvafen.pesa.show
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import com.cyvafen.pesa.tooltip.ToolTips
import com.cyvafen.pesa.views.ImageSliderAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.text.Charsets
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Members of MoneyFragment from another version of the app: the KYC details call and its handlers,
 * which open a card tab, a settings tab and the Tigo app screen of another version's tab bar
 * (Navigator.CARD_TAB, SETTINGS_TAB, launchPrivacyPolicy; MainActivity.switchToTab,
 * switchToTabWithoutCards, openTigoAppScreen, toolBarTitle). Nothing in this version starts them
 * (getKYCDetails is called only from its own error handler) and those names exist nowhere here,
 * so this file stays out of the build (build-excludes.txt).
 */
class MoneyFragment {

    /**
     * Each call builds a new interactor and starts a new subscription, so every call, including
     * the retry from handleKYCError, runs a fresh request.
     */
    private fun getKYCDetails() {
        if(fromServices { getCachedParameters.isEnableRnE == true }&&
            fromServices { preferences.retrieveToken().equals("IsAuthenticationSuccess") } &&
            fromServices { accountResonseCache.sessionToken != null } && fromServices { accountResonseCache.mResponse != null } &&
            fromServices { accountResonseCache.cacheEndTime != null } && fromServices { accountResonseCache.savedTime != null }
            && CompareDates(fromServices {accountResonseCache.cacheEndTime }!!, fromServices { accountResonseCache.savedTime }!!) <= 0
        )
        {

        }
        // On success the card tab opens when MFS card is enabled, otherwise settings and the Tigo
        // app screen. On failure checkLogOut is set and a failure dialog is shown.
        fromServices {
            // Read from an integer resource and passed as the interactor's last constructor
            // argument.
            val pinLength = resources.getInteger(R.integer.pinLength)
            // The two lambdas are callbacks handed to the interactor, and they run only when the
            // interactor calls them.
            PersonalinfoInteractorClass(preferences, api,getCachedParameters.supportedLocales,{

                // Set before either branch runs, so the flag is already true whichever tab opens
                // next.
                fromMainActivity { Navigator.launchPrivacyPolicy = true }
                // The cached isEnableMFSCard flag alone picks the branch; false leads to the
                // settings tab.
                if(fromServices { isEnableMFSCard })
                {

                    // The title comes from the application context's resources and is set before
                    // switchToTab runs.
                    fromMainActivity { toolBarTitle = getApplicationContext().getString(R.string.tigopesakadi) }
                    fromMainActivity {switchToTab(Navigator.CARD_TAB)}
                }
                else
                {

                    // Both steps run in one MainActivity block: it switches to the settings tab
                    // first and opens the next screen after that.
                    inMainActivity {
                        switchToTabWithoutCards(Navigator.SETTINGS_TAB)

                        openTigoAppScreen()
                    }
                }

            },{ preferences.checkLogOut = true; inMainActivity { showFailedDialog() } }, pinLength)
        }.getKYCDetails().observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleKYCResults, this::handleKYCError)

    }

    /**
     * A null response is ignored. The whole response is cached even when its inner mResponse is
     * null, but the two times are written only when mResponse is present, so a reply without it
     * leaves the earlier times in place.
     */
    private fun handleKYCResults(allOffer: PersonalinfoResponse?) {
        if (allOffer != null) {
            fromServices { accountResonseCache.mResponse = allOffer }
            if (allOffer.mResponse != null)
            {
                // accountSyncTime must be non-null here; there is no default as there is for buy
                // bundles.
                fromServices { accountResonseCache.cacheEndTime =  getCurrentDateAndTime(fromServices { getCachedParameters.accountSyncTime }!!) }
                // savedTime holds the current time and cacheEndTime the value
                // getCurrentDateAndTime derives from accountSyncTime; these are the two times the
                // opening check in getKYCDetails passes to CompareDates.
                fromServices { accountResonseCache.savedTime = getCurrentTime() }

            }
        }
    }

    /**
     * HTTP errors are only logged. Any other error whose message contains "session" in any case,
     * for example "Session expired", triggers re-authentication while the fragment has a context.
     * Every other error, such as one with a null message, is dropped.
     */
    private fun handleKYCError(t: Throwable) {
        // Checked first, so an HTTP error is never retried even if its message mentions a session.
        if (t is HttpException) {
            Log.e("Error", "HTTP Exception")
        } else if (t.message != null && context != null && t.message.toString()
                .contains("session", ignoreCase = true)
        ) {
            // session expired: re-authenticate and retry
            fromServices {
                // Authenticates again with the stored MSISDN; if this call fails, its empty error
                // handler ends the chain with no retry.
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        preferences.saveToken(response.sessionToken!!)
                        // The new token is saved before the retry so that the repeated call can
                        // read it from preferences.
                        getKYCDetails()
                    }, { })
            }
        }
    }
}
