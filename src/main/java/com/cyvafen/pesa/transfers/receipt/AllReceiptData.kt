/*
 * Downloads the header and footer images of each cached receipt definition into app-specific
 * storage, and shows such an image in an ImageView, taking the saved file first. saveReceiptImage
 * walks the receipt items and passes each image to saveImageContent. saveImageContent builds one
 * file name per language URL and calls saveImage, which fetches the bitmap with Glide on a
 * background thread. setImage rebuilds the same "receipt_<screen>_<lang>_<type>_<index>" names, so
 * both patterns must stay in step or saved files will never be found.
 */
package com.cyvafen.pesa.transfers.receipt

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.saveImageToAppSpecificStorage
import com.cyvafen.pesa.domain.api.responses.BannerImage
import com.cyvafen.pesa.main.loadFromLocal
import com.cyvafen.pesa.main.setImageByLang
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.util.concurrent.ExecutionException

/**
 * Directory location for saving Receipt images
 */
const val receiptFolderName = "risiti"

/**
 * Runs only when the cached display flag is exactly true, so a null flag counts as off; the list
 * index becomes the count in the file name, so the third item's header gives
 * "receipt_<screen>_EN_H_2".
 */
fun saveReceiptImage(context: Context) {
    if (context.fromServices { getCachedParameters.tigoReceiptDisplay == true }) {
        context.fromServices { getCachedParameters.tigoReceipt }?.forEachIndexed { index, receiptItem ->

            if (receiptItem.receiptContent?.receiptHeader != null && receiptItem.receiptContent?.receiptHeader?.image != null) {

                // The !! on screenName throws if an item has a header image but no screen name.
                saveImageContent(
                    context = context,
                    image = receiptItem.receiptContent?.receiptHeader?.image,
                    screenName = receiptItem.screenName!!,
                    count = index,
                    type = "H"
                )
            }
            if (receiptItem.receiptContent?.receiptFooter != null && receiptItem.receiptContent?.receiptFooter?.image != null) {

                saveImageContent(
                    context = context,
                    image = receiptItem.receiptContent?.receiptFooter?.image,
                    screenName = receiptItem.screenName!!,
                    count = index,
                    type = "F"
                )
            }
        }
    }
}


/**
 * A null image hides the view; otherwise position and type must equal the count and type used when
 * saving, or the local lookup misses.
 */
fun ImageView.setImage(
    image: BannerImage?,
    position: Int = 0,
    screenName: String = "",
    type: String = ""
){
    with(image) {
        if (this == null) { visibility = View.GONE }
        else {

            if (this@setImage.loadFromLocal(
                    "receipt_${screenName}_SW_${type}_${position}",
                    "receipt_${screenName}_EN_${type}_${position}",
                    screenName
                )
                    .not()
            ) {
                // When loadFromLocal returns false, the image loads from the URL matching the
                // language.
                visibility = View.VISIBLE

                // This remote fallback passes receiptFolderName as the screen name, not the
                // receipt's own screenName.
                this@setImage.setImageByLang(
                    this.imageURLSW,
                    this.imageURLEN,
                    screenName = receiptFolderName
                )
            }else{
                // A true result from loadFromLocal shows the locally loaded image.
                visibility = View.VISIBLE
            }
        }
    }
}

/**
 * Each language URL is saved independently, so an image with only one non-null URL still saves
 * that one and skips the other.
 */
fun saveImageContent(
    context: Context,
    image: BannerImage?,
    screenName: String,
    type: String = "C",
    count: Int = 0
) {

    if (image != null) {
        if (image.imageURLEN != null){
        saveImage(
            context,
            image.imageURLEN!!,
            "receipt_${screenName}_EN_${type}_${count}",
            receiptFolderName
        )
        }
        if (image.imageURLSW != null){
            saveImage(
            context,
            image.imageURLSW!!,
            "receipt_${screenName}_SW_${type}_${count}",
            receiptFolderName
        )}
    }
}

private fun saveImage(
    context: Context,
    imageUrl: String,
    fileName: String,
    folderName: String
) {
    // These outer handlers only see errors raised while scheduling the task; download and save
    // failures happen later inside the Runnable.
    try {
        // URLs that do not contain "http" are skipped without any log.
        if (imageUrl.contains("http")) {
            // The work is queued on AsyncTask's background executor because submit().get() blocks
            // until Glide finishes decoding, which must not happen on the main thread.
            AsyncTask.execute(Runnable {
                try {
                    val bitmap: Bitmap =
                        Glide.with(context).asBitmap()
                            .load(imageUrl).submit().get()
                    context.saveImageToAppSpecificStorage(fileName, bitmap, folderName, 1)
                } catch (ex: ExecutionException) {
                    ex.printStackTrace()
                } catch (ex: InterruptedException) {
                    ex.printStackTrace()
                }
            })
        }
    } catch (e: GlideException) {
        Log.e("Banner", "Save Image error - $e")
    } catch (e: ExecutionException) {
        Log.e("Banner", "Save Image error - $e")
    } catch (e: InterruptedException) {
        Log.e("Banner", "Save Image error - $e")
    } catch (e: FileNotFoundException) {
        Log.e("Banner", "Save Image error - $e")
    } catch (e: SocketTimeoutException) {
        Log.e("Banner", "Save Image error - $e")
    } catch (e: Exception) {
        Log.e("Banner", "Save Image error - $e")
    }
}
