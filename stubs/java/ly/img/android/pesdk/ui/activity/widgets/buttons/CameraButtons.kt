// Stand-ins for the camera screen's buttons: the shutter is a plain button, the filter toggle a
// toggle button.
package ly.img.android.pesdk.ui.activity.widgets.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.ToggleButton

class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageButton(context, attrs)

class ExpandToggleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ToggleButton(context, attrs)
