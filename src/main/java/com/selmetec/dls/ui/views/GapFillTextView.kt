/*
 * Renders a gap-fill text question as one spannable text view. setUp first builds an HTML string
 * from each field's text, adding a blank marker of seven underscores plus the placeholder, label
 * or value, and parses it. It then walks the parsed text again in the same field order, moving a
 * cursor forward to color each part or attach a click span, and finally strips markers that have
 * text right after them. When required is false, tapping a blank opens a dialog that edits the
 * shared spannableStringBuilder in place and reports the answer to the listener.
 */
package com.selmetec.dls.ui.views

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.selmetec.companyacademy.R
import com.selmetec.dls.model.TextQuestion

class GapFillTextView(context: Context, val listener: AnswerListener?) : AppCompatTextView(context), HtmlImageGetter.ImageHost {

    init {
        // setMargins takes pixels, so these margins are 8 px, not 8 dp.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(8, 8, 8, 8)
        layoutParams = params
        // ClickableSpan.onClick only fires when the view has a LinkMovementMethod, so
        // BlankClickSpan needs this.
        movementMethod = LinkMovementMethod()
    }

    interface AnswerListener {
        fun onAnswer(blankIndex: Int, answer: String)
    }

    /**
     * Assigned by setUp, which also passes it to setText; BlankClickSpan edits this same builder
     * and then shows it again.
     */
    lateinit var spannableStringBuilder: SpannableStringBuilder

    override fun refresh() {
        // Re-applies the current text so the view lays out and draws its content again, as part of
        // HtmlImageGetter.ImageHost.
        setText(text)
    }

    override fun toDrawable(bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * The cast throws if the view has no parent yet.
     */
    override fun getMaxDisplayWidth(): Int = (parent as View).width

    /**
     * Lazy, so the getter is only built when a finished question is parsed with images.
     */
    private val htmlImageGetter by lazy { HtmlImageGetter(this) }

    fun setUp(item: TextQuestion) {
        val blackColor = ContextCompat.getColor(context, R.color.total_black)
        val skippedIndexes = mutableListOf<Int>()
        val sb = StringBuilder()
        for (index in item.fieldNames.indices) {
            // Html.fromHtml collapses raw line breaks, so unfinished text turns them into <br />
            // tags; finished text only drops the "<br />\r\n" pairs.
            sb.append(
                if (item.isFinished())
                    item.fieldNames[index].replace("<br />\r\n", "")
                else item.fieldNames[index]
                    .replace("<br />\r\n", "")
                    .replace("\r\n", "<br />")
                    .replace("\n", "<br />")
            )
            // A level of 0 still shows the field text but gets no blank; the index is recorded so
            // the second pass skips it too and both passes stay aligned.
            val level = item.getRequiredLevel(index)
            if (level != null && level == 0) {
                skippedIndexes.add(index)
                continue
            }
            if (item.required) {
                // If none of the three states match, the field gets no blank and no trailing
                // space.
                when {
                    item.isCorrect(index) -> {
                        sb.append(' ')
                                .append("_______")
                                .append(item.getPlaceholder(index))
                    }
                    item.isWrong(index) -> {
                        sb.append(' ')
                                .append("_______")
                                .append(item.getPlaceholder(index))
                                .append('/')
                                .append(item.getLabel(index))
                    }
                    item.isEmpty(index) -> {
                        sb.append(' ')
                                .append("_______")
                                .append(item.getLabel(index))
                    }
                    else -> continue
                }
            } else {
                // Editable blank: marker plus current value, e.g. value "cat" gives "_______cat "
                // and an empty value gives "_______ ".
                sb.append(' ')
                        .append("_______")
                        .append(item.getValue(index))
            }
            sb.append(' ')
        }
        // A finished question is parsed twice: the first parse yields plain text with entities
        // decoded, and the second parses that text as HTML with images from htmlImageGetter.
        spannableStringBuilder = (
                if (item.isFinished())
                    Html.fromHtml(
                            Html.fromHtml(sb.toString()).toString(),
                            htmlImageGetter,
                            null
                    )
                else Html.fromHtml(sb.toString())
                ) as SpannableStringBuilder

        // Running cursor into the parsed text; each search starts here, so each field matches text
        // after the previous field's blank and not an earlier equal word.
        var start = 0
        for (index in item.fieldNames.indices) {
            try {
                if (skippedIndexes.contains(index)) continue
                if (item.required) {
                    val redColor = ContextCompat.getColor(context, R.color.test_red)
                    val blueColor = ContextCompat.getColor(context, R.color.test_blue)
                    val greenColor = ContextCompat.getColor(context, R.color.test_green)

                    // The placeholder and label searches below start from this marker's position.
                    start = spannableStringBuilder.indexOf("_______", start)

                    when {
                        item.isCorrect(index) -> {
                            val givenStart = spannableStringBuilder.indexOf(item.getPlaceholder(index), start)
                            if (givenStart < 0) continue
                            start = givenStart
                            spannableStringBuilder.setSpan(ForegroundColorSpan(greenColor), start, start + item.getPlaceholder(index).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            start += item.getPlaceholder(index).length
                        }
                        item.isWrong(index) -> {
                            val givenStart = spannableStringBuilder.indexOf(item.getPlaceholder(index), start)
                            if (givenStart >= 0) {
                                spannableStringBuilder.setSpan(ForegroundColorSpan(redColor), givenStart, givenStart + item.getPlaceholder(index).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                start = givenStart + item.getPlaceholder(index).length
                            }

                            // The slash is searched only after the placeholder, so a slash in the
                            // field text before it is not colored.
                            val slashStart = spannableStringBuilder.indexOf("/", start)
                            if (slashStart >= 0) {
                                spannableStringBuilder.setSpan(ForegroundColorSpan(blackColor), slashStart, slashStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                start = slashStart + 1
                            }

                            val correctStart = spannableStringBuilder.indexOf(item.getLabel(index), start)
                            if (correctStart < 0) continue
                            start = correctStart
                            spannableStringBuilder.setSpan(ForegroundColorSpan(blueColor), start, start + item.getLabel(index).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            start += item.getLabel(index).length
                        }
                        item.isEmpty(index) -> {
                            val correctStart = spannableStringBuilder.indexOf(item.getLabel(index), start)
                            spannableStringBuilder.setSpan(ForegroundColorSpan(blueColor), correctStart, correctStart + item.getLabel(index).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            start = correctStart + item.getLabel(index).length
                        }
                    }
                } else {
                    // When no marker is left, the remaining fields get no click span.
                    if (spannableStringBuilder.indexOf("_______", start).also { start = it } == -1) break

                    // The span covers marker plus value, e.g. 7 + 3 = 10 chars for "cat"; after
                    // the marker is deleted below, the span shrinks to just "cat".
                    spannableStringBuilder.setSpan(BlankClickSpan(index), start, start + "_______".length + item.getValue(index).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(blackColor), start, start + "_______".length + item.getValue(index).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start += "_______".length + item.getValue(index).length
                }
            } catch (e: IndexOutOfBoundsException) {
                // A span range outside the text throws here; the error is logged and the loop goes
                // on with the next field, keeping the current cursor.
                Log.e("TextTestItemView", "setUp", e)
            }
        }

        // Drop the blank marker wherever an answer directly follows it
        var offset = 0
        // After a delete, offset stays put because the following text has moved back to that
        // position.
        while (offset != -1) {
            offset = spannableStringBuilder.indexOf("_______", offset)

            if (offset == -1) {
                // The loop only ends here. BufferType.SPANNABLE lets onClick cast text back to
                // Spannable.
                setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                return
            }

            val end = offset + "_______".length
            // A marker followed by a space is an empty blank and stays visible; a marker followed
            // by text is removed, leaving only the answer.
            if (spannableStringBuilder[end] != ' ')
                spannableStringBuilder.delete(offset, end)
            else
                offset = end
        }
    }

    /**
     * blankIndex is the field index passed to the listener, not a count of visible blanks.
     */
    inner class BlankClickSpan(val blankIndex: Int): ClickableSpan() {
        override fun onClick(widget: View) {
            val spanned = text as Spannable
            val start = spanned.getSpanStart(this)
            val end = spanned.getSpanEnd(this)
            // Reads the span's current range, so earlier edits and marker deletions are already
            // taken into account.
            val span = spanned.subSequence(start, end)

            val editText = EditText(context).apply {
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(8, 8, 8, 8)
                layoutParams = params
                setSingleLine()
                // An empty blank still holds the marker, so the field starts empty; otherwise it
                // is pre-filled with the current answer.
                setText(if (span.toString().contains("_______")) "" else span)
            }

            AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.test_write_answer))
                    .setView(editText)
                    .setPositiveButton(context.getString(R.string.enter)) { _, _ ->
                        val answer = editText.text.toString()
                        // A blank or whitespace-only answer closes the dialog without changing the
                        // text or calling the listener.
                        if (!answer.isBlank()) {
                            // Uses the start and end read when the dialog opened.
                            spannableStringBuilder.replace(start, end, answer)
                            setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                            listener?.onAnswer(blankIndex, answer)
                        }
                    }
                    .setNegativeButton(context.getString(R.string.clear)) { _, _ ->
                        spannableStringBuilder.replace(start, end, "_______")
                        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
                        listener?.onAnswer(blankIndex, "")
                    }
                    .show()
        }
    }
}
