/*
 * Binds one saved address into a list row: name with a masked phone, a default badge, the region
 * line and the street detail. The edit icon reports the currently bound address to a listener that
 * the list delivers through onReceiveExtra. Until both an address and a listener have arrived,
 * taps on the icon do nothing.
 */
package com.mivarex.store.project.address.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.address.mine.AddressSelectListener
import com.mivarex.store.project.address.data.AddressInfoBean
import com.mivarex.store.user.R
import com.drametro.rvexpand.ItemHolder

class AddressItemHolder(parent: ViewGroup, layoutId: Int) : ItemHolder(parent, layoutId){
    private val tvNamePhone: TextView = findView(R.id.tvNamePhone) as TextView
    private val tvCity:TextView = findView(R.id.tvCity) as TextView
    private val tvAddress:TextView = findView(R.id.tvAddress) as TextView
    private val tvDefault:View = findView(R.id.tvDefault)
    private val ivEdit:View = findView(R.id.ivEdit)

    private var editListener: AddressSelectListener? = null
    private var addressInfo : AddressInfoBean? = null

    init {
        ivEdit.setOnClickListener {
            // Reads the address stored by the latest onBindData, so a recycled row reports
            // whatever it currently shows.
            addressInfo?.let{addressInfo ->
                editListener?.onAddressClick(addressInfo)
            }
        }
    }

    /**
     * Only an AddressSelectListener extra is kept; other extras are ignored here but still passed
     * to the base class.
     */
    override fun onReceiveExtra(outside: Any?, position: Int) {
        when (outside) {
            is AddressSelectListener -> {
                editListener = outside
            }
        }
        super.onReceiveExtra(outside, position)
    }

    override fun onBindData(data: Any?, position: Int) {
        // Data of any other type leaves the views and the stored address unchanged.
        when (data) {
            is AddressInfoBean -> {
                addressInfo = data
                // Phones of 11 or more characters keep characters 0–2 and 7–10, so "13812345678"
                // becomes "138****5678" and anything past the eleventh character is dropped; a
                // shorter or null phone shows only the name.
                val str = if ((data.receivePhone?.length ?: 0) >= 11){
                    "${data.receiveName}  ${data.receivePhone?.subSequence(0,3)}****${data.receivePhone?.subSequence(7,11)}"
                }else{
                    data.receiveName
                }
                tvNamePhone.text  = str
                if (data.isDefault){
                    tvDefault.visibility = View.VISIBLE
                }else{
                    tvDefault.visibility = View.GONE
                }
                // Province, city and region are joined with no separator.
                tvCity.text = "${data.province}${data.city}${data.region}"
                tvAddress.text = data.detailAddress
            }
        }
        super.onBindData(data, position)

    }
}
