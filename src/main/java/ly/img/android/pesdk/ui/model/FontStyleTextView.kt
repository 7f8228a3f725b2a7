package ly.img.android.pesdk.ui.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import geometry.FloatRect

/**
 * A TextView to preview fonts.
 *
 * It draws the text as a path, centered on the bounds of the glyphs, so that font padding
 * and line height properties do not crop the glyphs.
 */
open class FontStyleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val drawPath = Path()
    val drawBounds: FloatRect = FloatRect.obtain()
    val drawPaint: TextPaint =
        TextPaint().apply {
            style = Paint.Style.FILL
        }

    init {
        // Keeps the measured height free of extra font padding; the layout text itself is never
        // drawn.
        includeFontPadding = false
        setLayerType(
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) View.LAYER_TYPE_SOFTWARE else View.LAYER_TYPE_HARDWARE,
            null,
        )
    }

    override fun draw(canvas: Canvas) {
        // The color follows the current drawable state, e.g. pressed or disabled, and falls back
        // to the default color.
        drawPaint.color = textColors.getColorForState(drawableState, textColors.defaultColor)
        drawPaint.typeface = typeface
        // The path is built at ten times the text size and scaled back down around the view center.
        drawPaint.textSize = textSize * 10

        text.toString().let {
            drawPaint.getTextPath(it, 0, it.length, 0f, 0f, drawPath)
        }

        drawPath.computeBounds(drawBounds, false)
        canvas.scale(0.1f, 0.1f, width / 2f, height / 2f)
        // This runs in the 10x space and centers the path's bounds. For example, width 200, bounds
        // left 5 and bounds width 300 give -55, so the path spans -50..250 with its middle at 100,
        // the point the scale keeps fixed.
        canvas.translate(
            (-drawBounds.getLeft() + (width - drawBounds.getWidth()) / 2f),
            (-drawBounds.getTop() + (height - drawBounds.getHeight()) / 2f),
        )

        // super.draw is never called, so only this path is painted, without the TextView layout or
        // background.
        canvas.drawPath(drawPath, drawPaint)
    }

    /**@suppress*/
    final override fun setLayerType(layerType: Int, paint: Paint?) {
        super.setLayerType(layerType, paint)
    }
}
