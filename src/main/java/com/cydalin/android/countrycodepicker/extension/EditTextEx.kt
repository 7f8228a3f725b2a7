/*
 * Lambda wrappers around Android's TextWatcher, so callers pass only the callbacks they need.
 * addTextChangedListener builds one watcher that forwards each of the three events to an optional
 * lambda, registers it and returns it so it can later be removed; doAfterTextChanged and
 * doBeforeTextChanged are shortcuts to it. The two EditText helpers register anonymous watchers
 * and return nothing, so those listeners cannot be removed later.
 */
package com.cydalin.android.countrycodepicker.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

fun TextView.doAfterTextChanged(afterChanged: (Editable?) -> Unit): TextWatcher {
    return addTextChangedListener(afterChanged = afterChanged)
}

fun TextView.doBeforeTextChanged(beforeChanged: (CharSequence?, Int, Int, Int) -> Unit): TextWatcher {
    return addTextChangedListener(beforeChanged = beforeChanged)
}

fun TextView.addTextChangedListener(
    beforeChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null,
    afterChanged: ((Editable?) -> Unit)? = null,
    onChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null,
): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeChanged?.invoke(s, start, count, after)
        }

        override fun afterTextChanged(s: Editable) {
            afterChanged?.invoke(s)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onChanged?.invoke(s, start, before, count)
        }
    }
    // Resolves to the TextView member taking a TextWatcher, not this extension, since members win
    // over extensions with matching arguments.
    addTextChangedListener(watcher)
    return watcher
}

fun EditText.onTextChanged(onTextChange: (s: CharSequence?, start: Int, before: Int, count: Int) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChange.invoke(s, start, before, count)
        }

        override fun afterTextChanged(editable: Editable?) {}
    })
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable arrives as the string "null", because Kotlin's toString on a null
            // receiver returns that.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    })
}
