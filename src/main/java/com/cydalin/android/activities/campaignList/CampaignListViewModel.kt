/*
 * Loads campaigns on the IO dispatcher and exposes the list, a loading flag and an error message
 * as LiveData for the activity to observe. campaigns() picks the joined or the general repository
 * call from typeExtra, then posts the outcome. Values are posted rather than set because they are
 * written from a background thread.
 */
package com.cydalin.android.activities.campaignList

import android.content.res.Resources
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.repository.CampaignRepository
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CampaignListViewModel  @ViewModelInject constructor(
    private val resources: Resources,
    private val campaignRepository: CampaignRepository
) : ViewModel() {

    /**
     * Any value other than TYPE_JOINED, including this default of -1, selects the general campaign
     * list.
     */
    var typeExtra: Int = -1

    private val _campaigns = MediatorLiveData<List<Campaign>>()
    val campaigns: LiveData<List<Campaign>> = _campaigns

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    fun campaigns() {
        _loading.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            val result =
                if (typeExtra == CampaignListActivity.TYPE_JOINED) campaignRepository.campaignsJoined()
                else campaignRepository.campaigns()
            // An error posts only a localized message and leaves _campaigns untouched, so the last
            // shown list remains.
            when (result) {
                is Result.Success -> {
                    _campaigns.postValue(result.data)
                }
                is Result.Error -> {
                    _errorMessage.postValue(resources.getString(R.string.msg_cannot_connect_server))
                }
            }
            // The flag is cleared after either branch, which stops the spinner for a success or an
            // error alike.
            _loading.postValue(false)
        }
    }
}
