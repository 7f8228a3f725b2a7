package com.cydalin.android.data

import androidx.lifecycle.MutableLiveData
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.EventObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventTest {
    @Test
    fun anEventReachesItsObserverOnce() {
        val seen = mutableListOf<String>()
        val live = MutableLiveData<Event<String>>()
        val observer = EventObserver<String> { seen += it }
        live.observeForever(observer)
        val event = Event("go")
        live.value = event
        observer.onChanged(event)
        observer.onChanged(null)
        assertEquals(listOf("go"), seen)
    }
}
