/*
 * A bottom sheet that lists languages from two parallel string resources, display names and codes.
 * On each onStart it reloads both arrays and attaches a new adapter. A tapped row builds a
 * Language from the name and code at the same position, passes it to the callback if one is set,
 * and dismisses. The row count comes from the names array, so the codes array must be at least as
 * long.
 */
package com.cydalin.android.activities.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.R
import com.cydalin.android.data.model.Language
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogLanguage(context: Context) : BottomSheetDialog(context) {

    private lateinit var mLanguages: Array<String>
    private lateinit var mLanguageCodes: Array<String>
    private var callback: LanguageCallback? = null

    init {
        // Content is set in init so the views that onStart looks up already exist.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_bottomsheet_list, null))
    }

    fun setCallback(cb: LanguageCallback?) {
        callback = cb
    }

    override fun onStart() {
        super.onStart()
        // Both lateinit arrays are filled here, before the adapter is attached, so binding never
        // sees them uninitialised.
        mLanguages = context.resources.getStringArray(R.array.languages)
        mLanguageCodes = context.resources.getStringArray(R.array.language_codes)


        findViewById<AppCompatTextView>(R.id.tvTitle)!!.setText(R.string.select_language)

        findViewById<RecyclerView>(R.id.rvList)!!.layoutManager =
            LinearLayoutManager(context)
        val adapter = LanguageAdapter()
        findViewById<RecyclerView>(R.id.rvList)!!.adapter = adapter
    }

    inner class LanguageAdapter : RecyclerView.Adapter<LanguageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_text,
                    parent,
                    false
                )
            return LanguageViewHolder(view)
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            // One position indexes both arrays, so position 2 pairs the third name with the third
            // code.
            holder.bind(mLanguages[position], mLanguageCodes[position])
        }

        override fun getItemCount(): Int = mLanguages.size

    }

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(lang: String?, code: String?) {
            itemView.findViewById<TextView>(R.id.tvText)!!.text = lang
            itemView.findViewById<TextView>(R.id.tvText)!!.setOnClickListener {
                // With no callback set, a tap just dismisses.
                callback?.let { it.onSelected(Language(lang!!, code!!)) }
                dismiss()
            }
        }


    }

    interface LanguageCallback {
        fun onSelected(lang: Language)
    }
}
