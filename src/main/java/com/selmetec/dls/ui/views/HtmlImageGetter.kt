package com.selmetec.dls.ui.views

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.AsyncTask
import android.text.Html
import android.util.Log
import com.selmetec.dls.DlsApp
import java.io.IOException
import java.net.URL

/**
 * Html.ImageGetter for text views: each img tag gets an empty placeholder at once, the image is
 * downloaded in the background, put into the placeholder at most as wide as the host allows, and
 * the host lays its text out again.
 */
class HtmlImageGetter(private val host: ImageHost) : Html.ImageGetter {

    /**
     * The view that shows the HTML.
     */
    interface ImageHost {
        /** Sets the text again so the new image size is laid out. */
        fun refresh()

        fun toDrawable(bitmap: Bitmap): BitmapDrawable

        /** The widest an image may be drawn, in pixels; 0 or less means no limit is known yet. */
        fun getMaxDisplayWidth(): Int
    }

    override fun getDrawable(source: String): Drawable {
        // Nothing is drawn until the download adds level 1.
        val placeholder = LevelListDrawable()
        ImageLoadTask(placeholder).execute(resolve(source))
        return placeholder
    }

    /**
     * Relative sources ("/upload/a.png") are taken from the service's host.
     */
    private fun resolve(source: String): String {
        if (source.startsWith("http:") || source.startsWith("https:")) {
            return source
        }
        val base = DlsApp.getBaseUrl() ?: return source
        return try {
            URL(URL(base), source).toString()
        } catch (e: IOException) {
            source
        }
    }

    private inner class ImageLoadTask(val placeholder: LevelListDrawable) : AsyncTask<String, Void, Bitmap?>() {
        override fun doInBackground(vararg params: String): Bitmap? {
            return try {
                URL(params[0]).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                Log.e("HtmlImageGetter", "doInBackground: ", e)
                null
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            // A failed download leaves the placeholder empty.
            if (bitmap == null) {
                return
            }
            placeholder.addLevel(1, 1, host.toDrawable(bitmap))
            val maxWidth = host.getMaxDisplayWidth()
            // Wider images are scaled down to the allowed width and keep their aspect ratio:
            // 400x300 with 200 allowed becomes 200x150.
            if (maxWidth in 1 until bitmap.width) {
                placeholder.setBounds(0, 0, maxWidth, bitmap.height * maxWidth / bitmap.width)
            } else {
                placeholder.setBounds(0, 0, bitmap.width, bitmap.height)
            }
            placeholder.level = 1
            host.refresh()
        }
    }
}
