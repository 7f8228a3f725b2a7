package com.cydalin.android.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.cydalin.android.R
import java.util.regex.Pattern

fun EditText.enableEdit(enable: Boolean) {
    isEnabled = enable
    isFocusable = enable
    isFocusableInTouchMode = enable
}

fun SeekBar.progressChanged(action: (seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            action(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
}

fun TextView.textAppearance(@StyleRes res: Int) {
    TextViewCompat.setTextAppearance(this, res)
}

/**
 * Renders the view at its wrap_content size into a bitmap. The drawable's intrinsic size is that
 * size, so callers set its bounds from intrinsicWidth and intrinsicHeight.
 */
fun View.convertViewToDrawable(): Drawable {
    val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(spec, spec)
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(measuredWidth.coerceAtLeast(1), measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return BitmapDrawable(resources, bitmap).apply { setTargetDensity(bitmap.density) }
}

/**
 * Lays the text out without a line limit once; when it needs more than maxLines, it is cut to
 * maxLines with an ellipsis. The callback hears whether it was cut.
 */
fun TextView.formatEllipsize(maxLines: Int, callback: EllipsizeCallback) {
    this.maxLines = Int.MAX_VALUE
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            val ellipsized = lineCount > maxLines
            if (ellipsized) {
                this@formatEllipsize.maxLines = maxLines
                ellipsize = TextUtils.TruncateAt.END
            }
            callback.onEllipsized(ellipsized)
        }
    })
}

/**
 * Shows every friend tag "@%<id>:<name>%" as a colored "@<name>". The text itself is left as it
 * is (this runs inside afterTextChanged), only its spans change.
 */
fun EditText.formatFriendTag() {
    val editable = text ?: return
    editable.getSpans(0, editable.length, FriendTagSpan::class.java).forEach { editable.removeSpan(it) }
    val color = ContextCompat.getColor(context, R.color.color_hashtag)
    val m = FRIEND_TAG.matcher(editable)
    while (m.find()) {
        editable.setSpan(FriendTagSpan("@" + m.group(2), color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

internal val FRIEND_TAG: Pattern = Pattern.compile("@%(.*?):(.*?)%")

/**
 * Draws label in place of the spanned text.
 */
internal class FriendTagSpan(val label: String, private val color: Int) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(label).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val old = paint.color
        paint.color = color
        canvas.drawText(label, x, y.toFloat(), paint)
        paint.color = old
    }
}
