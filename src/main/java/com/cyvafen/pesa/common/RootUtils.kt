package com.cyvafen.pesa.common

import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a test-keys build or an su binary on a usual path.
 */
class RootUtils {
    fun isRootedDevice(): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
                .any { File(it).exists() }
}
