/*
 * Renders HTML into a text view and loads each embedded image itself, acting as its own
 * Html.ImageGetter. getDrawable returns an empty LevelListDrawable at once and starts an
 * ImageLoaderTask, which downloads and decodes the image off the main thread. onPostExecute adds
 * the bitmap as level 1, sizes it to the parent's width, and reassigns the text so the span is
 * drawn again. Links in the HTML respond to taps through the movement method set in init.
 */
package com.selmetec.dls.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.os.AsyncTask
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import java.io.IOException
import java.io.InputStream
import java.net.URL

class ChatHtmlTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), Html.ImageGetter {
    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getDrawable(source: String): Drawable? {
        val d = LevelListDrawable()

        // Paths starting with "/" get a fixed https host prefixed, and http URLs are rewritten to
        // https. Anything else is used unchanged.
        val rawUrl = if (source.startsWith("/")) {
            "https://www.courses.example$source"
        } else if (source.startsWith("http:")) {
            source.replaceFirst("http:", "https:")
        } else {
            source
        }

        // This fetch only fills Picasso's cache. The drawable itself is filled by the task below,
        // which opens the URL on its own.
        Picasso.with(context)
            .load(rawUrl)
            .fetch()

        // The URL and the drawable are passed as untyped parameters, and doInBackground reads them
        // back by position.
        ImageLoaderTask().execute(rawUrl, d)

        return d
    }

    fun applyHtml(htmlText: String, handler: Html.TagHandler? = null) {
        // Below Android N the three-argument fromHtml is used. From N on, the variant with flags
        // is called in compact mode.
        val sequence = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, this, handler)
        } else {
            // noinspection RedundantCast
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT, this as Html.ImageGetter, handler)
        }

        text = sequence
    }

    fun setHtml(s: String) {
        applyHtml(s)
    }

    inner class ImageLoaderTask : AsyncTask<Any, Void, Bitmap?>() {
        lateinit var drawable : LevelListDrawable

        override fun doInBackground(vararg params: Any?): Bitmap? {
            drawable = params[1] as LevelListDrawable

            try {
                val url = URL(params[0] as String)
                url.openStream().use { inputStream: InputStream ->

                val options = BitmapFactory.Options()

                // A sample size of 2 decodes at half width and half height, about a quarter of the
                // pixels.
                options.inSampleSize =  2

                return BitmapFactory.decodeStream(inputStream, null, options)
                }
            } catch (e: IOException) {
                Log.e("ImageLoaderAsyncTask", "doInBackground: ", e)
            }

            // Reached only after an IOException. A null result leaves the drawable empty.
            return null
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            if (bitmap == null) {
                return
            }

            drawable.addLevel(1, 1, BitmapDrawable(resources, bitmap))

            val parent = parent as View

            val maxBitmapWidth = parent.width
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height

            // Images wider than the parent are scaled to its width, keeping the aspect ratio. An
            // 800x600 bitmap in a 400-wide parent gets 400x(600*400/800)=400x300, while a 300x200
            // bitmap keeps 300x200.
            drawable.setBounds(0, 0, if (maxBitmapWidth < bitmapWidth) maxBitmapWidth else bitmapWidth, if (maxBitmapWidth < bitmapWidth) bitmapHeight * maxBitmapWidth / bitmapWidth else bitmapHeight)
            drawable.level = 1
            // Assigning the same text again makes the view lay out its spans anew, so the
            // now-sized drawable appears.
            text = text
        }
    }
}
