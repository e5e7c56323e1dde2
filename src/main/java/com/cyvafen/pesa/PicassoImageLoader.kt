/*
 * Loads remote images into ImageViews through one lazily built Picasso instance. Its OkHttp
 * downloader comes from UnsafeHttpClientProvider, with a timeout read from resources and basic
 * HTTP logging. Each public load overload either shows the placeholder directly or starts a
 * Picasso request. The private loadImage overloads build that request with fit, centerInside, the
 * optional placeholder and an optional CircleTransform, then attach the error-logging callback.
 * Exceptions thrown while starting a request are caught and logged rather than propagated.
 */
package com.cyvafen.pesa

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.cyvafen.pesa.api.UnsafeHttpClientProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import okhttp3.logging.HttpLoggingInterceptor

class PicassoImageLoader constructor(private val context: Context) : ImageLoader {

    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * Built on first use, so the resource lookup and client creation happen only on the first load
     * call, and every later call reuses the same Picasso.
     */
    private val picasso: Picasso by lazy {
        Picasso.Builder(context)
                .downloader(OkHttp3Downloader(UnsafeHttpClientProvider.create(context.resources
                        .getInteger(R.integer.defaultBitmapsTimeoutIntervalSeconds),
                        HttpLoggingInterceptor.Level.BASIC)))
                .build()
    }

    override fun load(imageView: ImageView,
                      imageUrl: String?,
                      @DrawableRes placeholder: Int?,
                      applyTransformation: Boolean) {
        // A null or blank URL with a drawable placeholder skips Picasso entirely, but a null URL
        // without a placeholder still goes to Picasso.
        if (imageUrl.isNullOrBlank() && placeholder != null) {
            imageView.setImageResource(placeholder)
        } else {
            try {
                loadImage(imageUrl, imageView, placeholder, applyTransformation)
            } catch (exception: Throwable) {
                logError(tag.method("load")) {
                    "Failed to load image '$imageUrl' due to an unexpected exception:\n$exception"
                }
            }
        }
    }

    override fun load(imageView: ImageView,
                      imageUrl: String?,
                      placeholder: CircularProgressDrawable?,
                      applyTransformation: Boolean) {
        // With a blank URL and a spinner, the view is left untouched, so whatever it already shows
        // stays.
        if (imageUrl.isNullOrBlank() && placeholder != null) {
            // do nothing... the placeholder spinner stays on screen
        } else {
            try {
                loadImage(imageUrl, imageView, placeholder, applyTransformation)
            } catch (exception: Throwable) {
                logError(tag.method("load")) {
                    "Failed to load image '$imageUrl' due to an unexpected exception:\n$exception"
                }
            }
        }
    }

    private fun loadImage(imageUrl: String?,
                          imageView: ImageView,
                          @DrawableRes placeholderId: Int?,
                          applyTransformation: Boolean) {
        // fit() waits until the view has been measured before resizing, which needs into() with a
        // view target, as given below.
        picasso.load(imageUrl)
                .fit()
                .centerInside()
                .apply {
                    placeholderId?.let { placeholder(it) }
                    if (applyTransformation) {
                        transform(CircleTransform())
                    }
                }.into(imageView, onErrorLog(imageView, imageUrl))
    }

    private fun loadImage(imageUrl: String?,
                          imageView: ImageView,
                          placeholderId: CircularProgressDrawable?,
                          applyTransformation: Boolean) {
        picasso.load(imageUrl)
                .fit()
                .centerInside()
                .apply {
                    placeholderId?.let { placeholder(it) }
                    if (applyTransformation) {
                        transform(CircleTransform())
                    }
                }.into(imageView, onErrorLog(imageView, imageUrl))
    }

    /**
     * Logs an error when the image could not be loaded.
     */
    private fun onErrorLog(imageView: ImageView, imageUrl: String?) =
            object : Callback {
                override fun onSuccess() {}
                // Only logs; the ImageView parameter is not used here.
                override fun onError() {
                    logError(tag.method("onErrorLog")) {
                        "Failed to load image '$imageUrl'."
                    }
                }
            }

}
