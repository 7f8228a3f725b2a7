package com.cydalin.android.activities.brand

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.ServerClientTest

/** Jobs of issue 8 share these: the server's side of a job as another account sees it, and a row of a list. */
abstract class BrandShopTest : ServerClientTest() {
    /** The row at [position] once the list shows it, laid out. */
    protected fun row(list: RecyclerView, position: Int): View? = waitFor {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)?.itemView
    }
}
