/*
 * Makes a row of views act as mutually exclusive tabs. setTabs tags each view with its index,
 * registers this object as the click listener and marks only the initial choice selected. Clicks
 * and setSelection move the selected state from the previous index to the new one, then notify the
 * optional listener with the view id and index.
 */
package com.cydalin.android.activities.upload;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TabControler implements View.OnClickListener {
    private static final int NO_ID = -1;

    private List<View> tabs = new ArrayList<>();
    private OnCheckedChangeListener listener;
    private int lastSelected;

    public void setTabs(int firstSelection, View... buttons) {
        tabs.clear();
        for (int i = 0; i < buttons.length; i++) {
            View b=buttons[i];
            b.setTag(i);
            b.setOnClickListener(this);
            setCheck(b, i == firstSelection);
            tabs.add(b);
        }
        // A firstSelection outside the range, such as -1, leaves every tab unselected, and the
        // first valid selection then only selects without clearing anything.
        lastSelected=firstSelection;
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setSelection((int) v.getTag());
    }

    /**
     * Out-of-range or repeated indices do nothing and fire no callback; for example, with 3 tabs
     * setSelection(3) is ignored.
     */
    public void setSelection(int selection) {
        if (!tabs.isEmpty() && tabs.size() > selection && selection >= 0) {
            if (selection == lastSelected) return;
            setCheck(tabs.get(selection), true);

            if (lastSelected >= 0 && lastSelected < tabs.size()) {
                setCheck(tabs.get(lastSelected), false);
            }

            lastSelected = selection;

            if (listener != null) listener.onChanged(tabs.get(selection).getId(), lastSelected);
        }
    }

    private void setCheck(View v, boolean isChecked) {
        v.setSelected(isChecked);
    }

    public interface OnCheckedChangeListener {
        void onChanged(int buttonId, int index);
    }
}
