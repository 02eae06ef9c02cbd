package app.address.mine

import com.mivarex.store.project.address.data.AddressInfoBean

/** 地址点击监听器 */
interface AddressSelectListener {
    /** 点击地址时调用。 */
    fun onAddressClick(info: AddressInfoBean)
}
