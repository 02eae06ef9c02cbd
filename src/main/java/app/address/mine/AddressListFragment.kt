/*
 * Lists the user's saved addresses in a pull-to-refresh RecyclerView and, when opened in select
 * mode, hands a chosen address back to the caller. AddressListRequest does the loading. Every
 * completion ends in onLoaded, which replaces the adapter data and re-matches the current
 * selection by id. Add and edit go through AddressEditPage, and only a RESULT_OK reply triggers a
 * reload. refreshAddresses and onLoaded must stay paired: the first shows the spinner and disables
 * the add button, and the second always undoes both.
 */
package app.address.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.timer.ClickHandler
import app.request.base.LoadRequest
import app.router.IntentRouter
import app.ui.base.BaseLoadingActivity
import app.address.edit.AddressEditPage
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.data.BasePageReq
import com.mivarex.store.common.views.BSEmptyView
import com.mivarex.store.project.address.data.AddressInfoBean
import com.mivarex.store.project.address.data.TotalAddressListBean
import com.mivarex.store.project.address.list.AddressItemHolder
import com.mivarex.store.user.R
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager

class AddressListFragment : BaseLoadingActivity() {
    /**
     * Every row, whatever its viewType, is created as an AddressItemHolder inflated with the
     * address item layout, so parent must be a ViewGroup.
     */
    class AddressHolderFactory : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return AddressItemHolder(parent as ViewGroup, R.layout.bsstore_address_item_info)
        }

        override fun bind(target: ViewBindingTarget<View>?, viewType: Int, position: Int, data: Any?) {        }

    }
    /**
     * Seeded from PARAMS_DATA, replaced when a row is tapped, and swapped for the fresh bean with
     * the same id after each successful load; it may still be null when sent back.
     */
    private var selectedAddress: AddressInfoBean? = null

    /**
     * Disabled while a load is in flight and re-enabled by onLoaded, so a new address cannot be
     * added against a list being replaced.
     */
    private val addButton: View = bindClick(R.id.tvAdd)
    private val recyclerView: RecyclerView = find(R.id.rvAddress)
    private val refreshLayout: SwipeRefreshLayout = find(R.id.sflRefresh)
    private val emptyView: BSEmptyView = BSEmptyView(context)

    private val adapter: RecyclerViewAdapter<AddressInfoBean> = RecyclerViewAdapter()
    /**
     * The listener sends every completion, whether it succeeded or failed, to onLoaded.
     */
    private val addressRequest: LoadRequest<BasePageReq, ApiResultBean<TotalAddressListBean>> = AddressListRequest()
        .setListener { success, code, result, errorMessage -> this.onLoaded(success, code, result, errorMessage) }
        .attach(host)

    /**
     * Read from PARAMS_SELECT; when false, row taps do nothing and back navigation is never
     * intercepted.
     */
    private var selectMode: Boolean = false

    /** 选择模式下把选中的地址和地址数量返回给调用方。 */
    private fun returnSelectedAddress(): Boolean {
        // Returns true only after finishing the page with a result, and callers use that to skip
        // their own back handling. Without a successful loaded result it returns false, so back
        // still works after a failed load. PARAMS_COUNT is the size of the last loaded list, or 0
        // when that list is null.
        if (selectMode) {
            var result = addressRequest.getResult()
            if (result != null && result.isSuccess) {
                var intent = Intent()
                intent.putExtra("PARAMS_DATA", selectedAddress)
                intent.putExtra("PARAMS_COUNT", addressRequest.getResult()?.Data?.list?.size?:0)
                IntentRouter.forHost(host).finishWithResult(Activity.RESULT_OK, intent)
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.bsstore_address_layout_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBar?.title?.text = context.getString(R.string.bsstore_address_mine)
        // Both params are read before the first load so that onLoaded can re-match the preselected
        // address.
        selectMode = viewParams.getBoolean("PARAMS_SELECT", false)
        selectedAddress = viewParams.getParcelable("PARAMS_DATA")
        titleBar?.leftImage?.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                // In select mode with a loaded list, this finishes with the result; otherwise the
                // page is simply popped.
                if(returnSelectedAddress()){

                } else {
                    IntentRouter.forContext(context).pop()
                }
            }
        })

        adapter
            .setViewHolderFactory(AddressHolderFactory())
            .putExtra(0, object : AddressSelectListener {
                override fun onAddressClick(info: AddressInfoBean) {
                    if (refreshLayout.isRefreshing) {
                        return
                    }
                    val addressBundle = Intent()
                    addressBundle.putExtra("PARAMS_DATA", info)
                    IntentRouter.forHost(host).startForResult(AddressEditPage::class.java
                        , addressBundle) { resultCode: Int, data: Intent? -> onAddressEditResult(resultCode, data) }
                }
            })
            .setItemClickListener { position, view -> onAddressItemClick(position, view) }
        recyclerView.layoutManager = SafeLinearLayoutManager(context)
        recyclerView.itemAnimator = null
        emptyView.tvHint.setText(context.getString(R.string.bsstore_address_missing))
        adapter.setEmptyView(emptyView)
        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener()  {
            onRefreshRequested()
        }
        // Initial load; later loads come from pull-to-refresh or an accepted edit.
        refreshAddresses()
    }

    override fun onBackPressed(): Boolean {
        return returnSelectedAddress()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAdd -> {
                // Same refresh guard as editing, so the add page never opens while a load is
                // running.
                if (refreshLayout.isRefreshing) {
                    return
                }
                IntentRouter.forHost(host).startForResult(AddressEditPage::class.java, null) { resultCode: Int, data: Intent? -> onAddressEditResult(resultCode, data) }
            }
        }
    }

    private fun onAddressItemClick(position: Int, view: View?) {
        // Outside select mode a row tap has no effect; inside it, a tap both selects the row and
        // tries to return at once.
        if (selectMode) {
            var addressInfo = adapter.getDataAt(position)
            if (addressInfo != null) {
                selectedAddress = addressInfo
                returnSelectedAddress()
            }
        }
    }

    private fun refreshAddresses() {
        // A request made while a load is already running is dropped rather than queued; the
        // running load's onLoaded still resets the UI.
        if (!addressRequest.isIdle) {
            return
        }
        addButton.isEnabled = false
        refreshLayout.isRefreshing = true
        addressRequest.loadWithFlags(1)
    }

    private fun onAddressEditResult(resultCode: Int, data: Intent?) {
        // Cancelling the edit page leaves the current list untouched.
        if (resultCode == Activity.RESULT_OK) {
            refreshAddresses()
        }
    }

    private fun onRefreshRequested() {
        refreshAddresses()
    }

    private fun onLoaded(success: Boolean, code: Int, result: ApiResultBean<TotalAddressListBean>?, error: String?) {
        // Only successful results update the list. Others only reset the spinner and add button.
        if (success) {
            val list = result?.Data?.list
            adapter.setDataList(list)
            adapter.notifyDataSetChanged()
            // Example: the selected id is 42, and after a reload the bean with id 42 from the new
            // list replaces it, picking up edits; if 42 is gone, the selection becomes null. A
            // missing selection or an id of 0 skips matching.
            val addressId = selectedAddress?.id ?: 0L
            if (selectMode && addressId > 0) {
                // 刷新后用新列表中同一 id 的地址替换选中项
                selectedAddress = null
                for (address in adapter.getDataList()) {
                    if (address.id == addressId) {
                        selectedAddress = address
                        break
                    }
                }
            }
        }
        // Runs on failure too, so the spinner and add button never stay stuck.
        refreshLayout.isRefreshing = false
        addButton.isEnabled = true
    }
}
