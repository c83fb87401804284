/*
 * Renders HTML into a text view and hands image loading to an HtmlImageGetter, passing this view
 * as its ImageHost. Through that interface the getter turns bitmaps into drawables, uses the
 * parent's width as the display limit, and calls refresh to redraw once an image arrives.
 */
package com.selmetec.dls.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class HtmlTextView(context: Context, set: AttributeSet? = null) : AppCompatTextView(context, set), HtmlImageGetter.ImageHost {
    /**
     * Created on first use, so a view that is never given HTML never builds a getter.
     */
    private val htmlImageGetter: HtmlImageGetter by lazy {
        HtmlImageGetter(this)
    }

    override fun refresh() {
        // Assigning the current text back forces the spans, including newly loaded images, to be
        // laid out again.
        text = text
    }

    override fun toDrawable(bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(resources, bitmap)
    }

    override fun getMaxDisplayWidth(): Int {
        // The parent's width is the limit, and it is 0 until the parent has been laid out.
        val parent = parent as View

        return parent.width
    }

    fun applyHtml(htmlText: String, handler: Html.TagHandler? = null) {
        val sequence = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, htmlImageGetter, handler)
        } else {
            // noinspection RedundantCast
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT, htmlImageGetter as Html.ImageGetter, handler)
        }

        text = sequence
    }

    fun setHtml(s: String) {
        applyHtml(s)
    }
}
