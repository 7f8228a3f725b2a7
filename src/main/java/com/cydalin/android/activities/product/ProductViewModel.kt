/*
 * Shows the products of one present. The caller sets the present id, then `fetch` loads that
 * present's products on the IO dispatcher. It publishes a loading flag, the product list or an
 * error message through LiveData. After a successful load it reports the present as viewed, and
 * tries again on later successful fetches until that report succeeds. Currency values come from
 * the logged-in user at construction, and buy clicks are sent without waiting for a result.
 */
package com.cydalin.android.activities.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cydalin.android.data.domain.ClickBuyProductUseCase
import com.cydalin.android.data.domain.GetProductInPresentUseCase
import com.cydalin.android.data.domain.PostViewedProductInPresent
import com.cydalin.android.data.model.Currency
import com.cydalin.android.data.model.Product
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductViewModel(
    private val getProductInPresentUseCase: GetProductInPresentUseCase,
    private val postViewedProductInPresent: PostViewedProductInPresent,
    private val clickBuyProductUseCase: ClickBuyProductUseCase,
    userRepository: UserRepository,
    private val errorMapper: ErrorMapper,
) : ViewModel() {

    /**
     * Set only when the viewed report succeeds, so a failed report is retried on the next
     * successful fetch.
     */
    private var isPostViewed: Boolean = false
    /**
     * Stays empty until `setPresentId` is called; `fetch`, `postViewed` and `clickBuy` all read
     * it, so the id must be set first.
     */
    private var _presentId: String = ""

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _infoMessage = MediatorLiveData<String>()
    val infoMessage: LiveData<String> = _infoMessage

    private val _products = MediatorLiveData<List<Product>>()
    val products: LiveData<List<Product>> = _products

    private val _currency = MediatorLiveData<String>()
    val currency: LiveData<String> = _currency

    private val _currencyInfo = MediatorLiveData<Currency?>()
    val currencyInfo: LiveData<Currency?> = _currencyInfo

    init {
        // If no user is logged in, both currency values are posted as null.
        userRepository.userLoggedIn().let { user ->
            _currency.postValue(user?.currency)
            _currencyInfo.postValue(user?.currencyInfo)
        }
    }

    fun setPresentId(id: String) {
        _presentId = id
    }

    fun fetch() {
        // Set before the launch so the UI shows loading while the request runs; both result
        // branches clear it.
        _loading.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            val result = getProductInPresentUseCase.productsInPresent(_presentId)
            if (result is Result.Success) {
                _loading.postValue(false)
                _products.postValue(result.data)

                if (!isPostViewed) postViewed()
            } else if (result is Result.Error) {
                _loading.postValue(false)
                // Uses the mapped error's reason when the mapper returns one, and otherwise falls
                // back to the raw exception message.
                errorMapper.mapToFanfareError(result.exception)?.let {
                    _infoMessage.postValue(it.reason)
                } ?: _infoMessage.postValue(result.exception.message)
            }
        }
    }

    private fun postViewed() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = postViewedProductInPresent.viewedProductInPresent(_presentId)
            if (result is Result.Success) {
                isPostViewed = true
            }
        }
    }

    /**
     * The result of the call is ignored, so a buy click changes no loading or error state.
     */
    fun clickBuy(productId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            clickBuyProductUseCase.clickBuyProduct(_presentId, productId)
        }
    }

}
