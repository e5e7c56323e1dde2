package com.cyvafen.pesa

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.ContactsContract
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyvafen.pesa.firebase.FirebaseMessageService
import com.cyvafen.pesa.stubs.PhoneContacts
import com.cyvafen.pesa.stubs.StandInBackend
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command's host: `mvn -B test -Dtest=AppRunner -Dsteps=FILE` launches the app in
 * Robolectric from the manifest's launcher activity with the stand-in backend running, follows the
 * steps file and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

    @Test
    fun run() = AppDriver().use { app ->
        File("stubs/data/wallets.txt").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.split(",") }.forEach { (number, name, balance) -> app.backend.ledger.openWallet(number, name, balance.toDouble()) }
        app.launch(settle = false)
        app.report("launch (the splash, before the backend answers)")
        app.settle()
        app.report("start")
        File(System.getProperty("steps") ?: error("give the steps file: -Dsteps=FILE")).readLines()
            .map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .forEach { step ->
                val (command, argument) = (step.split(Regex("\\s+"), 2) + "").let { it[0] to it[1] }
                when (command) {
                    "click" -> app.click(argument)
                    "longclick" -> app.find(argument).performLongClick().also { app.settle() }
                    "type" -> argument.split(Regex("\\s+"), 2).let { app.type(it[0], it.getOrElse(1) { "" }) }
                    "select" -> argument.split(Regex("\\s+"), 2).let { app.select(it[0], it.getOrElse(1) { "" }) }
                    "scan" -> app.scan(argument)
                    "page" -> argument.split(Regex("\\s+"), 2).let { app.page(it[0], it.getOrElse(1) { "" }) } // financial: a web page's script calls the app
                    "grant" -> app.grant(argument)
                    "photo" -> app.photo()
                    "back" -> app.back()
                    "wait" -> app.waitMillis(argument.toLongOrNull() ?: 1000)
                    "push" -> if (argument.startsWith("promotion ")) argument.removePrefix("promotion ").split("|", limit = 4).let { app.pushPromotion(it[0], it.getOrElse(1) { "" }, it.getOrElse(2) { "" }, it.getOrElse(3) { "" }) }
                        else argument.split("|", limit = 2).let { app.push("title" to it[0], "message" to it.getOrElse(1) { "" }, "messageType" to "Transactional") }
                    "tap" -> app.tapNotification()
                    "agent" -> argument.split(Regex("\\s+"), 3).let { a -> app.backend.ledger.agents[a[0]] = app.backend.ledger.openWallet(a[1], a.getOrElse(2) { a[1] }, 0.0) }
                    "contact" -> argument.split("|", limit = 2).let { app.phoneContacts.contacts += it[0] to it[1] }
                    "autosettlement" -> app.autoSettlement() // settlements: Navigator's AutoSettleTermsGetStatus entry, which no built tile names (README)
                    "wallet" -> argument.split(Regex("\\s+"), 3).let { w -> app.backend.ledger.openWallet(w[0], w.getOrElse(2) { w[0] }, w[1].toDouble()) }
                    "registration" -> argument.split(Regex("\\s+")).let { r -> app.backend.ledger.wallet(r[0]).apply { nin = r[1]; dateOfBirth = r[2] } }
                    "owner" -> argument.split(Regex("\\s+")).let { o -> app.merchantOwner(o[0], o[1]) }
                    "corporate" -> app.backend.ledger.wallet(argument).corporateWhitelisted = true // malipo: a corporate (whitelisted) number
                    "ticket" -> argument.split(Regex("\\s+"), 6).let { t -> app.backend.ledger.run { tickets += com.cyvafen.pesa.stubs.TicketingEndpoints.Ticket("TK" + String.format("%06d", tickets.size + 1), t[1], t[0].toInt(), normalised(t[2]), t[3], t[4], t[5]) } } // ticketing: a ticket someone bought (event, transaction, buyer, category, price, holder)
                    "reversal" -> argument.split(Regex("\\s+")).let { r -> app.pendingReversal(r[0], r[1], r[2].toDouble()) }
                    else -> error("unknown step '$step' (click, longclick, type, select, scan, grant, photo, back, wait, push, tap, wallet, registration, contact, agent, autosettlement, owner, corporate, ticket, reversal)")
                }
                app.report(step)
            }
    }
}

/**
 * Drives the app the way a user does: the launcher activity, then each activity it starts; views
 * are found by id name or by their text, in the top dialog first.
 */
class AppDriver : AutoCloseable {

    val backend = StandInBackend()
    lateinit var activity: Activity
    private var step = 0
    private var lastToast: CharSequence? = null
    private var lastNumber: String? = null
    private var caller: Activity? = null
    private var callerIntent: android.content.Intent? = null
    /** The activities the app started for other apps since the last report. */
    val forOtherApps = ArrayList<android.content.Intent>()

    /** The phone's address book (`contact NAME|NUMBER` in a steps file adds to it). */
    val phoneContacts: PhoneContacts = Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)

    init {
        System.setProperty("pesa.backend.url", backend.start())
        // The phone's external storage, one for all runs (FileProvider keeps the roots it read first), holds the
        // public directories (Downloads) as on a device, where FileProvider's external-path looks.
        File("target/storage").apply { mkdirs() }.absoluteFile.toPath().let {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(it)
            org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(it)
        }
    }

    fun launch(settle: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        // As Android does when it starts the app's process, the manifest's content providers are made
        // first (FirebaseInitProvider sets up Firebase); Robolectric makes one only when it is queried.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it) }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        if (settle) settle()
    }

    fun click(target: String) {
        val view = find(target)
        // A tap on a list's row is the list's item click.
        (view.parent as? AdapterView<*>)?.let { list -> list.performItemClick(view, list.getPositionForView(view), 0L); return settle() }
        // A tap lands on the view under it that takes clicks (a tab's label lies inside the tab).
        val taker = generateSequence(view) { v -> v.parent as? View }.firstOrNull { it.isClickable || it.parent is androidx.recyclerview.widget.RecyclerView } ?: view
        // A disabled (dimmed) view takes no tap: nothing happens, as under a finger.
        if (!taker.isEnabled) return println("click refused: '$target' is disabled")
        if (!taker.isClickable && taker.parent is androidx.recyclerview.widget.RecyclerView) return touch(taker) // a row that reads touches (a gesture detector)
        taker.performClick()
        settle()
    }

    /** A finger's tap on [view] (down, then up), and the wait after it in which a second tap would make a double tap. */
    private fun touch(view: View) {
        val now = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 100L))
        settle()
    }

    /** "{otp}" in the text stands for the last OTP the stand-in sent to the number typed last. */
    fun type(target: String, text: String) {
        val view = find(target)
        // A field the screen builds without an id is found by its caption, beside it.
        val input = view as? EditText ?: (descendants(view) + descendants(view.parent as View)).filterIsInstance<EditText>().first()
        input.requestFocus()
        input.setText(text.replace("{otp}", lastNumber?.let(backend::lastOtpFor).orEmpty()))
        if (text.count(Char::isDigit) in 9..12) lastNumber = text // a phone number (a card number is longer)
        settle()
    }

    /** Picks the entry with that text in a drop-down list (a Spinner). */
    fun select(target: String, text: String) {
        val spinner = find(target) as android.widget.Spinner
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == text })
        settle()
    }

    /**
     * The device's camera reads [contents]: the scanner activity the app started returns it as the
     * scanning library does (SCAN_RESULT) to the activity that asked, which comes to the front again.
     */
    fun scan(contents: String) {
        val result = android.content.Intent(com.google.zxing.client.android.Intents.Scan.ACTION)
            .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT, contents)
            .putExtra(com.google.zxing.client.android.Intents.Scan.RESULT_FORMAT, "QR_CODE")
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
        // As Android does: the caller, paused under the scanner, gets the result, then resumes.
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(caller!!)
        shadowOf(caller!!).receiveResult(callerIntent, Activity.RESULT_OK, result)
        instrumentation.callActivityOnResume(caller!!)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(caller, "onPostResume") // resumes its fragments
        activity = caller!!
        settle()
    }

    /** (superagent) The camera the app opened (image capture) hands its photo back, as a camera app does (its "data" extra). */
    fun photo() {
        shadowOf(activity).receiveResult(android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
            android.content.Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        settle()
    }

    /** The user allows the app a permission when the system asks (`CAMERA`: android.permission.CAMERA). */
    fun grant(permission: String) = shadowOf(activity.application).grantPermissions("android.permission.$permission")

    /**
     * The script of the page a web view shows hands [message] to the app's JavaScript interface
     * [name], as addJavascriptInterface exposes it ("{otp}": the last OTP the stand-in sent to the
     * number typed last); the host's web view runs no script itself.
     */
    fun page(name: String, message: String) {
        val receiver = descendants(activity.window.decorView).filterIsInstance<android.webkit.WebView>()
            .firstNotNullOf { shadowOf(it).getJavascriptInterface(name) }
        receiver.javaClass.getMethod("postMessage", String::class.java)
            .invoke(receiver, message.replace("{otp}", lastNumber?.let(backend::lastOtpFor).orEmpty()))
        settle()
    }

    fun back() {
        topDialog()?.onBackPressed() ?: activity.onBackPressed()
        settle()
    }

    /** Registers [number] from the launcher with [otp] ("{otp}": the one the stand-in sent) and [pin]; the PIN login follows. */
    fun register(number: String, otp: String = "{otp}", pin: String = "1357") {
        launch()
        waitMillis(1500)
        click("English")
        type("registration_phone_number", number)
        click("registration_next")
        waitMillis(1500)
        type("registration_authentication_code", otp)
        type("registration_pin_code", pin)
        click("terms_and_conditions")
        click("register")
        waitMillis(1500)
    }

    /** Makes the wallet [owner] an OWNER user of the merchant account [merchant] (the stand-in's user list). */
    fun merchantOwner(merchant: String, owner: String) = backend.ledger.wallet(merchant).let { m -> backend.ledger.wallet(owner).let { o ->
        m.merchantUsers += mapOf("UserId" to (m.merchantUsers.size + 1).toString(), "Ean" to m.msisdn, "EntityUserMsisdn" to o.msisdn,
            "EntityUserName" to o.name, "EntityUserType" to "OWNER", "Status" to "ACTIVE", "PrivilegesList" to mapOf("USER_MANAGEMENT" to "1"))
    } }

    /** (selfcare) [sender] sends [amount] to [receiver] and asks it back: the reversal waits for [receiver]'s approval. */
    fun pendingReversal(sender: String, receiver: String, amount: Double) = backend.ledger.run {
        reversals[transfer(wallet(sender), wallet(receiver), amount)] = wallet(receiver).msisdn
    }

    /** Logs in on the PIN login screen. */
    fun logIn(number: String, pin: String = "1357") {
        type("login_phone_number", number)
        type("login_pin_code", pin)
        click("log_in")
        waitMillis(3000)
    }

    /** (settlements) Opens Navigator's automatic-settlement entry (AutoSettleTermsGetStatus) as a tile naming it would. */
    fun autoSettlement() {
        (activity as com.cyvafen.pesa.main.MainActivity).run { navigator.goTo(getString(R.string.api_name_auto_settle_terms_get_status), null, false) }
        settle()
    }

    fun waitMillis(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            settle()
        }
    }

    /**
     * Runs what the main thread has queued, giving the backend calls a moment to answer, and
     * follows an activity the current one started.
     */
    fun settle() {
        repeat(10) {
            Thread.sleep(30)
            // The clock moves on with the wait, and scrolls (a pager's page change) advance as a frame would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            descendants(activity.window.decorView).forEach(View::computeScroll)
            // Only the app's own activities are followed; one for another app (a share's chooser, the system's
            // permission request) is kept for the report.
            shadowOf(activity).nextStartedActivity?.let { intent ->
                if (intent.component?.packageName != activity.packageName) { forOtherApps += intent; return@let }
                caller = activity
                callerIntent = intent
                activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            }
        }
    }

    /** Hands the app's messaging service a data message as Firebase does; the app posts what it shows. */
    fun push(vararg data: Pair<String, String>) = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("pesa@fcm.googleapis.com").setData(data.toMap()).build()).also { waitMillis(1000) }
    /** A promotion as the messaging service hands it (NewPromotions, both languages): [navTo] is the screen its row opens (GiftBox), [button] its button's label. */
    fun pushPromotion(title: String, description: String, navTo: String, button: String) = push("messageType" to "NewPromotions",
        "promotion_title_en" to title, "promotion_title_sw" to title, "promotion_desc_en" to description, "promotion_desc_sw" to description,
        "promotion_nav_to" to navTo, "promotion_nav_btn_en" to button, "promotion_nav_btn_sw" to button)
    val notifications: List<Notification> get() = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
    fun tapNotification() = notifications.last().contentIntent.send().also { settle() }

    fun topDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    fun find(target: String, scrolls: Int = 5): View {
        val id = activity.resources.getIdentifier(target, "id", activity.packageName)
        val roots = listOfNotNull(topDialog()?.window?.decorView, activity.window.decorView)
        // The first shown view of that id (a list's rows repeat ids), or with that text; one in the screen's column
        // first (a pager keeps its other pages laid out beside the shown one).
        val matches = roots.flatMap { root -> descendants(root).filter { id != 0 && it.id == id && it.isShown }.toList() }
            .ifEmpty { roots.flatMap { root -> descendants(root).filter { it is TextView && it.isShown && it.text.toString().trim().equals(target, true) }.toList() } }
        return (matches.firstOrNull(::inColumn) ?: matches.firstOrNull())
            // Not there yet: scroll what can scroll down, as a user would to a row below the edge, and look again.
            ?: roots.flatMap { descendants(it).filter { v -> v.isShown && v.canScrollVertically(1) }.toList() }.takeIf { it.isNotEmpty() && scrolls > 0 }
                ?.let { scrollable -> scrollable.forEach { it.scrollBy(0, it.height / 2) }; settle(); find(target, scrolls - 1) }
            ?: error("no view '$target' on ${activity.javaClass.simpleName}; it shows: ${texts(activity.window.decorView)}")
    }

    fun texts(root: View): List<String> = descendants(root)
        // A pager keeps its other pages laid out beside the shown one: only the shown page's column counts.
        .filter { it is TextView && it.isShown && inColumn(it) && it.text.isNotBlank() && it.transformationMethod !is PasswordTransformationMethod }
        .map { (it as TextView).text.toString().replace('\n', ' ') }.toList()

    private fun inColumn(view: View) = IntArray(2).also(view::getLocationOnScreen)[0] in 0 until view.rootView.width

    private fun descendants(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(descendants(view.getChildAt(i)))
    }

    /** Prints what the screen shows and saves it as a PNG. */
    fun report(step: String) {
        println("== ${this.step}: $step")
        println("activity: ${activity.javaClass.simpleName}")
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.isVisible }
            ?.takeIf { it.isNotEmpty() }?.let { println("fragments: " + it.joinToString { f -> f.javaClass.simpleName }) }
        println("screen: " + texts(activity.window.decorView).joinToString(" | "))
        topDialog()?.let { println("dialog: " + texts(it.window!!.decorView).joinToString(" | ")) }
        if (step.startsWith("push")) println("notifications: " + notifications.joinToString { "${it.extras.getString(Notification.EXTRA_TITLE)}: ${it.extras.getString(Notification.EXTRA_TEXT)}" })
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("toast: $it") }
        forOtherApps.forEach { println("for another app: " + sharedBy(it)) }
        forOtherApps.clear()
        runCatching {
            val root = topDialog()?.window?.decorView ?: activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/%02d.png".format(this.step)).apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("png: $file")
        }
        this.step++
    }

    /** An activity started for another app: its action (a chooser's and the one it offers), type, the URI it hands over and that file's size. */
    fun sharedBy(intent: android.content.Intent): String {
        val offered = intent.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java) ?: intent
        val uri = offered.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri::class.java) ?: offered.data
        val size = uri?.let { runCatching { activity.contentResolver.openFileDescriptor(it, "r")!!.use { fd -> "${fd.statSize} bytes" } }.getOrNull() }
        return listOfNotNull(intent.action, offered.action.takeIf { offered !== intent }, offered.type, uri, size).joinToString(" ")
    }

    override fun close() = backend.stop()
}
