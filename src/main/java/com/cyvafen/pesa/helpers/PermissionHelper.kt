/*
 * Requests runtime permissions through an Activity Result launcher that is registered on the given
 * activity as soon as the helper is built, and then reacts to the result. askForPermissions starts
 * a request only when at least one listed permission is missing. The result callback does one of
 * three things: it runs onPermissionGranted and unregisters the launcher, it shows the settings
 * dialog if permissionsCount is already positive, or it counts the permissions just denied.
 * permissionsCount carries over from one result to the next, so the dialog appears only after a
 * second round of denials.
 */
package com.cyvafen.pesa.helpers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity

public class PermissionHelper(public val activity: AppCompatActivity){
    private lateinit var reqPermissionsLauncher:ActivityResultLauncher<Array<String>>

    /**
     * Registration happens in the constructor because the Activity Result API requires
     * registerForActivityResult to be called before the activity reaches STARTED. So the helper
     * has to be built early in the activity's lifecycle.
     */
    init {
        reqPermissionsLauncher = registerRequiredPermissions()
    }

    private fun registerRequiredPermissions():ActivityResultLauncher<Array<String>> {
        return activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()){
            when{
                // The map holds one entry per requested permission, mapped to whether it was
                // granted. An empty map also satisfies all, so it is treated as a full grant.
                it.entries.all { it.value} -> {
                    onPermissionGranted?.invoke()
                    unRegisterPermissionsLauncher()
                }
                // Example: the first result denies CALL_PHONE, so the else branch raises the count
                // to 1 and no dialog is shown. If a later result denies anything again, the count
                // is already above 0, so this branch shows the settings dialog.
                permissionsCount > 0 -> showPermissionDialog()
                else -> {
                    // Only denied CALL_PHONE, READ_PHONE_STATE and POST_NOTIFICATIONS raise the
                    // count. onPermissionGranted fires at most once per result, at the end.
                    it.entries.forEach {
                        // CALL_PHONE and READ_PHONE_STATE share one branch. Each one denied and
                        // not already held adds 1, so denying both adds 2.
                        when(it.key){
                            //set permission count- Call and phone the same
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE -> {
                                when{
                                    it.value -> {}
                                    // This checks the live grant state, not the value from the
                                    // result, so a permission that is already held is never
                                    // counted.
                                    hasPermissions(activity,it.key) -> {}//has permission already
                                    else -> permissionsCount++
                                }
                            }
                            Manifest.permission.POST_NOTIFICATIONS -> {
                                if (!it.value && !hasPermissions(activity,it.key))
                                    permissionsCount++
                            }
                            else -> {}
                        }
                    }
                    // The callback runs here only when every requested permission is held.
                    if (it.keys.all { key -> hasPermissions(activity, key) }) {
                        onPermissionGranted?.invoke()
                        unRegisterPermissionsLauncher()
                    }
                }
            }
        }
    }

    public var onPermissionGranted:(()->Unit)? = null
    public var permissionsCount = 0
    /**
     * These are the default permissions callers can pass. askForPermissions accepts any array, and
     * the result callback only counts the three names listed here.
     */
    public var PERMISSIONS = arrayOf(
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * If the list is empty or every permission is already held, nothing is launched and
     * onPermissionGranted is not called.
     */
    public fun askForPermissions(permissionsList:Array<String>){
        if (permissionsList.isNotEmpty())
            if (permissionsList.any { !hasPermissions(activity,it) })
                reqPermissionsLauncher.launch(permissionsList)
    }

    /**
     * Checks a single permission name against the given context and returns true only for
     * PERMISSION_GRANTED.
     */
    public fun hasPermissions(context: Context, permissions: String): Boolean {
        return ActivityCompat.checkSelfPermission(context, permissions) == PackageManager.PERMISSION_GRANTED
    }

    private fun unRegisterPermissionsLauncher(){
        reqPermissionsLauncher.unregister()
    }

    /**
     * The confirm action opens this package's details screen in system settings, where the user
     * can grant permissions by hand. An empty cancel lambda is passed so that the cancel button is
     * shown.
     */
    public fun showPermissionDialog(){
        showPermissionDialog(activity,"Some permissions are needed to be allowed to use this app without any problems.",
            onConfirmCliked = {
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                ContextCompat.startActivity(activity, intent, null) },
            onCancelCliked = {}
        )
    }

    /**
     * With the defaults, the title is the generic greeting, the keyboard is left as it is, and the
     * back key still closes the dialog.
     */
    private fun showPermissionDialog(context: Context, message: String, isHideKeyboard:Boolean = false, isDisableBackPress:Boolean = false, isShowFullNameOnTitle:Boolean = false, onConfirmCliked: (() -> Unit)? = null, onCancelCliked: (() -> Unit)? = null){
        if (isHideKeyboard) context.inMainActivity { hideKeyboard() }

        var title:String
        val deluxView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        // The dialog is shown straight away, so its content is in place before the findViewById
        // lookups below run on it.
        val dialog = AlertDialog.Builder(context).setView(deluxView).setTitle("").show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // voir rien
        // Taps outside the dialog do not close it. Only the buttons, or the back key when it is
        // not blocked, can dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE // cacher le logo
        // The stored full name is read only to build the title when isShowFullNameOnTitle is true.
        var full_name = fromServices(context) { preferences.retrieveFullName() }

        if(isShowFullNameOnTitle){
            // Fall back to the generic greeting when no usable name is stored
            if (full_name.isEmpty() || full_name == "~" || full_name == "-")
                title = context.resources.getString(R.string.dear_customer)
            else{
                if(!isShowFullNameOnTitle)
                    full_name = full_name.split(" ")[0]
                // The name is inserted into the dear_customer_name format string to produce the
                // personalised title.
                title = String.format(context.resources.getString(R.string.dear_customer_name), full_name)
            }

            dialog.findViewById<TextView>(R.id.dsetitle).textSize = 18.0f
        }
        else
            title = context.resources.getString(R.string.dear_customer)

        dialog.findViewById<TextView>(R.id.dsetitle).text = title
        dialog.findViewById<TextView>(R.id.dsedescription).text = message
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        // A non-null cancel callback makes the cancel button visible. Clicking it dismisses the
        // dialog first and then runs the callback.
        if (onCancelCliked != null) {
            deluxView.findViewById<Button>(R.id.dse_cancel).visibility = View.VISIBLE
            deluxView.findViewById<Button>(R.id.dse_cancel).setOnClickListener {
                dialog.dismiss()
                onCancelCliked()
            }
        } else {
            deluxView.findViewById<Button>(R.id.dse_cancel).visibility = View.GONE
        }

        // This button is used as the confirm action. It is labelled "Grant" and styled with
        // confirm_button.
        deluxView.findViewById<Button>(R.id.dse_cancleprmotp).text = "Grant"
        deluxView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
            onConfirmCliked?.let { it() }
        }

        if (isDisableBackPress) {
            // Returning true for KEYCODE_BACK consumes the back press, so the dialog stays open.
            // Every other key returns false and is passed on.
            dialog.setOnKeyListener { v, keyCode, event ->
                (keyCode == KeyEvent.KEYCODE_BACK)
            }
        }
    }
}
