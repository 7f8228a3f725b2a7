/*
 * Shows a fixed list of named camera filters in a RecyclerView, each row with a label and a
 * preview drawable, and tracks the highlighted row by its position in `selected`. A full bind sets
 * the label, image, highlight and scale, and sets a click handler on the row. A click moves
 * `selected`, sends PAYLOAD_SELECTED change notifications for the old and new rows, and reports
 * the chosen filter through `callbacks`. Those payload binds then only restyle the highlight and
 * animate the image scale, leaving the label and image as they are.
 */
package com.cydalin.android.activities.upload.capture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.otaliastudios.cameraview.filter.Filters

class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    companion object {
        private const val SELECTED_SCALE = 0.9f
        private const val UNSELECTED_SCALE = 1.0f
        /**
         * Token passed to notifyItemChanged so that the three-argument onBindViewHolder takes the
         * partial restyle path instead of a full bind.
         */
        internal const val PAYLOAD_SELECTED = "payload_selected"
    }

    var callbacks: Callbacks? = null
    /**
     * Position of the highlighted row; starting at 0 highlights the first entry, the Zilch /
     * Filters.NONE pair.
     */
    var selected = 0
    /**
     * Built once when the adapter is created; the list order fixes the positions that `selected`
     * refers to.
     */
    var filters = filters()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind; the base implementation forwards to the
        // two-argument overload, which calls bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // RecyclerView can merge several notifications into one payload list; any
            // PAYLOAD_SELECTED entry triggers bindSelect, and other payloads are ignored.
            for (item in payloads) {
                if (item == PAYLOAD_SELECTED) {
                    holder.bindSelect()
                }
            }
        }
    }

    override fun getItemCount(): Int = filters.size

    fun getItem(position: Int): Pair<String, Filters> {
        return filters[position]
    }

    /**
     * The pair order is the on-screen order; each Filters value listed here also needs a drawable
     * branch in imageFilter.
     */
    private fun filters(): List<Pair<String, Filters>> {
        val list: MutableList<Pair<String, Filters>> = mutableListOf()
        list.add(Pair("Zilch", Filters.NONE))
        list.add(Pair("RadioActive", Filters.AUTO_FIX))
        list.add(Pair("Salt&Pepper", Filters.BLACK_AND_WHITE))
        list.add(Pair("RazzleDazzle", Filters.BRIGHTNESS))
        list.add(Pair("PowerHouse", Filters.CONTRAST))
        list.add(Pair("RealToReel", Filters.CROSS_PROCESS))
        list.add(Pair("SnowWash", Filters.DOCUMENTARY))
        list.add(Pair("FlamGlam", Filters.DUOTONE))
        list.add(Pair("DayGlow", Filters.FILL_LIGHT))
        list.add(Pair("BigBang", Filters.GAMMA))
        list.add(Pair("CosmicSpecks", Filters.GRAIN))
        list.add(Pair("EdenGrey", Filters.GRAYSCALE))
        list.add(Pair("PrettyInPink", Filters.HUE))
        list.add(Pair("AlterEgo", Filters.INVERT_COLORS))
        list.add(Pair("DayDream", Filters.LOMOISH))
        list.add(Pair("UltraAura", Filters.POSTERIZE))
        list.add(Pair("StarStruck", Filters.SATURATION))

        list.add(Pair("VintageVibes", Filters.SEPIA))
        list.add(Pair("SuperSharp", Filters.SHARPNESS))
        list.add(Pair("CoolSummer", Filters.TEMPERATURE))
        list.add(Pair("BabyMoon", Filters.TINT))
        list.add(Pair("ShadowDance", Filters.VIGNETTE))
        return list
    }

    /**
     * Receives the Filters value of a newly chosen row; it is not called when the already selected
     * row is tapped again.
     */
    interface Callbacks {
        fun onSelectFilter(filter: Filters)
    }

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Pair<String, Filters>) {
            val tvFilter = itemView.findViewById<AppCompatTextView>(R.id.tvFilter)
            tvFilter!!.text = item.first
            val isSelected = adapterPosition == selected
            if (adapterPosition == selected) {
                itemView.findViewById<FrameLayout>(R.id.frame)!!.setBackgroundResource(R.drawable.drawable_gradient_orangle)
            } else {
                itemView.findViewById<FrameLayout>(R.id.frame)!!.setBackgroundColor(0)
            }
            imageFilter(item.second)
            // In a full bind the scale is set directly, without animation, so a recycled view
            // immediately shows its row's state.
            val scale = if (isSelected) SELECTED_SCALE else UNSELECTED_SCALE
            itemView.findViewById<AppCompatImageView>(R.id.ivFilter)!!.scaleX = scale
            itemView.findViewById<AppCompatImageView>(R.id.ivFilter)!!.scaleY = scale

            // The listener captures this bind's item, and each rebind replaces it; adapterPosition
            // is read at click time.
            itemView.findViewById<FrameLayout>(R.id.frame)!!.setOnClickListener {
                // Example: with selected = 0, tapping row 3 sets previous = 0 and selected = 3,
                // notifies rows 0 and 3, so row 0 grows back to 1.0 and row 3 shrinks to 0.9, then
                // the callback gets row 3's filter.
                if (adapterPosition != selected) {
                    val previous = selected
                    selected = adapterPosition
                    this@FilterAdapter.notifyItemChanged(previous, PAYLOAD_SELECTED)
                    this@FilterAdapter.notifyItemChanged(selected, PAYLOAD_SELECTED)
                    callbacks?.onSelectFilter(item.second)
                }
            }
        }

        /**
         * Updates only the selection visuals; it reads `selected` when it runs, so the click
         * handler must update that field before notifying.
         */
        fun bindSelect() {
            val isSelected = adapterPosition == selected
            if (adapterPosition == selected) {
                itemView.findViewById<FrameLayout>(R.id.frame)!!.setBackgroundResource(R.drawable.drawable_gradient_orangle)
            } else {
                itemView.findViewById<FrameLayout>(R.id.frame)!!.setBackgroundColor(0)
            }
            val scale = if (isSelected) SELECTED_SCALE else UNSELECTED_SCALE
            val oView = itemView.findViewById<AppCompatImageView>(R.id.ivFilter)!!
            scaleView(oView, scale)
        }

        private fun imageFilter(item: Filters) {
            itemView.findViewById<AppCompatImageView>(R.id.ivFilter)!!.setImageResource(
                when (item) {
                    Filters.NONE -> R.drawable.f1zilch
                    Filters.AUTO_FIX -> R.drawable.f2radioactive
                    Filters.BLACK_AND_WHITE -> R.drawable.f3saltpepper
                    Filters.BRIGHTNESS -> R.drawable.f4razzledazzle
                    Filters.CONTRAST -> R.drawable.f5powerhouse
                    Filters.CROSS_PROCESS -> R.drawable.f6realtoreel
                    Filters.DOCUMENTARY -> R.drawable.f7snowwash
                    Filters.DUOTONE -> R.drawable.f8flamglam
                    Filters.FILL_LIGHT -> R.drawable.f9dayglow
                    Filters.GAMMA -> R.drawable.f10bigbang
                    Filters.GRAIN -> R.drawable.f11cosmicspecks
                    Filters.GRAYSCALE -> R.drawable.f12edengrey
                    Filters.HUE -> R.drawable.f13prettyinpink
                    Filters.INVERT_COLORS -> R.drawable.f14alterego
                    Filters.LOMOISH -> R.drawable.f15daydream
                    Filters.POSTERIZE -> R.drawable.f16ultraaura

                    Filters.SATURATION -> R.drawable.f17starstruck
                    Filters.SEPIA -> R.drawable.f18vintagevibes
                    Filters.SHARPNESS -> R.drawable.f19supersharp
                    Filters.TEMPERATURE -> R.drawable.f20coolsummer
                    Filters.TINT -> R.drawable.f21babymoon
                    Filters.VIGNETTE -> R.drawable.f22shadowdance
                }

            )
        }

        private fun scaleView(v: View, endScale: Float) {
            val startScale = v.scaleX

            // Animates only when the current scale differs from the target, so a row already at
            // its target scale stays still and only the old and new selections move, using the
            // platform short animation time.
            if (startScale != endScale || v.scaleY != endScale) {
                val duration = v.context.resources.getInteger(android.R.integer.config_shortAnimTime)
                v.animate()
                    .scaleX(endScale)
                    .scaleY(endScale)
                    .setDuration(duration.toLong())
                    .start()
            }
        }

    }

}
