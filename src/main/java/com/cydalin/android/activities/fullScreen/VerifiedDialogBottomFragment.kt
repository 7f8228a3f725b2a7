/*
 * Presents a bottom sheet listing brands from BrandListViewModel for the present id given to
 * newInstance. onViewCreated sets the view model's extras, wires the adapter and an endless scroll
 * listener, and subscribes to brand pages, fan changes and authentication events. Only then does
 * it call fetchBrands. Fan taps go through the view model and come back as events that update the
 * adapter, while brand taps open the detail screen by id. onDismiss reports to the callback on
 * every dismissal.
 */
package com.cydalin.android.activities.fullScreen

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.R
import com.cydalin.android.activities.adapter.FanfareBrandAdapter
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.brand.BrandListViewModel
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.dialog.DialogCallback
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VerifiedDialogBottomFragment: Hilt_VerifiedDialogBottomFragment() {
  private val viewModel: BrandListViewModel by viewModels()
  private lateinit var brandAdapter: FanfareBrandAdapter
  private var callback: DialogCallback? = null

  fun setCallback(callback: DialogCallback) {
    this.callback = callback
  }

  companion object {
    private const val KEY_PRESENT_ID = "key_present_id"

    fun newInstance(presentId: String?): VerifiedDialogBottomFragment {
      val fragment = VerifiedDialogBottomFragment()
      val args = Bundle()
      args.putString(KEY_PRESENT_ID, presentId)
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.dialog_verify_sheet, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Both extras are assigned before fetchBrands is called at the end of this method.
    val presentId = arguments?.getString(KEY_PRESENT_ID) ?: ""
    viewModel.typeExtra = 4
    viewModel.presentIdExtra = presentId

    this.brandAdapter = FanfareBrandAdapter()
    this.brandAdapter.callbacks = object: FanfareBrandAdapter.Callbacks {
      override fun onFanClicked(brand: Brand) {
        viewModel.doFanBrand(brand)
      }
      override fun onBrandClicked(brand: Brand) {
        BrandDetailActivity.startById(this@VerifiedDialogBottomFragment.activity as Context, brand.id)
      }
    }

    val layoutManager = LinearLayoutManager(this.activity)

    requireView().findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = layoutManager
    requireView().findViewById<RecyclerView>(R.id.rvList)!!.setHasFixedSize(true)
    // onLoadMore only forwards to doLoadMore; appending to the adapter is done by the brands
    // observer below.
    requireView().findViewById<RecyclerView>(R.id.rvList)!!.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
      override fun onLoadMore() {
        viewModel.doLoadMore()
      }
    })

    requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = this.brandAdapter

    viewModel.brands.observe(viewLifecycleOwner, Observer {
      // The pair's first value picks the update: above zero appends the page, while zero or below
      // replaces the whole list. So a first value of 2 calls addMore, and 0 calls swap.
      if ((it?.first ?: -1) > 0) {
        this.brandAdapter.addMore(it.second)
      } else {
        this.brandAdapter.swap(it.second)
      }
    })

    // Wrapped in EventObserver, like the authentication event below, so a handled event is not
    // delivered again.
    viewModel.eventBrandFanChanged.observe(viewLifecycleOwner, EventObserver {
      this.brandAdapter.notifyFanChanged(it)
    })

    viewModel.loading.observe(viewLifecycleOwner, Observer {
    })

    viewModel.navigateToAuthentication.observe(viewLifecycleOwner, EventObserver {
      // Shown on the child fragment manager, so the auth dialog is owned by this sheet.
      AuthDialogFragment().show(childFragmentManager, "dialog_fragment_auth")
    })

    viewModel.fetchBrands()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Reported on every dismissal, since this sheet has no positive action that would suppress it.
    callback?.onDismiss()
  }
}
