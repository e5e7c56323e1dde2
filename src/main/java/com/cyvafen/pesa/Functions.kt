/*
 * Shared top-level helpers and Kotlin extensions for the app's screens: view visibility and
 * ViewAnimator paging, access to the app-wide Services object and the hosting MainActivity,
 * launching dialer, store, browser, social and share intents, telephony and SIM lookups guarded by
 * READ_PHONE_STATE, date arithmetic and formatting with SimpleDateFormat, Jackson-plus-AES
 * serialization, and styled alert dialogs built from inflated layouts. Most feature code reaches
 * shared state through fromServices, which casts the application context to TigoApplication, so
 * these helpers assume that application class. The dialog helpers read the stored full name,
 * language, cached parameters and feature flags through that same path. They optionally call
 * inMainActivity to hide the keyboard, which throws unless the Context is MainActivity itself. The
 * top-level FACEBOOK_URL and FACEBOOK_PAGE_ID vars are read at call time by getFacebookPageURL, so
 * changing them changes later links.
 */
package com.cyvafen.pesa

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewAnimator

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.common.RootUtils
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.billpay.FavoritableCachedCompany
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.ValidatableFieldSubmission
import com.cyvafen.pesa.main.ticketing.Translations
import com.cyvafen.pesa.onboarding.OnboardingActivity
import com.cyvafen.pesa.preferences.UserPreferences

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.system.exitProcess

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.HttpException

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

import unnamed.sanitizePhoneNumber

/**
 * Uses the legacy "vnd.android-dir/mms-sms" MIME type with the "address" and "sms_body" extras so
 * a messaging app opens with recipient and text filled in. There is no resolveActivity check here,
 * so when no app handles the intent, startActivity throws ActivityNotFoundException to the caller.
 */
fun openSMSApp(activity: Activity, phoneNumber: String, message: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.type = "vnd.android-dir/mms-sms"
    intent.putExtra("address", phoneNumber)
    intent.putExtra("sms_body", message)
    activity.startActivity(intent)
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE removes the view from layout so siblings move into its space, unlike invisible() below,
 * which keeps the space reserved.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * INVISIBLE hides the view but keeps its measured size in the layout, so neighbours do not shift.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

// The plain forms that many screens call, with the receiver as the first argument.
@JvmName("showView") fun show(view: View) = view.show()
@JvmName("hideView") fun hide(view: View) = view.hide()
@JvmName("invisibleView") fun invisible(view: View) = view.invisible()
/**
 * Visible when the condition is true, GONE otherwise; see the extension of the same name.
 */
@JvmName("onlyShowViewIf") fun onlyShowIf(view: View, condition: Boolean) = view.onlyShowIf(condition)
@JvmName("hideKeyboardOf") fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
/**
 * Forwards to the ImageView extension, which hands the request to the image loader held by
 * Services; placeholder is a nullable resource id.
 */
@JvmName("loadImageInto") fun loadImage(view: ImageView, url: String?, placeholder: Int?, applyTransformation: Boolean = true) =
    view.loadImage(url, placeholder, applyTransformation)
/**
 * Resolves a server error code to a localized message through the Context extension further down,
 * falling back to the generic retry text.
 */
@JvmName("errorMessageByCodeIn") fun errorMessageByCode(context: Context, code: String) = context.errorMessageByCode(code)
/**
 * With all five arguments filled, Kotlin picks the showErrorDialog overload that needs no default
 * values, which is the one without onCancelCliked, so this form never shows a cancel button.
 */
@JvmName("showErrorDialogIn") fun showErrorDialog(
    context: Context, message: String, isHideKeyboard: Boolean = false, isDisableBackPress: Boolean = false,
    isShowFullNameOnTitle: Boolean = false, onConfirmCliked: (() -> Unit)? = null
) = context.showErrorDialog(message, isHideKeyboard, isDisableBackPress, isShowFullNameOnTitle, onConfirmCliked)
/**
 * Passes every argument straight through in the same order; the defaults match those of the
 * extension, so omitted arguments behave identically.
 */
@JvmName("showAPIResponseDialogIn") fun showAPIResponseDialog(
    context: Context, message: String, isHideKeyboard: Boolean = false, isDisableBackPress: Boolean = false,
    type: API_RESPONSE_TYPE = API_RESPONSE_TYPE.SUCCESS, isShowCancelButton: Boolean = false,
    isShowFullNameOnTitle: Boolean = false, isShowNameOnTitle: Boolean = true,
    onCancelCliked: (() -> Unit)? = null, onConfirmCliked: (() -> Unit)? = null
) = context.showAPIResponseDialog(message, isHideKeyboard, isDisableBackPress, type, isShowCancelButton,
    isShowFullNameOnTitle, isShowNameOnTitle, onCancelCliked, onConfirmCliked)
/**
 * Only condition decides which callback runs: true calls isValid, false calls isNotValid, which
 * does nothing unless the caller supplies it.
 */
fun validate(
    condition: Boolean,
    view: View? = null,
    errorView: View? = null,
    errorMessage: String,
    isNotValid: () -> Unit = {},
    isValid: () -> Unit
) {
    if (condition) {
        isValid()
    } else {
        isNotValid()
    }
}

/**
 * Two-way toggle, so a view hidden earlier becomes visible again as soon as the condition turns
 * true.
 */
fun View.onlyShowIf(condition: Boolean) {
    if (condition) show() else hide()
}

/**
 * Inverse of onlyShowIf: true gives GONE, false gives VISIBLE.
 */
fun View.onlyHideIf(condition: Boolean) {
    onlyShowIf(!condition)
}

/**
 * Guards index-based navigation: screens call goTo(index) with fixed positions, so the children
 * must sit in exactly the order of ids. The count is checked first so that getChildAt below can
 * never go out of range.
 */
fun ViewAnimator.assertLayoutsInCorrectOrder(vararg ids: Int) {
    if (ids.size != childCount) {
        throw IllegalArgumentException("${type()} has invalid number of child layouts. Expected: ${ids.size}. Actual: $childCount. Implementation error!")
    }

    // Collects each expected id whose child at the same position has a different id; only
    // emptiness matters. For example ids (a, b) against children [b, a] yields both ids, so the
    // check below throws.
    val differentIds = ids.filterIndexed { index, id -> getChildAt(index).id != id }

    if (differentIds.any()) {
        throw IllegalArgumentException("Child layouts of ${type()} $this are different than expected (based on their ids). Implementation error!")
    }
}

/**
 * Assigns displayedChild only when a different child is requested, so asking for the child already
 * on screen changes nothing.
 */
fun ViewAnimator.goTo(child: Int) {
    if (displayedChild != child) {
        displayedChild = child
    }
}

/**
 * Limits input length to one more character than the range's digit count, e.g. maxDigitsCount 7
 * allows 8 characters; a null range or null count leaves the current filters untouched.
 */
fun CaptionedSubmission.setMaxAmount(range: ValidAmountRange?) =
    range?.maxDigitsCount?.let { setMaxLength(it + 1) }

/**
 * Replaces the whole filters array with a single LengthFilter, so any earlier filter, such as the
 * AllCaps added by setAllCaps, is dropped; call setAllCaps after this when both are needed.
 */
fun TextView.setMaxLength(maxLength: Int) {
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
}

/**
 * Same rule as the CaptionedSubmission version: maxDigitsCount plus one, and nothing happens on a
 * null range or count.
 */
fun TextView.setMaxAmount(range: ValidAmountRange?) =
    range?.maxDigitsCount?.let { setMaxLength(it + 1) }

/**
 * indexOfChild returns -1 for a view that is not a direct child of this animator, and that value
 * is passed to goTo unchanged.
 */
fun ViewAnimator.goTo(child: View) = goTo(indexOfChild(child))

/**
 * Runs block with the host MainActivity as receiver; a detached fragment (activity null) or any
 * other host activity throws IllegalStateException.
 */
fun Fragment.inMainActivity(block: MainActivity.() -> Unit) {
    when (val activity = activity) {
        is MainActivity -> activity.block()
        else -> throw IllegalStateException("Fragment ${this} must be hosted in MainActivity")
    }
}

/**
 * Only accepts the Context when it is MainActivity itself; a ContextWrapper around it does not
 * unwrap and throws, which is why the dialog helpers catch IllegalStateException around their
 * keyboard hiding.
 */
fun Context.inMainActivity(block: MainActivity.() -> Unit) {
    when (this) {
        is MainActivity -> this
        else -> throw IllegalStateException("Context ${this} must be MainActivity")
    }.block()
}

/**
 * Walks down ContextWrapper.baseContext recursively until an Activity is found; a chain that ends
 * in a non-wrapper context, such as the base of the Application, yields null.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

/**
 * Throws IllegalStateException both when the fragment is not hosted in MainActivity and when
 * retrieval itself returns null, so callers always get a non-null T.
 */
fun <T: Any> Fragment.fromMainActivity(retrieval: MainActivity.() -> T?): T = when (val activity = activity) {
    is MainActivity -> activity.retrieval()
    else -> null
}.let { it ?: throw IllegalStateException("Fragment ${type()} must be hosted in MainActivity") }

/**
 * Always goes through applicationContext, so it works from any Activity, Service or view context,
 * but throws ClassCastException if the application is not TigoApplication.
 */
fun <T> Context.fromServices(retrieval: Services.() -> T) = applicationContext.run {
    (this as TigoApplication).services.retrieval()
}

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so this must not
 * run before onAttach or after onDetach.
 */
fun <T> Fragment.fromServices(retrieval: Services.() -> T) = requireContext().fromServices(retrieval)

/**
 * The plain form: the block gets the Services both as receiver and as its parameter.
 */
fun <T> fromServices(context: Context, retrieval: Services.(Services) -> T): T =
    context.fromServices { retrieval(this) }


/**
 * Schedules OnboardingActivity through AlarmManager 100 ms ahead and then kills the process; the
 * alarm is held by the system, so the launch happens after this process is gone. 1234 is the
 * PendingIntent request code.
 */
fun Context.restartApp() {
    var restartIntent: PendingIntent? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
        restartIntent = PendingIntent.getActivity(this, 1234, Intent(this, OnboardingActivity::class.java), Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }else{
        restartIntent = PendingIntent.getActivity(this, 1234, Intent(this, OnboardingActivity::class.java), Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    (getSystemService(Context.ALARM_SERVICE) as AlarmManager).apply {
        set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent!!)
    }
    // Terminates the process immediately; nothing after this call runs, and no lifecycle callbacks
    // of open activities are invoked.
    exitProcess(0)
}

@SuppressLint("ClickableViewAccessibility")
fun CaptionedSubmission.tieDoneActionTo(button: Button) {
    // Only the Done IME action triggers the button; the listener returns false so the event is not
    // consumed and the editor's default Done handling still runs.
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick()
        }
        false
    }
}

fun ImageView.loadImage(
    url: String?,
    placeholder: Int?,
    applyTransformation: Boolean = true
) {
    // Inside fromServices the receiver is Services, so this@loadImage is needed to hand the
    // ImageView itself to imageLoader.
    context.fromServices { imageLoader.load(this@loadImage, url, placeholder, applyTransformation) }
}

fun ImageView.loadImageWithProgress(
    url: String?,
    placeholder: CircularProgressDrawable?,
    applyTransformation: Boolean = true
) {
    // Same delegation as loadImage, but the placeholder is a CircularProgressDrawable shown while
    // the image loads.
    context.fromServices {
        imageLoader.load(
            this@loadImageWithProgress,
            url,
            placeholder,
            applyTransformation
        )
    }
}

/**
 * Launches the installed app for this fixed package id; when the package manager has no launch
 * intent for it, the store page for the same id opens instead.
 */
fun Context.openTigoApp() {
    val launchIntent =
        packageManager.getLaunchIntentForPackage("tz.com.tigo.tigoapp")
    if (launchIntent != null) {
        // NEW_TASK is required because the receiver may be a non-Activity Context, such as the
        // application.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(launchIntent)
    } else {
        openAppInStore("tz.com.tigo.tigoapp")
    }
}

fun Context.openAppInStore(packageId: String) = fun(url: String) {
    startActivity(this, url.format(packageId))
}.let { // Fail-safe implementation
    try {
        it("market://details?id=%s")
    } catch (e: ActivityNotFoundException) {
        it("https://play.google.com/store/apps/details?id=%s")
    }
}

/**
 * A View holds a single focus-change listener, so this replaces any one set before; listener runs
 * only when focus is lost, never when gained.
 */
fun View.setOnFocusLostListener(listener: (View) -> Unit) {
    setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) listener(view) }
}

/**
 * Each focus loss pushes the converted value into observer.onNext; the observer is not completed
 * here, so the stream stays open for further events.
 */
fun <V : View, T> V.validateWhenFocusLost(
    observer: Observer<T>,
    textConverter: V.() -> T
) = setOnFocusLostListener { observer.onNext(textConverter()) }

/**
 * Only submissions that are also Views get the listener; for any other implementation the safe
 * cast yields null and nothing is registered.
 */
fun ValidatableFieldSubmission.validateWhenFocusLost(observer: Observer<String>) =
    (this as? View)?.validateWhenFocusLost(observer) { this@validateWhenFocusLost.text }

/**
 * Diffs two lists and sends the minimal notify calls to this adapter. identity decides whether two
 * positions hold the same item, which drives moves, inserts and removals; equals decides whether
 * its content changed and needs a rebind. The adapter should already return newList by the time
 * the updates are dispatched.
 */
fun <T, R> RecyclerView.Adapter<*>.dispatchDiffUtilUpdate(
    oldList: List<T>,
    newList: List<T>,
    identity: (T) -> R
) {
    // calculateDiff runs synchronously on the calling thread, so long lists make the caller wait
    // for the whole diff. Example: old [A1, B1] and new [B1, A2] with identity by id gives a move
    // plus a change for A.
    DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            identity(oldList[oldItemPosition]) == identity(newList[newItemPosition])

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]
    }).dispatchUpdatesTo(this)
}

/**
 * ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission is
 * needed.
 */
fun Context.callNumber(phoneNumber: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:" + phoneNumber)
    startActivity(intent)
}

fun Context.dialShortCode(activity: Activity, dialUSSD: String) {
    // The trailing '#' is URI-encoded to %23; left raw it would start a URI fragment and be
    // dropped from the dialled code.
    val ussdCode = dialUSSD + Uri.encode("#")
    // Without CALL_PHONE the function only requests it (request code 1) and returns without
    // dialling; the caller has to invoke it again once permission is granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.CALL_PHONE), 1
        )
    } else {
        // ACTION_CALL places the call directly, with no dialer confirmation step.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$ussdCode")))
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token; flags 0 hides the keyboard whether it was shown explicitly or
    // implicitly.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() {
    // Uses the currently focused view; when nothing has focus a new View is created so the Context
    // overload still receives a view to read the token from.
    hideKeyboard(currentFocus ?: View(this))
}

/**
 * The Activity overload above resolves to this function, since an Activity is a Context.
 */
fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(
        Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}


/**
 * Restarts with the same launching intent: finish first, then overridePendingTransition(0, 0)
 * suppresses the closing animation, and FLAG_ACTIVITY_NO_ANIMATION suppresses the opening one, so
 * the screen appears to reload in place.
 */
fun Activity.restart() {
    val intent = intent
    finish()
    overridePendingTransition(0, 0)
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
}

// The keyboard counts as opened when it covers more than 15% of the root view height
fun Activity.setKeyboardStatusListener(setOpened: (Boolean) -> (Unit)) {
    // Shared by every layout callback; starting at false means layouts while the keyboard stays
    // closed never report, and setOpened fires only on a change of state.
    var previousState = false
    // android.R.id.content is the activity's content root, so the measurement covers the whole
    // window below the decor.
    findViewById<View>(android.R.id.content).also { mainView ->
        mainView.viewTreeObserver.addOnGlobalLayoutListener {
            // The visible display frame excludes the area covered by the keyboard. Example with a
            // 2000 px root: rect.bottom 1200 hides 800 px, which is above the 300 px threshold, so
            // opened; rect.bottom 1900 hides 100 px, so closed.
            Rect().let { rect ->
                mainView.getWindowVisibleDisplayFrame(rect)
                (mainView.rootView.height - rect.bottom).toDouble().let {
                    (mainView.rootView.height * 0.15).let {
                        (mainView.rootView.height - rect.bottom > mainView.rootView.height * 0.15).let { keyboardOpened ->
                            if (previousState != keyboardOpened) {
                                logDebug(
                                    Tag(
                                        layer = Layer.VIEW,
                                        `object` = this
                                    )
                                ) { "Keyboard detected as ${if (keyboardOpened) "opened" else "closed"}" }
                                // Reported before previousState is updated, so the callback sees
                                // each transition exactly once.
                                setOpened(keyboardOpened)
                                previousState = keyboardOpened
                            }
                        }
                    }
                }
            }
        }

    }
}

/**
 * Returns the Disposable of the subscription; the caller should dispose it when the fragment's
 * view goes away. fromMainActivity throws if the fragment is not hosted in MainActivity.
 */
fun Fragment.enableScrolldownOnKeyboardClosed(
    animator: ViewAnimator,
    getScrollParentForCurrentChild: (ViewAnimator) -> (ScrollView?)
) = fromMainActivity {
    // Keeps only "closed" events, waits 500 ms for the layout to settle after the keyboard hides,
    // then scrolls the current child's ScrollView to the bottom on the main thread; a null
    // ScrollView means no scroll.
    keyboardOpenEvents
        .filter { !it }
        .subscribeOn(Schedulers.computation())
        .delay(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { getScrollParentForCurrentChild(animator)?.fullScroll(View.FOCUS_DOWN) }
}

/**
 * Wraps the context so Calligraphy can apply custom fonts to views inflated from it.
 */
private fun Context.attachFont() = CalligraphyContextWrapper.wrap(this)

/**
 * Applies the stored language through NondefaultLocaleContextWrapper; with no stored language, or
 * when wrap returns null, the context is used unchanged.
 */
private fun Context.attachLanguage() = UserPreferences(this)
    .retrieveLanguage()
    .let { language ->
        if (language != null) {
            NondefaultLocaleContextWrapper.wrap(this, language) ?: this
        } else {
            this
        }
    }

/**
 * Language is applied first and the font wrapper goes outermost, so inflation sees both the locale
 * and the font handling.
 */
fun Context.attachFontAndLanguage() = attachLanguage().attachFont()

/**
 * Meant to be called from an Activity's attachBaseContext with the super call passed in; a null
 * base is forwarded untouched, since there is nothing to wrap.
 */
fun attachBaseContext(newBase: Context?, superAttachBaseContext: (Context?) -> Unit) {
    if (newBase == null) {
        superAttachBaseContext(newBase)
        return
    }
    superAttachBaseContext(newBase.attachFontAndLanguage())
}

fun Activity.hideThumbnailInTaskSwitcher() = window.hideThumbnailInTaskSwitcher(this)

/**
 * window can be null before the dialog is created, in which case the safe call makes this a no-op.
 */
fun Dialog.hideThumbnailInTaskSwitcher() = window?.hideThumbnailInTaskSwitcher(this.context)

fun DialogIPO.hideThumbnailInTaskSwitcher() = window?.hideThumbnailInTaskSwitcher(this.context)

/**
 * FLAG_SECURE blanks the window in the recent-apps preview and blocks screenshots. It is set only
 * outside the "develop" flavor and only when the hideMoneyInTaskSwitcher feature flag is on; in
 * every other case it is cleared, so turning the flag off takes effect on the next call.
 */
private fun Window.hideThumbnailInTaskSwitcher(context: Context) {
    if (BuildConfig.FLAVOR != "develop") {
        if (context.fromServices { featureFlags.hideMoneyInTaskSwitcher }) {
            setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            return
        }
    }
    clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
}

/**
 * Retrieves the leading numeric part of [versionName]: up to three numbers separated with dots.
 *
 * @returns Retrieved numeric version name or null if [versionName] is invalid
 */
fun retrievePureNumericVersion(tag: Tag, versionName: String) = Regex("^(?:(\\d+)\\.)?(?:(\\d+)\\.)?(\\*|\\d+)")
    .find(versionName)?.value
    .also {
        if (it == null) {
            logError(
                tag = tag.method("retrievePureNumericVersion")
            ) {
                "Version name '$versionName' is impossible to parse." +
                    " It should start with 1 up to 3 digits, separated with dots." +
                    " Serious implementation error! Check .gradle scripts for the value of versionName and versionNameSuffix"
            }
        }
    }

/**
 * Same launch-or-store fallback as openTigoApp, for a different package id.
 */
fun Context.openTigoPesaApp() {
    val launchIntent =
        packageManager.getLaunchIntentForPackage("tz.tigo.mfsapp")
    if (launchIntent != null) {
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(launchIntent)
    } else {
        openAppInStore("tz.tigo.mfsapp")
    }
}
/** Used for newer versions of the Facebook app and as the fallback **/
var FACEBOOK_URL = "https://www.facebook.com/ExampleBrand"
/** Used for older versions of the Facebook app **/
var FACEBOOK_PAGE_ID = "ExampleBrand"
/**
 * Opens whatever URL getFacebookPageURL picks: a deep link into the installed app or the web page;
 * if no app can handle it, a long toast is shown instead of crashing.
 */
fun Context.openFacebookApp() {
    try {
        val facebookIntent = Intent(Intent.ACTION_VIEW)
        facebookIntent.data = Uri.parse(getFacebookPageURL(this))
        startActivity(facebookIntent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            getApplicationContext(),
            "App/Browser is not available",
            Toast.LENGTH_LONG
        ).show()
    }
}

fun getFacebookPageURL(context: Context): String {
    try {
        val packageManager = context.packageManager
        packageManager.getPackageInfo("com.facebook.katana", 0).versionCode.let {
            if (it >= 3002850) {
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL
            } else {
                return "fb://page/" + FACEBOOK_PAGE_ID
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        return FACEBOOK_URL
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            context,
            "App/Browser is not available",
            Toast.LENGTH_LONG
        ).show()
    }
    return FACEBOOK_URL
}

/**
 * The getPackageInfo call only tests whether the app is installed; on NameNotFoundException the
 * same intent is reused with the web URL so a browser opens instead. The toast covers an
 * ActivityNotFoundException thrown by the deep-link start.
 */
fun Context.openTwitterApp() {
    val intent: Intent = Intent(Intent.ACTION_VIEW)
    try {
        packageManager.getPackageInfo("com.twitter.android", 0)
        intent.data = Uri.parse("twitter://user?user_id=1000000001")
        startActivity(intent)
    } catch (e: PackageManager.NameNotFoundException) {
        intent.data = Uri.parse("https://twitter.com/example_brand");
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            getApplicationContext(),
            "App/Browser is not available",
            Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * Same installed-app test as openTwitterApp: with the app present, an instagram.com link with the
 * _u path is opened; otherwise the plain web profile URL is opened.
 */
fun Context.openInstagramApp() {
    val intent: Intent = Intent(Intent.ACTION_VIEW)
    try {
        packageManager.getPackageInfo("com.instagram.android", 0)
        intent.data = Uri.parse("http://instagram.com/_u/example_brand")
        startActivity(intent)
    } catch (e: PackageManager.NameNotFoundException) {
        intent.data = Uri.parse("https://www.instagram.com/example_brand/");
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            getApplicationContext(),
            "App/Browser is not available",
            Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * EXTRA_EMAIL must be an array of addresses; the chooser lets the user pick the mail app, and
 * NEW_TASK is added because the receiver may not be an Activity.
 */
fun Context.openEmail() {
    val arr = arrayOf("customercare@brand.example")
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_EMAIL, arr)
    startActivity(Intent.createChooser(intent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
}

/**
 * resolveActivity is checked first, so a device without a browser gets a toast rather than an
 * ActivityNotFoundException.
 */
fun Context.openChat() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brand.example/contact-us"));
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent);
    } else {
        Toast.makeText(
            getApplicationContext(),
            "Browser is not available",
            Toast.LENGTH_LONG
        ).show();
    }
}

/**
 * Same resolve-then-start pattern as openChat, with the URL taken from the caller.
 */
fun Context.openWeb(url : String? = null) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if(intent.resolveActivity(packageManager) != null) {
        startActivity(intent);
    } else {
        Toast.makeText(getApplicationContext(), "Browser is not available", Toast.LENGTH_LONG).show();
    }
}
// The READ_PHONE_STATE permission is checked before the telephony calls below
@SuppressLint("MissingPermission")
public fun retrieveNetworkMSISDN(context: Context, type: String): String {
    // Every path that does not reach a telephony getter leaves this empty string, including API
    // levels 21 and below.
    var nationalNUMBER: String = ""
    val mContext: Context = context
    if (Build.VERSION.SDK_INT > 21) {
        try {
            val mTelephonyMgr = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            TelephonyInfo.getInstance(mContext)

            // Unknown, absent and network-locked SIM states all yield an empty string before any
            // identifier is read.
            when (mTelephonyMgr.simState) {
                TelephonyManager.SIM_STATE_UNKNOWN -> nationalNUMBER = ""
                TelephonyManager.SIM_STATE_ABSENT -> nationalNUMBER = ""
                TelephonyManager.SIM_STATE_NETWORK_LOCKED -> nationalNUMBER = ""
                else -> {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            android.Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        nationalNUMBER = ""
                    } else {

                        // type selects the value: "SID" the subscriber id, "SOP" the SIM operator
                        // name, "NOP" the result of isNetworkAvailable, "LID" always empty, and
                        // any other text the SIM serial number.
                        if (type == "SID") {
                            nationalNUMBER = mTelephonyMgr.subscriberId

                        } else if (type == "SOP") {

                            nationalNUMBER = mTelephonyMgr.simOperatorName

                        } else if (type == "NOP") {
                            val NOP = isNetworkAvailable(context)
                            nationalNUMBER = NOP
                        } else if (type == "LID") {
                            nationalNUMBER = ""
                        } else {
                            nationalNUMBER = mTelephonyMgr.simSerialNumber
                        }
                    }
                }
            }


        } catch (e: Exception) {
            // Exceptions from the identifier getters are logged by their message, and the function
            // then returns the value assigned so far.
            Log.e("Exception", e.message!!)

        }
    }
    return nationalNUMBER
}

/**
 * Same guards as retrieveNetworkMSISDN: API 22 or higher, a usable SIM state and READ_PHONE_STATE;
 * any other case returns an empty string.
 */
fun retrieveIMEInumber(context: Context): String {
    if (Build.VERSION.SDK_INT > 21) {
        try {
            var mTelephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            when (mTelephonyMgr.simState) {
                TelephonyManager.SIM_STATE_UNKNOWN -> return ""
                TelephonyManager.SIM_STATE_ABSENT -> return ""
                TelephonyManager.SIM_STATE_NETWORK_LOCKED -> return ""
                else -> {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            android.Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return ""
                    } else {
                        val networkOperator: String
                        // imei is read from API 23 onward; on API 22 the older deviceId getter
                        // supplies the identifier.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            networkOperator =
                                mTelephonyMgr.imei
                        }else{
                            networkOperator =
                                mTelephonyMgr.deviceId
                        }
                        return networkOperator
                    }
                }
            }

        } catch (e: Exception) {
            // A failure in the getters is logged and control falls through to the empty-string
            // return below.
            Log.e("Exception", e.message!!)
        }
    }
    return ""
}

/**
 * Always returns a list, never an empty one except when the loop below adds nothing. Missing
 * permission, API 21 or below, a caught exception or an unusable SIM state each give one
 * placeholder group with blank strings and a null subscriberID. With a usable SIM, only the first
 * active subscription (index 0) is turned into a group, so that path yields at most one element.
 */
@SuppressLint("MissingPermission")
fun retrieveSIMDetails(context: Context): ArrayList<SIMDetailsGroup> {

    var arrayListGrp: ArrayList<SIMDetailsGroup> = ArrayList<SIMDetailsGroup>()
    if (Build.VERSION.SDK_INT > 21) {
        try {

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                val objSimDetailsGroup = SIMDetailsGroup()
                objSimDetailsGroup.ICCID = ""
                objSimDetailsGroup.subscriberID = null
                objSimDetailsGroup.SIMOperator = ""
                objSimDetailsGroup.networkOperator = ""
                objSimDetailsGroup.lineID = ""
                objSimDetailsGroup.IMEI = ""
                arrayListGrp.add(objSimDetailsGroup)

            } else {
                val mTelephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val subscription = SubscriptionManager.from(context)
                // getActiveSubscriptionInfoList may return null; iterating it then throws
                // NullPointerException, which the catch at the end turns into the placeholder
                // list.
                val subscriptionInfos = subscription.getActiveSubscriptionInfoList()

                val telephonyInfo = TelephonyInfo.getInstance(context)

                var objSimDetailsGroup = SIMDetailsGroup()
                when (mTelephonyMgr.simState) {
                    // These three state branches leave IMEI unassigned, so it keeps whatever value
                    // a new SIMDetailsGroup starts with.
                    TelephonyManager.SIM_STATE_UNKNOWN -> {
                        objSimDetailsGroup.ICCID = ""
                        objSimDetailsGroup.subscriberID = null
                        objSimDetailsGroup.SIMOperator = ""
                        objSimDetailsGroup.networkOperator = ""
                        objSimDetailsGroup.lineID = ""
                        arrayListGrp.add(objSimDetailsGroup)

                    }
                    TelephonyManager.SIM_STATE_ABSENT -> {
                        objSimDetailsGroup.ICCID = ""
                        objSimDetailsGroup.subscriberID = null
                        objSimDetailsGroup.SIMOperator = ""
                        objSimDetailsGroup.networkOperator = ""
                        objSimDetailsGroup.lineID = ""
                        arrayListGrp.add(objSimDetailsGroup)

                    }
                    TelephonyManager.SIM_STATE_NETWORK_LOCKED ->{
                        objSimDetailsGroup.ICCID = ""
                        objSimDetailsGroup.subscriberID = null
                        objSimDetailsGroup.SIMOperator = ""
                        objSimDetailsGroup.networkOperator = ""
                        objSimDetailsGroup.lineID = ""
                        arrayListGrp.add(objSimDetailsGroup)

                    }
                    else -> {
                        for ((i, info) in subscriptionInfos.withIndex()) {
                            if (i == 0) {
                                // 5 is the value of TelephonyManager.SIM_STATE_READY; slot 0 must
                                // be ready before its identifiers are read, otherwise a blank
                                // group is added.
                                if (mTelephonyMgr.getSimState(i) == 5) {
                                    var objSimDetailsGroup = SIMDetailsGroup()

                                    if (ActivityCompat.checkSelfPermission(
                                            context,
                                            android.Manifest.permission.READ_PHONE_STATE
                                        ) != PackageManager.PERMISSION_GRANTED
                                    ) {

                                        objSimDetailsGroup.IMEI = ""
                                    } else {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Per-slot IMEI from API 23; on API 22 the per-slot
                                            // deviceId getter is used instead.
                                            objSimDetailsGroup.IMEI = mTelephonyMgr.getImei(i)
                                        } else {
                                            objSimDetailsGroup.IMEI = mTelephonyMgr.getDeviceId(i)
                                        }
                                    }

                                    when (mTelephonyMgr.simState) {
                                        TelephonyManager.SIM_STATE_UNKNOWN -> {
                                            objSimDetailsGroup.ICCID = ""
                                            objSimDetailsGroup.subscriberID = null
                                            objSimDetailsGroup.SIMOperator = ""
                                            objSimDetailsGroup.networkOperator = ""
                                            objSimDetailsGroup.lineID = ""
                                        }
                                        TelephonyManager.SIM_STATE_ABSENT -> {
                                            objSimDetailsGroup.ICCID = ""
                                            objSimDetailsGroup.subscriberID = null
                                            objSimDetailsGroup.SIMOperator = ""
                                            objSimDetailsGroup.networkOperator = ""
                                            objSimDetailsGroup.lineID = ""
                                        }
                                        TelephonyManager.SIM_STATE_NETWORK_LOCKED -> {
                                            objSimDetailsGroup.ICCID = ""
                                            objSimDetailsGroup.subscriberID = null
                                            objSimDetailsGroup.SIMOperator = ""
                                            objSimDetailsGroup.networkOperator = ""
                                            objSimDetailsGroup.lineID = ""
                                        }
                                        else -> {}
                                    }
                                    if (ActivityCompat.checkSelfPermission(
                                            context,
                                            Manifest.permission.READ_PHONE_STATE
                                        )
                                        != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        objSimDetailsGroup.ICCID = ""
                                        objSimDetailsGroup.subscriberID = null
                                        objSimDetailsGroup.SIMOperator = ""
                                        objSimDetailsGroup.networkOperator = ""
                                        objSimDetailsGroup.lineID = ""
                                    } else {
                                        // Line, subscriber and operator values for slot i come
                                        // from TelephonyInfo.getOutput with the named getter; the
                                        // ICCID comes from the SubscriptionInfo itself.
                                        // SIMOperator and networkOperator are both filled from
                                        // "getSimOperator".
                                        objSimDetailsGroup.lineID = telephonyInfo.getOutput(
                                            context,
                                            "getMsisdn",
                                            i
                                        ) as String?
                                        objSimDetailsGroup.ICCID = info.iccId
                                        objSimDetailsGroup.subscriberID = telephonyInfo.getOutput(
                                            context,
                                            "getSubscriberId",
                                            i
                                        ) as String?
                                        objSimDetailsGroup.SIMOperator =
                                            telephonyInfo.getOutput(
                                                context,
                                                "getSimOperator",
                                                i
                                            ) as String?
                                        objSimDetailsGroup.networkOperator =
                                            telephonyInfo.getOutput(
                                                context,
                                                "getSimOperator",
                                                i
                                            ) as String?
                                    }
                                    arrayListGrp.add(objSimDetailsGroup)
                                } else {
                                    var objSimDetailsGroup = SIMDetailsGroup()

                                    objSimDetailsGroup.ICCID = ""
                                    objSimDetailsGroup.subscriberID = null
                                    objSimDetailsGroup.SIMOperator = ""
                                    objSimDetailsGroup.networkOperator = ""
                                    objSimDetailsGroup.lineID = ""
                                    objSimDetailsGroup.IMEI = ""
                                    arrayListGrp.add(objSimDetailsGroup)
                                }
                            }
                        }

                        // Returns from inside the ready-SIM branch; the three unusable-state
                        // branches above reach the return after the try instead.
                        return arrayListGrp
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure discards whatever was collected and returns a fresh single placeholder,
            // so callers never see a partially filled list.
            Log.e("Exception", e.message ?: "")
            arrayListGrp = ArrayList<SIMDetailsGroup>()
            val objSimDetailsGroup = SIMDetailsGroup()
            objSimDetailsGroup.ICCID = ""
            objSimDetailsGroup.subscriberID = null
            objSimDetailsGroup.SIMOperator = ""
            objSimDetailsGroup.networkOperator = ""
            objSimDetailsGroup.lineID = ""
            objSimDetailsGroup.IMEI = ""
            arrayListGrp.add(objSimDetailsGroup)
            return arrayListGrp
        }
        return arrayListGrp
    }
    // Reached only on API 21 or below: one placeholder group with blank strings and a null
    // subscriberID.
    val objSimDetailsGroup = SIMDetailsGroup()
    objSimDetailsGroup.ICCID = ""
    objSimDetailsGroup.subscriberID = null
    objSimDetailsGroup.SIMOperator = ""
    objSimDetailsGroup.networkOperator = ""
    objSimDetailsGroup.lineID = ""
    objSimDetailsGroup.IMEI = ""
    arrayListGrp.add(objSimDetailsGroup)
    return arrayListGrp
}
/**
 * Returns "WIFI" in whatever case the system reports when the active network is Wi-Fi (matched
 * case-insensitively), otherwise the network's extraInfo. With no active network both typeName and
 * extraInfo are null, so the comparison fails and the result is an empty string.
 */
fun isNetworkAvailable(context: Context): String {
    var result: String? = ""
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
    if (connectivityManager is ConnectivityManager) {
        val networkInfo = connectivityManager.activeNetworkInfo
        Log.e("Network Info",networkInfo?.typeName +"--"+networkInfo?.extraInfo+"--"+networkInfo?.subtypeName+"--"+networkInfo?.detailedState)
        result = if (networkInfo?.typeName.equals("WIFI",true)) {
            networkInfo?.typeName
        } else {
            networkInfo?.extraInfo
        }
    }
    return result ?: ""
}

fun getCurrentTime() :String{

    // Uses the default locale and time zone, giving text such as "dd-MM-yyyy HH:mm:ss" with a
    // 24-hour clock.
    return SimpleDateFormat(
        "dd-MM-yyyy HH:mm:ss"
    ).format(Date())
}

fun getCurrentDate() : String{

    return SimpleDateFormat(
        "dd-MM-yyyy"
    ).format(Date())
}

/**
 * Integer division truncates toward zero: 36 hours apart gives 1, 23 hours gives 0, and an earlier
 * toDate gives a negative count; a null argument gives 0.
 */
fun getDaysDifference(fromDate: Date?, toDate: Date?): Int {
    return if (fromDate == null || toDate == null) {
        0
    } else ((toDate.time - fromDate.time) / (1000 * 60 * 60 * 24)).toInt()
}

/**
 * Moves the current date by addDays (tomorrow by default) and sets the clock to the "HH:mm:ss"
 * parts of addTime, e.g. "08:30:00" gives tomorrow at 08:30:00. Fewer than three parts or
 * non-numeric parts throw IndexOutOfBoundsException or NumberFormatException, which the
 * ParseException catch does not handle.
 */
fun getCurrentDateAndTime(addTime:String, addDays: Int = 1): String {

    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault())
    return try {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, addDays)
        val splitTime = addTime.split(":")
        calendar.set(Calendar.HOUR_OF_DAY,splitTime[0].toInt())
        calendar.set(Calendar.MINUTE,splitTime[1].toInt())
        calendar.set(Calendar.SECOND,splitTime[2].toInt())
        sdf.format(
            calendar.time
        )
    }catch (e: ParseException){
        ""
    }
}

fun addHoursToCurrentDateTime(addHours: Int):String{
    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault())
    return try {
        val calendar = Calendar.getInstance()
        // Calendar.HOUR is the 12-hour field, but add still shifts the time by whole hours, so 30
        // moves the time forward 30 hours across days.
        calendar.add(Calendar.HOUR,addHours)
        sdf.format(
            calendar.time
        )
    }catch (e: ParseException){
        ""
    }
}

fun addMinutesToCurrentDateTime(addMinutes: Int):String{
    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.getDefault())
    return try {
        val calendar = Calendar.getInstance()
        // Negative values move back in time; the result uses the same pattern as getCurrentTime.
        calendar.add(Calendar.MINUTE,addMinutes)
        sdf.format(
            calendar.time
        )
    }catch (e: ParseException){
        ""
    }
}

/**
 * Returns the whole seconds between two "dd-MM-yyyy HH:mm:ss" strings. A parse failure is only
 * printed, leaving a null that the !! below turns into NullPointerException. Example: 1 h 2 min
 * 3.5 s apart is 3,723,500 ms, giving 3 s, 2 min and 1 h, so 3723. When the end comes before the
 * start every part keeps the negative sign, giving -3723.
 */
fun CompareDates(starteDate:String,EndDate:String):Long{

   val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
    var dateTime1: Date? = null
    var dateTime2: Date? = null
    try {

        dateTime1 = sdf.parse(starteDate);
        dateTime2 = sdf.parse(EndDate);

    } catch (e: ParseException) {
        e.printStackTrace();
    }
    val duration = dateTime2!!.getTime() - dateTime1!!.getTime()

    val seconds = ((duration / 1000) % 60)
    val minutes = ((duration / (1000 * 60)) % 60)
    val hours = (duration / (1000 * 60 * 60))

    System.out.println("Time in seconds: $seconds seconds.");
    System.out.println("Time in minutes: $minutes minutes.");
    System.out.println("Time in hours: $hours hours.");

    // Recombines the parts into seconds; the result equals duration / 1000 truncated toward zero.
    return seconds+minutes*60+hours*60*60

}

/**
 * Unlike CompareDates, the result is raw milliseconds, e.g. consecutive days give 86,400,000 when
 * no clock change falls between them; a parse failure ends in NullPointerException at the !!
 * below.
 */
fun CompareOnlyDates(starteDate: String, EndDate: String):Long{
    val sdf = SimpleDateFormat("dd-MM-yyyy")
    var dateTime1: Date? = null
    var dateTime2: Date? = null
    try {

        dateTime1 = sdf.parse(starteDate);
        dateTime2 = sdf.parse(EndDate);
    } catch (e: ParseException) {
        e.printStackTrace();
    }
    val duration = dateTime2!!.getTime() - dateTime1!!.getTime()

    return duration;
}

/**
 * A negative days value moves back; output uses "dd-MM-yyyy" in the default locale.
 */
fun addDaysToCurrentDate(days: Int):String{
    val sdf = SimpleDateFormat("dd-MM-yyyy")
    val calendar = Calendar.getInstance()

    calendar.setTime(Date())
    calendar.add(Calendar.DATE, days)

    var newDate = calendar.getTime()
    return sdf.format(newDate)
}

/**
 * Serializes the object to JSON with a new Jackson ObjectMapper and encrypts the text through
 * AESUtils.encrypt. Any failure in either step is logged and yields an empty string, so callers
 * must treat "" as failure. The functions below repeat these steps for other response types.
 */
fun ConvertSelcareDetailsToEncryptedString(params: ResponseData): String {
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertParametersToEncryptedString(params: Parameters): String {
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertOffersResponseToEncryptedString(params: OffersResponse) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

/**
 * Three overloads share this name; the one called is chosen by the static type of the argument:
 * AllofferResponse, BuybundleTigoBoomResponse or BuybundleSaizeYakoResponse.
 */
fun ConvertBundleResponseToEncryptedString(params: AllofferResponse) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertBundleResponseToEncryptedString(params: BuybundleTigoBoomResponse) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertBundleResponseToEncryptedString(params: BuybundleSaizeYakoResponse) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertCompaniesResponseToEncryptedString(params: FavoritableCachedCompany) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertKYCResponseToEncryptedString(params: PersonalinfoData) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertHBBBundleResponseToEncryptedString(params: AllHBBofferResponse) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

fun ConvertMerchantInfoResponseToEncryptedString(params: ResponseMerchantInfo) : String{
    try {
        val jsonString = ObjectMapper().writeValueAsString(params)
        return AESUtils.encrypt(jsonString)
    }catch (e: Exception){
        Log.e("Error",e.message ?: "")
    }
    return ""
}

@Throws(JsonProcessingException::class)
fun ConvertCompanies(preferences: UserPreferences){
   val v = preferences.retrieveCompanies()
    val jsonString = ObjectMapper().writeValueAsString(v)

    for(it in jsonString){
        System.out.println(it);
    }
}
/**
 * Null or blank input gives null, and "[]" gives an empty list. Every array element must hold the
 * three keys; a missing key or bad JSON throws JSONException, so one bad entry fails the whole
 * call.
 */
fun getMerchantNotificationInfo(data: String?): List<MerchantNotificationParameters>? {
    if(data.isNullOrBlank()) return null

    var items = mutableListOf<MerchantNotificationParameters>()
    val jsonInfo = JSONArray(data)
    for(i in 0 until jsonInfo.length()) {
        val contact = jsonInfo.getJSONObject(i)
        val EntityContactMobileNo = contact.getString("EntityContactMobileNo") // String
        val EntityContactEmailAddress = contact.getString("EntityContactEmailAddress") // String
        val entityContactPreferredlanguageId = contact.getInt("entityContactPreferredlanguageId") // Int
        items.add(MerchantNotificationParameters(EntityContactMobileNo,EntityContactEmailAddress,entityContactPreferredlanguageId))
    }
    return items
}
/**
 * The 60000L literal forces Long arithmetic; with Int, 40000 minutes (2,400,000,000 ms) would
 * overflow.
 */
fun addMinutesToDate(minutes: Int, beforeTime: Date): String {
    val curTimeInMs = beforeTime.time
    val afterAddingMins = Date(curTimeInMs + minutes * 60000L)
    val sdf = SimpleDateFormat(
        "dd-MM-yyyy HH:mm:ss"
    )
    return sdf.format(afterAddingMins)
}
/**
 * Keeps the last 9 characters, e.g. "123456789012" gives "456789012"; inputs shorter than 9 give
 * an empty string.
 */
fun getTrimmedMSISDN(number: String): String {
   return if(number.length >= 9) number.takeLast(9) else ""
}

/**
 * Length 12 or more keeps the last 9 characters, length exactly 11 keeps the last 8 ("12345678901"
 * gives "45678901"), and anything shorter gives an empty string.
 */
fun getTrimmedMerchantMSISDN(number: String): String {
    if(number.length >= 12){
        return number.takeLast(9)
    }else if(number.length >= 11){
        return number.takeLast(8)
    }else{
        return ""
    }
}

fun getTrimmedMerchantNotificationContact(number: String): String {
    // takeLast returns the whole string when it is shorter than 9, so short input passes through
    // unchanged.
    return number.takeLast(9)
}

fun getFormattedMSISDN(number: String): String {
    // Prefixes "255" to the last 9 characters, e.g. "0123456789" gives "255123456789"; inputs
    // shorter than 9 give an empty string.
    return if(number.length >= 9) "255"+number.takeLast(9) else ""
}


fun subMinutesToDate(minutes: Int, beforeTime: Date): String {
    val curTimeInMs = beforeTime.time
    val afterAddingMins = Date(curTimeInMs - minutes * 60000L)
    // This pattern differs from addMinutesToDate: year first with dashes, and milliseconds
    // included.
    val sdf = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss.SSS"
    )
    return sdf.format(afterAddingMins)
}

fun setBadge(context: Context, count: Int) {
    // Returns early, sending nothing, when no launcher activity of this package is found.
    val launcherClassName = getLauncherClassName(context) ?: return
    val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
    val countStr = count.toString()
    // Counts above 9 get a "+" after the real number, e.g. 12 becomes "12+" and 9 stays "9".
    intent.putExtra("badge_count", if(count>9) "$countStr+" else countStr)
    intent.putExtra("badge_count_package_name", context.packageName)
    intent.putExtra("badge_count_class_name", launcherClassName)
    context.sendBroadcast(intent)
}

fun getLauncherClassName(context: Context): String? {

    val pm = context.packageManager

    //create the intent with default start activity for your application
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)

    //get all launcher activities on the device and pick the one of the current package
    val resolveInfos = pm.queryIntentActivities(intent, 0)
    for (resolveInfo in resolveInfos) {
        val pkgName = resolveInfo.activityInfo.applicationInfo.packageName
        if (pkgName == context.getPackageName()) {
            // Returns the first launcher activity that belongs to this package, so with several
            // launcher entries the order of queryIntentActivities decides.
            return resolveInfo.activityInfo.name
        }
    }
    return null
}
@Throws(ParseException::class)
fun String.greaterDate(): Boolean {
    // HH is the 24-hour field. Returns true when the parsed
    // time is before now; unparseable text throws ParseException.
    val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
    // Current date and time
    val now = Date()

    // The pattern needs slashes ("yyyy/MM/dd HH:mm:ss"); dash-separated text throws. A time
    // exactly equal to now gives false, because after is strict.
    val date = formatter.parse(this)

    if (now.after(date!!)) {
         // past date
        return true
    } else {
         // future date
        return false
    }
}

/**
 * Null or unparseable input gives an empty string. The output pattern uses hh without an AM/PM
 * marker, so afternoon hours print in the 01–12 range.
 */
fun String?.formatDate(): String {
    var formatedDate = ""
    if (this != null) {
        try {
            val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val date1 = date.parse(this)
            formatedDate = SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(date1)
        } catch (error: Exception) {
        }

    }
    return formatedDate
}

/**
 * Saves under filesDir, or under a single-level subfolder that mkdir creates when missing. type 1
 * keeps the given name and writes PNG; any other type appends a random UUID to the name and writes
 * JPEG at quality 100. A null fileName becomes the text "null" in the file name.
 */
fun Context.saveImageToAppSpecificStorage(fileName: String?, bitmap: Bitmap, subFolder: String = "", type: Int = 0): Uri {

    try {
        var destination = this.filesDir.toString()
        Log.e("TEST", "Static Image URL : $destination")

        if (subFolder.length > 0) {
            val directory = File(this.filesDir, subFolder)

            // if the directory is not present then first create it
            if (!directory.exists()) {
                directory.mkdir()
            }
            destination = directory.absolutePath
        }

        val fileRandomName =
            if (type != 1) fileName + UUID.randomUUID() else fileName  //name of the image file
        val extension = if (type == 1) "png" else "jpg" //extension of the image file
        val file = File(destination, "$fileRandomName.$extension")

        // if the file is already present then delete it
        if (file.exists()) file.delete()

        // A write failure is only printed, and the path is still returned below even though the
        // file may be incomplete.
        try {
            //  Open the output file stream
            val out: OutputStream = FileOutputStream(file)
            if (type == 1) {
                bitmap.compress(CompressFormat.PNG, 100, out)
            } else {
                // Compress the bitmap as jpg
                bitmap.compress(CompressFormat.JPEG, 100, out)
            }

            //Flush and close the output stream
            out.flush()
            out.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The Uri is built from a bare absolute path with no scheme, not a content or file Uri;
        // deleteImageFromAppSpecificStorge expects such a path.
        val imageUrl = Uri.parse(file.absolutePath)
        Log.d("test", " imageUrl - ${imageUrl}")
        //Returns the path of the saved image
        return imageUrl
    } catch (ex: ExecutionException) {
        // On any caught error the blank Uri parsed from an empty string is returned, so callers
        // should check for empty text.
        Log.e("Banner", "Save Image error - ${ex}")
    } catch (ex: InterruptedException){
        Log.e("Banner", "Save Image error - ${ex}")
    } catch(ex: FileNotFoundException){
        Log.e("Banner", "Save Image error - ${ex}")
    } catch (e: java.lang.Exception){
        Log.e("Banner", "Save Image error - ${e}")
    }
    //in case of error return with blank
    return Uri.parse("")
}

/**
 * Takes a full path, such as the one saveImageToAppSpecificStorage returns, and not a bare name; a
 * missing file gives false.
 */
fun Context.deleteImageFromAppSpecificStorge(fileName : String) : Boolean{
    val file = File(fileName)

    val deleted = file.delete()
    return deleted
}
/**
 * Each call starts its own HandlerThread and posts the block to it, so the work runs off the
 * caller's thread.
 */
fun handlerThread(threadName: String, backgroundThread: () -> Unit) {
    val handlerThread = HandlerThread(threadName)
    handlerThread.start()
    val backgroundThreadHandler = Handler(handlerThread.looper)
    backgroundThreadHandler.post {
        backgroundThread()
        Log.d("test", "fcm-save-data thread name - ${Thread.currentThread().name}")
    }
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Adds a new watcher on every call, so calling this twice on the same field makes both
    // callbacks run on each change.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun ImageView.generateAndSetQRCode(context: Context, qrCodeDetails: String){
    val multiFormatWriter = MultiFormatWriter()
    try {
        // Encodes a 300 by 300 QR matrix; a WriterException is only printed and the current image
        // stays as it was.
        val bitmatrix = multiFormatWriter.encode(qrCodeDetails, BarcodeFormat.QR_CODE, 300, 300)
        val barcodeEncoder = BarcodeEncoder()
        val bitmap = barcodeEncoder.createBitmap(bitmatrix)//Creating Bitmap & Displaying It On Screen

        this.setImageBitmap(bitmap)
    } catch (e:WriterException) {
        e.printStackTrace()
    }
}

/**
 * The first true flag wins, in this order: applyVisionFor2in1 gives defaultColor; the customer
 * migration flag gives bright_green; the agent migration flag gives bright_blue; linked services
 * give bright_green; otherwise defaultColor. Each of the last three also calls its
 * linkedServicesNavigator method as a side effect of picking the colour.
 */
fun ViewGroup.setLayoutBackgroundColor(@ColorRes defaultColor: Int = R.color.light_gray) {
    val backgroundColorRes = when {
        context.fromServices { featureFlags.applyVisionFor2in1 } -> defaultColor
        context.fromServices { featureFlags.enabledMigrationAndChangeSIMForCustomers } -> {
            context.fromServices { linkedServicesNavigator.changeSimDeviceBackground() }
            R.color.bright_green
        }
        context.fromServices { featureFlags.enabledMigrationAndChangeSIMForAgents } -> {
            context.fromServices { linkedServicesNavigator.migrate2GCardsEnableDelinkToAgentFlow() }
            R.color.bright_blue
        }
        context.fromServices { featureFlags.enabledLinkedServices } -> {
            context.fromServices { linkedServicesNavigator.enableDelinkingForAgents() }
            R.color.bright_green
        }
        else -> defaultColor
    }
    setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
}

/**
 * DateFormat.parse reads from the start and ignores trailing text, so "yyyy-MM-dd HH:mm:ss" input
 * also works; text not matching the prefix throws ParseException.
 */
fun formatTransactionDate(transactionDate: String): String {
    val dateFormatWithTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    val formattterDateFormatWithoutTime = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)

    val chatDate = dateFormatWithTime.parse(transactionDate)
    val formattedLastMessageDate = formattterDateFormatWithoutTime.format(chatDate)

    return formattedLastMessageDate
}

/**
 * Must be called with a MainActivity context: inMainActivity throws IllegalStateException before
 * the dialog is built, and, unlike the other dialog helpers, nothing catches it here.
 */
fun Context.showPinAuthDialog(desc: String? = null, type: API_RESPONSE_TYPE = API_RESPONSE_TYPE.SUCCESS, onConfirmCliked: ((String) -> Unit)? = null,
                              onCancelClicked: (() -> Unit)? = null, isBiometricAuthenticationRequired: Boolean = false) {
    inMainActivity { hideKeyboard() }

    val dialogView = LayoutInflater.from(this).inflate(R.layout.link_visa_verify_dialog, null)

    // show() creates and displays the dialog, which installs its content view; the findViewById
    // calls below need that, because a dialog that has not been created returns null from them.
    val dialog = AlertDialog.Builder(this)
        .setView(dialogView)
        .setTitle("")
        .show()

// transparent window background
    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Outside touches do not dismiss the dialog and the key listener below swallows Back, so it
    // closes only through its buttons or the biometric callbacks.
    dialog.setCanceledOnTouchOutside(false)

    // The description view is made visible and filled only when desc is given.
    if (desc != null) {
        dialog.findViewById<TextView>(R.id.link_verify_desc).show()
        dialog.findViewById<TextView>(R.id.link_verify_desc).text = desc
    }
    dialog.findViewById<TextView>(R.id.link_verify_title).setTypeface(dialog.findViewById<TextView>(R.id.link_verify_desc).typeface, Typeface.BOLD);
    dialog.findViewById<TextView>(R.id.link_verify_desc).setTextColor(Color.DKGRAY)

    dialogView.findViewById<Button?>(R.id.cancel).setOnClickListener{
        onCancelClicked?.invoke()
        dialog.dismiss()
    }

    // For SUCCESS the title greets the customer, using the stored full name when the
    // enableFullName flag is on. For other types it uses the cached appErrorPopupTitle in Swahili
    // when the stored language is "sw" and in English otherwise, falling back to dear_customer
    // when nothing is cached.
    dialog.findViewById<TextView>(R.id.link_verify_title).text = if (type == API_RESPONSE_TYPE.SUCCESS) {
        if (fromServices { featureFlags.enableFullName }) {
            val fullName = fromServices { preferences.retrieveFullName() }
            resources.getString(R.string.dear_customer_name).format(fullName)
        } else {
            resources.getString(R.string.dear_customer)
        }
    } else {
        dialog.findViewById<TextView>(R.id.dsetitle).setTextColor(Color.BLACK)
        (fromServices { getCachedParameters.appErrorPopupTitle }).let {
            if (it != null) {
                if (fromServices { preferences.retrieveLanguage() }.toString() == "sw") it.sw else it.en
            } else {
                resources.getString(R.string.dear_customer)
            }
        }
    }

    // Accepts exactly 4 characters: empty or any other length shows error_luku and keeps the
    // dialog open; a valid PIN hides the error, goes to onConfirmCliked and then dismisses.
    dialogView.findViewById<Button?>(R.id.confirm_transaction).setOnClickListener {

        val pin = dialog.findViewById<PinSubmission>(R.id.pinSubmission_verify)
        val errorLuku = dialog.findViewById<TextView>(R.id.error_luku)
        if (pin.input.text.length > 0) {
            if (pin.input.text.length == 4) {
                errorLuku.visibility = View.GONE;
                onConfirmCliked?.invoke(pin.input.text.toString())
                dialog.dismiss()
            } else {
                errorLuku.visibility = View.VISIBLE;
            }
        } else {
            errorLuku.visibility = View.VISIBLE;
        }
    }

    if (isBiometricAuthenticationRequired) {
        // Biometric confirmation of the transaction PIN
        val confirmPinLayout: LinearLayout = dialogView.findViewById(R.id.confirm_pin_layout)
        val transferBiometricPinLayout: View =
            dialogView.findViewById(R.id.transfer_biometric_pin_layout)
        // The value returned on biometric success passes through decrypt before reaching
        // onConfirmCliked, so callers receive the same kind of PIN string as typed input; a
        // biometric failure is reported through onCancelClicked.
        BiometricDialogUtil(
            this,
            transferBiometricPinLayout,
            confirmPinLayout,
            onBiometricDialogSuccess = { pin ->
                onConfirmCliked?.invoke(
                    decrypt(pin)
                )
                dialog.dismiss()
            },
            onBiometricDialogFailure = {
                onCancelClicked?.invoke()
                dialog.dismiss()
            },
            onDefaultPin = {}
        );
    }

    // Returning true consumes both the down and up events of Back, so the dialog cannot be
    // dismissed that way.
    dialog.setOnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_BACK)
            true // Do not dismiss on back button
        else
            false
    }
}

/**
 * The confirm button always dismisses and then calls onConfirmCliked. A cancel button appears only
 * when onCancelCliked is given and isShowCancelButton is true. For SUCCESS with isShowNameOnTitle
 * the title uses the stored name unless it is empty, "-" or "~", showing only the first word
 * unless isShowFullNameOnTitle; for example "First Last" shows as "First".
 */
fun Context.showAPIResponseDialog(message: String, isHideKeyboard : Boolean = false,
                                  isDisableBackPress: Boolean = false, type: API_RESPONSE_TYPE = API_RESPONSE_TYPE.SUCCESS,
                                  isShowCancelButton: Boolean = false,
                                  isShowFullNameOnTitle: Boolean = false,
                                  isShowNameOnTitle: Boolean = true,
                                  onCancelCliked: (() -> Unit)? = null, onConfirmCliked: (() -> Unit)? = null){
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dse_dialog, null)

    val dialog = AlertDialog.Builder(this)
        .setView(dialogView)
        .setTitle("")
        .show()

// transparent window background
    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCanceledOnTouchOutside(false)
    dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
    val fullName = fromServices { preferences.retrieveFullName() }
    if(isShowFullNameOnTitle) {
        // setTextSize(float) takes sp, so the full name is shown at 20 sp.
        dialog.findViewById<TextView>(R.id.dsetitle).setTextSize(20.0f);
    }
    dialog.findViewById<TextView>(R.id.dsetitle).text = if (type == API_RESPONSE_TYPE.SUCCESS) {
        if (isShowNameOnTitle) {
            if (!fullName.isNullOrEmpty() && fullName != "-" && fullName != "~") {
                resources.getString(R.string.dear_customer_name).format(if (!isShowFullNameOnTitle) fullName.split(" ").get(0) else fullName)
            } else {
                resources.getString(R.string.dear_customer)
            }
        } else {
            resources.getString(R.string.dear_customer)
        }
    } else {
        // Non-success types pick the cached error title by language, "sw" for Swahili and English
        // otherwise, with dear_customer when none is cached.
        dialog.findViewById<TextView>(R.id.dsetitle).setTextColor(Color.BLACK)
        (fromServices { getCachedParameters.appErrorPopupTitle }).let {
            if (it != null) {
                if (fromServices { preferences.retrieveLanguage() }.toString() == "sw") it.sw else it.en
            } else {
                resources.getString(R.string.dear_customer)
            }
        }
    }

    dialog.findViewById<TextView>(R.id.dsedescription).text = message

    dialog.findViewById<TextView?>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD);
    dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
    dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button);
    dialogView.findViewById<Button?>(R.id.dse_cancleprmotp).setOnClickListener{
        dialog.dismiss()
        onConfirmCliked?.invoke()
    }
    if (onCancelCliked != null && isShowCancelButton) {
        dialogView.findViewById<Button>(R.id.dse_cancel).visibility = View.VISIBLE
        dialogView.findViewById<Button>(R.id.dse_cancel).setOnClickListener {
            dialog.dismiss()
            onCancelCliked.invoke()
        }
    } else {
        dialogView.findViewById<Button>(R.id.dse_cancel).visibility = View.GONE
    }

    if(isDisableBackPress) {
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                true // Do not dismiss on back button
            else
                false
        }
    }

    // Keyboard hiding is best effort: a context that is not MainActivity throws
    // IllegalStateException in inMainActivity, which is swallowed here.
    if (isHideKeyboard) {
        try{
            inMainActivity { hideKeyboard() }
        } catch (e: IllegalStateException){
            // Not hosted in MainActivity
        }
    }
}

/**
 * Error dialog with a single confirm button: the greeting with the stored full name appears only
 * when isShowFullNameOnTitle is true and the name is neither empty, "~" nor "-"; otherwise the
 * title is the plain dear_customer text at default size.
 */
fun Context.showErrorDialog(message: String, isHideKeyboard : Boolean = false,
                            isDisableBackPress: Boolean = false,
                            isShowFullNameOnTitle: Boolean = false,
                            onConfirmCliked: (() -> Unit)? = null
){
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dse_dialog, null)

    val dialog = AlertDialog.Builder(this)
        .setView(dialogView)
        .setTitle("")
        .show()

// transparent window background
    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCanceledOnTouchOutside(false)
    dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
    val fullName = fromServices { preferences.retrieveFullName() }
    if(isShowFullNameOnTitle) {
        // The full-name title here is 18 sp, smaller than the 20 sp used by showAPIResponseDialog.
        dialog.findViewById<TextView>(R.id.dsetitle).setTextSize(18.0f);
    }
    dialog.findViewById<TextView>(R.id.dsetitle).text =
        if (isShowFullNameOnTitle) (if (!fullName.isNullOrEmpty() && (fullName != "~" && fullName != "-")) resources.getString(R.string.dear_customer_name).format(if (!isShowFullNameOnTitle) fullName.split(" ").get(0) else fullName) else resources.getString(R.string.dear_customer)) else resources.getString(R.string.dear_customer)

    dialog.findViewById<TextView>(R.id.dsedescription).text = message

    dialog.findViewById<TextView?>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD);
    dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
    dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button);
    dialogView.findViewById<Button?>(R.id.dse_cancleprmotp).setOnClickListener{
        dialog.dismiss()
        onConfirmCliked?.invoke()
    }
    if(isDisableBackPress) {
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                true // Do not dismiss on back button
            else
                false
        }
    }

    if (isHideKeyboard) {
        try{
            inMainActivity { hideKeyboard() }
        } catch (e: IllegalStateException){
            // Not hosted in MainActivity
        }
    }
}

/**
 * Selected when onCancelCliked is passed; the cancel button is shown whenever that callback is
 * non-null, with no separate visibility flag.
 */
fun Context.showErrorDialog(message: String, isHideKeyboard : Boolean = false,
                            isDisableBackPress: Boolean = false,
                            isShowFullNameOnTitle: Boolean = false,
                            onConfirmCliked: (() -> Unit)? = null,
                            onCancelCliked: (() -> Unit)? = null
){
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dse_dialog, null)

    val dialog = AlertDialog.Builder(this)
        .setView(dialogView)
        .setTitle("")
        .show()

// transparent window background
    dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCanceledOnTouchOutside(false)
    dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
    val fullName = fromServices { preferences.retrieveFullName() }
    if(isShowFullNameOnTitle) {
        dialog.findViewById<TextView>(R.id.dsetitle).setTextSize(18.0f);
    }
    dialog.findViewById<TextView>(R.id.dsetitle).text =
        if (isShowFullNameOnTitle) (if (!fullName.isNullOrEmpty() && (fullName != "~" && fullName != "-")) resources.getString(R.string.dear_customer_name).format(if (!isShowFullNameOnTitle) fullName.split(" ").get(0) else fullName) else resources.getString(R.string.dear_customer)) else resources.getString(R.string.dear_customer)

    dialog.findViewById<TextView>(R.id.dsedescription).text = message

    dialog.findViewById<TextView?>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD);
    dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
    dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button);
    // Cancel dismisses first and then calls the callback, the same order as the confirm button.
    if (onCancelCliked != null) {
        dialogView.findViewById<Button>(R.id.dse_cancel).visibility = View.VISIBLE
        dialogView.findViewById<Button>(R.id.dse_cancel).setOnClickListener {
            dialog.dismiss()
            onCancelCliked.invoke()
        }
    } else {
        dialogView.findViewById<Button>(R.id.dse_cancel).visibility = View.GONE
    }

    dialogView.findViewById<Button?>(R.id.dse_cancleprmotp).setOnClickListener{
        dialog.dismiss()
        onConfirmCliked?.invoke()
    }
    if(isDisableBackPress) {
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                true // Do not dismiss on back button
            else
                false
        }
    }

    if (isHideKeyboard) {
        try{
            inMainActivity { hideKeyboard() }
        } catch (e: IllegalStateException){
            // Not hosted in MainActivity
        }
    }
}

/**
 * A null colour gives null; text Color.parseColor cannot read, such as "#12", throws
 * IllegalArgumentException. SRC_ATOP paints the colour over the drawable's opaque pixels, keeping
 * its shape.
 */
fun setColorToDrawable(context: Context, @DrawableRes drawableRes: Int, color: String?): Drawable? {
    if (color != null) {
        val parsedColor = Color.parseColor(color)
        val mode = PorterDuff.Mode.SRC_ATOP

        return ContextCompat.getDrawable(context, drawableRes)?.apply {
            setColorFilter(parsedColor, mode)
        }
    }
    return null
}


/**
 * API 24 and above use FROM_HTML_MODE_LEGACY, which matches the behaviour of the older
 * one-argument call used below.
 */
fun setHtmlText(text:String?):Spanned{
    return when {
        Build.VERSION.SDK_INT >= 24 -> {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        }
        else -> {
            Html.fromHtml(text)
        }
    }
}

/**
 * Searches the cached agentScreenLabels for an entry whose code matches, ignoring case; the first
 * match wins, with the Swahili text when the language is "sw" and English otherwise, and the
 * generic retry message when that text is empty. When no label list is cached, the stored
 * encrypted string is decrypted, parsed into ResponseLabelData and stored in
 * Services.agentScreenLabels before searching again. Any failure ends in the generic message.
 */
fun Context.errorMessageByCode(code: String): String {

    try {
        if(fromServices { agentScreenLabels }.agentDynamicErrors != null) {
            for (it in fromServices { agentScreenLabels }.agentDynamicErrors!!) {
                if (it.errorCodes.equals(code,true)) {
                    return if (fromServices { preferences.retrieveLanguage() }
                            .toString() == "sw") if (it.errorMessageSW.isNullOrEmpty()) getString(R.string.something_went_wrong_please_try_again) else it.errorMessageSW!!
                    else
                        if (it.errorMessageEN.isNullOrEmpty()) getString(R.string.something_went_wrong_please_try_again) else it.errorMessageEN!!
                }
            }
        } else if(fromServices { decryptedEncryptedString }!!.isNotEmpty()){
            try {
                val decryptedJSON =
                    AESUtils.decrypt(fromServices { decryptedEncryptedString })
                val mapper = ObjectMapper()
                val labelData = mapper.treeToValue(
                    mapper.readTree(JSONObject(decryptedJSON).toString()),
                    ResponseLabelData::class.java
                )

                // Storing the parsed labels means later calls take the first branch and skip
                // decryption.
                fromServices { agentScreenLabels = labelData }

                if(fromServices { agentScreenLabels }.agentDynamicErrors != null) {
                    for (it in fromServices { agentScreenLabels }.agentDynamicErrors!!) {
                        if (it.errorCodes.equals(code,true)) {
                            return if (fromServices { preferences.retrieveLanguage() }
                                    .toString() == "sw") if (it.errorMessageSW.isNullOrEmpty()) getString(R.string.something_went_wrong_please_try_again) else it.errorMessageSW!!
                            else
                                if (it.errorMessageEN.isNullOrEmpty()) getString(R.string.something_went_wrong_please_try_again) else it.errorMessageEN!!
                        }
                    }
                }
            } catch (e: Throwable) {
                fromServices { getCachedParameters.agentDynamicErrors!! }
                fromServices { agentScreenLabels.agentDynamicErrors }
                Log.e("My App Error", "Could not parse malformed JSON: \"" + e.message + "\"");
            }
        }
    } catch (e: Exception) {
    }
    return getString(R.string.something_went_wrong_please_try_again)
}

/**
 * Hides the view for null, empty or the literal text "null" in any case; otherwise shows it,
 * applying formatterText when given, e.g. "Ref: %s" with "A1" gives "Ref: A1".
 */
fun TextView.setCustomText(formatterText: String? = null, text: String?) {
    if (!text.isNullOrEmpty() && !text.equals("null", true)) {
        this.show()
        this.text = if (formatterText != null) formatterText.format(text) else text
    } else {
        this.hide()
    }
}

fun Context.authenticateSession(loading: View?, t: Throwable, msisdn: String? = null, backgroundSession: Boolean = false, onClick: (AuthenticationResponse) -> Unit) {
    // An HttpException only hides the loading view and logs; no dialog is shown for it.
    if(t is HttpException) {
        try {
            loading?.hide()
            Log.e("Error","HTTP Exception")
        }catch (e: IOException) {
            loading?.hide()
            e.printStackTrace()
        }
    }else{
        if(t.message != null) {
            // A message containing "session", in any case, triggers re-authentication. Only
            // whether msisdn is null matters: non-null uses the stored MSISDN, null the stored
            // merchant MSISDN. Success hides loading and passes the response to onClick; failure
            // shows a dialog unless backgroundSession.
            if (t.message.toString().contains("session", true)) {
                fromServices {
                    var interactor = AuthenticateInteractor(api, preferences)
                    interactor.authenticate(if (msisdn != null) preferences.retrieveMsisdn() else preferences.retrieveMerchantMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { response ->
                                loading?.hide(); onClick(response)
                            },
                            { error ->
                                loading?.hide(); if (!backgroundSession) showErrorDialog(
                                error.message.toString()
                            )
                            }
                        )
                }
            } else {
                loading?.hide()
                // Other messages always show a dialog, even when backgroundSession is true.
                showErrorDialog(t.message.toString())
            }
        } else {
            loading?.hide()
            if (!backgroundSession) showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
            // Runs right after the branches above, so during re-authentication the loading view is
            // hidden before the response arrives.
            loading?.hide()
    }
}

/**
 * Sends the text without a chooser, so the system resolves the ACTION_SEND target itself.
 */
fun Context.shareText(shareText: String) {
    val sharingIntent = Intent()
    sharingIntent.action = Intent.ACTION_SEND
    sharingIntent.putExtra(
        Intent.EXTRA_TEXT, shareText
    )
    sharingIntent.type = "text/plain"
    startActivity(sharingIntent)
}

fun Context.shareFile(file: String) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    // type of the content to be shared
    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, packageName + ".provider", File(file)))
    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content Uri without any
    // storage permission.
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.type = "*/*"
    // Launching the Share Activity
    startActivity(shareIntent)
}

fun checkDateFormat(date: String): Boolean {
    // The regex requires two-digit day 01–31, two-digit month 01–12 and a four-digit year
    // separated by slashes, so "5/03/..." fails here.
    val regex =
        "^(1[0-9]|0[1-9]|3[0-1]|2[0-9])/(0[1-9]|1[0-2])/[0-9]{4}$".toRegex()
    return if (!regex.matches(date)) {
        false
    } else {
        // SimpleDateFormat is lenient by default, so a day that does not exist in the month, such
        // as 31 in February, rolls over instead of failing.
        val dateFormat =
            SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        try {
            dateFormat.parse(date)
            true
        } catch (e: ParseException) {
            false
        }
    }
}
/**
 * Returns true when the person is younger than minimumAge, so true means below the limit. Example:
 * born 18 calendar years ago but with the birthday later this month gives age 17 and true; on the
 * birthday itself the age is 18 and the result is false.
 */
fun checkAgeLimit(dateOfBirth: Date, minimumAge: Int = 18): Boolean {
    val dateOfBirthCalendar = Calendar.getInstance()
    dateOfBirthCalendar.time = dateOfBirth

    val now = Calendar.getInstance()

    // Calculate the age difference.
    var currentAge = now.get(Calendar.YEAR) - dateOfBirthCalendar.get(Calendar.YEAR)
    if (now.get(Calendar.MONTH) < dateOfBirthCalendar.get(Calendar.MONTH)
        || now.get(Calendar.MONTH) == dateOfBirthCalendar.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < dateOfBirthCalendar.get(
            Calendar.DAY_OF_MONTH
        )
    ) {
        // The birthday has not been reached yet this year.
        // Subtract 1 year to get the correct age.
        currentAge -= 1
    }


    return currentAge < minimumAge
}

fun Context.readJSONFromAsset(filename: String): String? {
    return try {
        // Reads the whole asset as text with the default UTF-8 reader and closes it through use; a
        // missing asset or read error gives null.
        assets.open(filename).bufferedReader().use {
            it.readText()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun getDeviceDetail(context: Context):String{
    // Takes the vendorId of the last device in the USB device map, whose order is the map's
    // iteration order; with no devices the result is "0".
    return ((context.getSystemService(Context.USB_SERVICE) as UsbManager).deviceList.map {
        var myItem: Int? = null;
        myItem = it.value.vendorId;
        return@map myItem;
    }.lastOrNull() ?: 0) .also {
        Log.d("test", "DEvice------?" + it)
    }.toString()
}

fun EditText.setAllCaps() {
    // Appends to the existing filters instead of replacing them; a later setMaxLength call
    // replaces the whole array and drops this filter.
    filters = filters + InputFilter.AllCaps()
}

fun Context.checkRootedDevice() :Boolean{
    // Returns false when no rootDevices configuration is cached, and also when its status is true,
    // which skips the check. With status false and a rooted device, an error dialog that Back
    // cannot close is shown and true is returned; the message is English for language "en_TZ" and
    // Swahili for any other.
    fromServices { getCachedParameters.rootDevices }?.run {
        if (!status!!) {
            if (RootUtils().isRootedDevice()) {
                showErrorDialog(
                    if (fromServices { preferences.retrieveLanguage() }.toString() == "en_TZ") messageEN!! else messageSW!!,
                    isDisableBackPress = true,
                    onConfirmCliked = {}
                )
                return true
            }
        }
        return false
    }
    return false
}

/**
 * Removes every character that is not an ASCII digit, e.g. "+12 (34) 5-6" gives "123456".
 */
fun String.digitsOnly() = replace(Regex("[^0-9]"), "")

/**
 * Each URLSpan from the parsed HTML is swapped for a ClickableSpan, and LinkMovementMethod is set
 * so taps on those spans reach onClick.
 */
fun TextView.setTextViewHTML(html: String?) {
    val sequence: CharSequence = Html.fromHtml(html)
    val strBuilder = SpannableStringBuilder(sequence)
    val urls =
        strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
    for (span in urls) {
        makeLinkClickable(strBuilder, span,this.context)
    }
    this.text = strBuilder
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Copies the URL span's range and flags onto the new ClickableSpan and then removes the original,
 * so a tap is handled once, with a toast when nothing can open the URL.
 */
fun makeLinkClickable(
    strBuilder: SpannableStringBuilder,
    span: URLSpan?,
    context: Context
) {
    val start = strBuilder.getSpanStart(span)
    val end = strBuilder.getSpanEnd(span)
    val flags = strBuilder.getSpanFlags(span)
    val clickable: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            if (span != null) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(span.url)
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "App/Browser is not available",
                        Toast.LENGTH_LONG
                    ).show();
                }
            }
        }
    }
    strBuilder.setSpan(clickable, start, end, flags)
    strBuilder.removeSpan(span)
}
private fun Context.saveImageAppSpecific(imageUrl: String?, imageName: String?, folderName: String): String? {
    try {
        // submit().get() blocks until the bitmap is loaded, and Glide rejects this call on the
        // main thread, so this must run on a background thread.
        val bitmap: Bitmap = Glide
            .with(this)
            .asBitmap()
            .load(imageUrl)
            .submit()
            .get()
        // type 1 keeps imageName unchanged and saves as PNG, so the same name overwrites the
        // previous copy.
        val imageUrl: Uri = saveImageToAppSpecificStorage(imageName, bitmap, folderName, 1)
        return imageUrl.toString()
    } catch (e: ExecutionException) {
        e.printStackTrace()
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }
    return null
}
fun setMarqueeSpeed(tv: TextView?, speed: Float) {
    if (tv != null) {
        try {
            // getDeclaredField only sees fields declared on the exact class, so for
            // AppCompatTextView the lookup goes to its superclass; the second lookup runs only
            // when the view is not an AppCompatTextView.
            var field = (tv as? AppCompatTextView)?.javaClass?.superclass?.getDeclaredField("mMarquee")
            if (field == null) {
                field = tv.javaClass.getDeclaredField("mMarquee")
            }
            if (field != null) {
                field.isAccessible = true
                // mMarquee is null until the marquee has started; the resulting exception is
                // caught below and the speed stays unchanged.
                val mMarquee = field.get(tv)
                // API 21 and above read the pixels-per-second field; older versions use the
                // scroll-unit field.
                val scrollUnit = if (Build.VERSION.SDK_INT >= 21) "mPixelsPerSecond" else "mScrollUnit"
                field = mMarquee.javaClass.getDeclaredField(scrollUnit)
                field.isAccessible = true
                field.setFloat(mMarquee, speed)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }
}

fun String.formatAmountWithComma(isRoundToInt: Boolean = true) : String{
    if (this == "") {
        return ""
    }
    val formatter: NumberFormat = NumberFormat.getInstance()
    formatter.isGroupingUsed = true

    return if(isRoundToInt)
        formatter.format(this.replace(",", "").toDouble().roundToInt())
    else
        formatter.format(this.replace(",", "").toDouble())
}

fun openWhatsApp(activity: Activity, number: String, defaultText: String = "") {
    try {
        activity.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
        // The wa.me link is restricted to the WhatsApp package, so no other app or browser is
        // offered; defaultText is inserted as given.
        val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number?text=$defaultText"))
        openIntent.setPackage("com.whatsapp")
        activity.startActivity(openIntent)

    } catch (err: PackageManager.NameNotFoundException) {
        Toast.makeText(activity.applicationContext, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT)
            .show()
        err.printStackTrace()
    }
}

/**
 * Iterative form of getActivity: unwraps ContextWrapper bases until an Activity appears, returning
 * null when the chain ends in a non-wrapper context.
 */
fun Context.activity(): Activity? {
    var context: Context? = this
    while (context !is Activity) {
        context = (context as? ContextWrapper)?.baseContext
            ?: return null
    }
    return context
}

/**
 * Returns false without READ_PHONE_STATE on API 23 and above. Otherwise it collects the sanitized
 * numbers of all active subscriptions, or line1Number below API 23, and returns true only when the
 * cached mobile number is among them.
 */
fun checkMobileNumberOnDevice(context: Context): Boolean {
    var list: MutableList<String> = mutableListOf<String>()
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        if(ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED){
            return false;
        }else {
            //get numbers devices
            val localSubscription =
                FacebookSdk.getApplicationContext().let { SubscriptionManager.from(it).activeSubscriptionInfoList }
            for (subscrition in localSubscription) {
                val number = subscrition.number
                list.add(sanitizePhoneNumber(number))
                Log.d("TEST", "SI === number " + subscrition.number)
                Log.d("TEST", "SI === network name : " + subscrition.carrierName)
                Log.d("TEST", "SI === country iso " + subscrition.countryIso)
            }
        }
    }else{
        val TMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val number = TMgr.line1Number
        Log.d("TEST", "SI === number " + number)
        list.add(sanitizePhoneNumber(number))
    }
    val cachedMsidn: String = context.fromServices { cachedMobileNumber }
return (list.isNotEmpty() && list.contains(cachedMsidn))
}

fun checkAvailableSubscriberID(context: Context): Boolean {
    var list = com.cyvafen.pesa.api.getAvailableSubscriberDetails(context)
    // True whenever anything fails to match: an empty list, a list size whose text differs from
    // cachedLineID, or a list missing the cached subscriber id or the retrieved MSISDN. Example:
    // cachedLineID "2" with two entries containing both values gives false.
    return if(list.isEmpty() || list.size.toString() != context.fromServices { cachedLineID } || !list.contains(context.fromServices { cachedSubscriberID }) || !list.contains(
            context.fromServices { retrievedMsisdn })){
        true
    }else {
        false
    }
}

fun Activity.openCSVDocument() {
    val mimeTypes = arrayOf("text/csv", "text/comma-separated-values", "application/csv")
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = "*/*"
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Environment.isExternalStorageManager()) {
            try {
                intent.putExtra("android.provider.extra.PROMPT", mimeTypes)
            } catch (e: Exception) {
                intent.putExtra("android.provider.extra.PROMPT", mimeTypes)
            }
        } else {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
    }
    // The picked document comes back in onActivityResult under request code 111.
    startActivityForResult(Intent.createChooser(intent, "Choose a CSV"), 111)
}

/**
 * An empty string counts as numeric because all is true on no characters, and isDigit also accepts
 * non-ASCII Unicode digits.
 */
fun String.isNumeric() = all { it.isDigit() }

fun parseStringFromConfigYAML(context: Context, str: String): String {

    // Languages "en" and "en_TZ" read the English translations; any other language reads the
    // Swahili ones.
    if(context.fromServices {
            preferences.retrieveLanguage().toString() == "en" ||
                preferences.retrieveLanguage().toString() == "en_TZ"
        }){

        val config: Translations? = context.fromServices(TicketingTranslationsForEnglish)
        // Looks up a Translations property whose name equals str by reflection; no such property
        // gives an empty string. A null config, a null nested value or a nested value lacking an
        // "en" member throws NullPointerException.
        val prop = Translations::class.memberProperties.firstOrNull { it.name == str }

        return if(prop != null){
            val value: Any? = prop.get(config!!)

            val propInner = value!!::class.members.firstOrNull { it.name == "en" }!! as KProperty1<Any,*>

            val innerValue = propInner.get(value) as String

            Log.d("TEST", "parseStringFromConfigYAML[en] $innerValue")

            innerValue

        }else ""

    }else {
        val config: Translations? = context.fromServices(TicketingTranslationsForSwahili)
        val prop = Translations::class.memberProperties.firstOrNull { it.name == str }

        return if(prop != null) {
            val value: Any? = prop.get(config!!)

            // Same lookup as the English branch, reading the nested "sw" member instead.
            val propInner = value!!::class.members.firstOrNull { it.name == "sw" }!! as KProperty1<Any,*>

            val innerValue = propInner.get(value) as String

            Log.d("TEST", "parseStringFromConfigYAML[sw] $innerValue")

            innerValue

        }else ""
    }
}

fun checkForZantelNumbers(phoneNumber: String): Boolean{
    val zantelMobileNumberPrefix = arrayOf("255771", "255772", "255773", "255774", "255775", "255776", "255777", "255778", "255779")
    // Compares the first six characters with the nine prefixes 255771 to 255779; a string shorter
    // than six characters throws StringIndexOutOfBoundsException.
    return (zantelMobileNumberPrefix.contains(phoneNumber.substring(0, 6)))
}

/**
 * Requests a single runtime permission
 */
fun requestSingleAppPermission(activity: Activity, permission: String, requestCode: Int) {
    ActivityCompat.requestPermissions(
        activity,
        arrayOf(permission),
        requestCode
    )
}
/**
 * Checks whether a runtime permission is granted
 */
fun isPermissionGrantedAppPermission(context: Context, permission: String): Boolean {
    return (ContextCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED)
}
/**
 * Function to check manual permissions response
 */
fun hasNotGrantedAppPermission(grantResults: IntArray): Boolean {
    // An empty result array, as when the request is interrupted, counts as not granted; only the
    // first result is checked.
    return (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
}
/**
 * Opens the system settings screen of this app
 */
fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The "package:" Uri with this app's package name opens its own settings page.
    val uri = Uri.fromParts("package",packageName, null)
    intent.data = uri
    startActivity(intent)
}

fun isRunningActivtyMatch(context: Context): Boolean{
    // Always returns false, whatever context is passed.
    return false
}
fun securityOTPCheck(context: Context, activity: Activity, loading: View?): Boolean {
    // Always returns false; none of its arguments are read.
    return false
}

private fun startActivity(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW).apply { data = url.toUri() }

    context.startActivity(intent)
}
