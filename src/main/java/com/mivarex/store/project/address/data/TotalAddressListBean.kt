/*
 * A paged result whose items are AddressInfoBean, adding nothing beyond what BasePageListBean
 * provides.
 */
package com.mivarex.store.project.address.data

import androidx.annotation.Keep
import com.mivarex.store.common.data.BasePageListBean

@Keep
class TotalAddressListBean : BasePageListBean<AddressInfoBean>()
