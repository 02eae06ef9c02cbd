/*
 * Provides one screen that adds, edits or deletes a delivery address. onCreate picks the mode: a
 * parcelled bean under "PARAMS_DATA" fills the form at once, a positive "PARAMS_ID" loads the
 * address through loadRequest and then fills the form, and anything else starts an empty add form.
 * The single address bean is shared by the form, the area picker callback and all four requests,
 * and validateForm copies the trimmed input into it before submit sends it. The modified flag
 * records user edits and decides whether leaving asks for confirmation. Input watchers are
 * attached only after any programmatic fill, so filling the form does not count as an edit.
 */
package app.address.edit

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat

import app.network.config.ApiServiceFactory
import app.router.IntentRouter
import app.store.api.user.UserApi
import app.timer.ClickHandler
import app.toast.Toaster
import app.ui.base.BaseLoadingActivity
import app.request.retrofit.RetrofitRequest
import app.wheel.picker.TripleValueCallback
import callback.Mapper

import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.project.address.data.AddressInfoBean
import com.mivarex.store.project.address.edit.SelectAreaDialog
import com.mivarex.store.user.R

import java.util.regex.Pattern

/**
 * 添加、编辑地址
 */
class AddressEditPage : BaseLoadingActivity() {

    /**
     * Sends the address bean (only its id is set at that point) to getAddressDetail. It hides the
     * loading view whatever the result and passes the returned Data to fillForm only on success.
     */
    private val loadRequest =
            RetrofitRequest<AddressInfoBean, ApiResultBean<AddressInfoBean>>(Mapper { input ->
                ApiServiceFactory.getService(UserApi::class.java).getAddressDetail(input)
            }).setListener { success, _, data, _ ->
                loadingView.hideLoading()
                if (success) fillForm(data.Data)
            }.attach(loadingView)

    /**
     * Sends the validated address to updateAddress. On success it sets RESULT_OK through
     * IntentRouter and shows the saved toast.
     */
    private val updateRequest =
            RetrofitRequest<AddressInfoBean, ApiResultBean<Any>>(Mapper { input ->
                ApiServiceFactory.getService(UserApi::class.java).updateAddress(input)
            }).setListener { success, _, _, _ ->
                loadingView.hideLoading()
                if (success) {
                    IntentRouter.from(loadingView).setResult(
                            Activity.RESULT_OK, null
                    )
                    Toaster.showText(context.getString(R.string.bsstore_address_save_success))
                }
            }.attach(loadingView)

    /**
     * Has the same shape as updateRequest but calls addAddress. submit picks it when the address
     * id is null or not positive.
     */
    private val addRequest =
            RetrofitRequest<AddressInfoBean, ApiResultBean<Any>>(Mapper { input ->
                ApiServiceFactory.getService(UserApi::class.java).addAddress(input)
            }).setListener { success, _, _, _ ->
                loadingView.hideLoading()
                if (success) {
                    IntentRouter.from(loadingView).setResult(
                            Activity.RESULT_OK, null
                    )
                    Toaster.showText(context.getString(R.string.bsstore_address_save_success))
                }
            }.attach(loadingView)

    /**
     * Sends the whole address bean, so the deletion targets whatever id fillForm or PARAMS_ID
     * stored.
     */
    private val deleteRequest =
            RetrofitRequest<AddressInfoBean, ApiResultBean<Any>>(Mapper { input ->
                ApiServiceFactory.getService(UserApi::class.java).deleteAddress(input)
            }).setListener { success, _, _, _ ->
                loadingView.hideLoading()
                if (success) {
                    IntentRouter.from(loadingView).setResult(
                            Activity.RESULT_OK, null
                    )
                    Toaster.showText(context.getString(R.string.bsstore_address_deleted_success))
                }
            }.attach(loadingView)

    private val nameInput: EditText = find(R.id.etName) // 收货人
    private val phoneInput: EditText = find(R.id.etPhone) // 手机号
    /**
     * areaText and saveButton are the two ids that onClick handles.
     */
    private val areaText: TextView = bind(R.id.tvSelectCity) // 所在地区
    private val saveButton: TextView = bind(R.id.btnSave) // 保存
    private val detailInput: EditText = find(R.id.etDetail) // 详细地址
    private val defaultText: TextView = find(R.id.tvSwitch) // 设置默认地址标题
    private val defaultSwitch: SwitchCompat = find(R.id.defSwitch) // 设置默认地址

    /**
     * Holds the single mutable bean that every request is given. validateForm overwrites its name,
     * phone, detail and default fields, and the area dialog callback overwrites its three codes.
     */
    private val address = AddressInfoBean() // 地址
    /**
     * Set by the text watchers, the default switch and area selection, and cleared by fillForm.
     * onBackPressed and the title back button read it.
     */
    private var modified: Boolean = false // 地址内容是否已修改

    /**
     * Both dialogs are built on their first show and then reused, so their listeners capture the
     * first dialog instance.
     */
    private var leaveDialog: BottomTipDialog? = null // 退出确认对话框
    private var deleteDialog: BottomTipDialog? = null // 删除地址对话框
    private val areaDialog = SelectAreaDialog(context) // 选择地址对话框

    // 绑定输入控件数据变化回调接口
    private fun bindInputWatchers() {
        // 数据变化回调接口
        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every text change marks the form dirty and recomputes the save button silently, with
            // notify false.
            override fun afterTextChanged(edit: Editable?) {
                modified = true
                saveButton.isEnabled = validateForm(false)
            }
        }
        // 过滤空格
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source.contains(" ")) source.toString().replace(" ", "") else null
        }
        // Only the name field is filtered: spaces are stripped from inserted text, then the result
        // is capped at 10 characters. For example, pasting "Li Ming" stores "LiMing". A null
        // return leaves the source unchanged.
        nameInput.filters = arrayOf(filter, InputFilter.LengthFilter(10))
        // 绑定回调接口
        nameInput.addTextChangedListener(watcher)
        // Phone and detail share the same watcher instance, so any field's edit revalidates the
        // whole form.
        phoneInput.addTextChangedListener(watcher)
        detailInput.addTextChangedListener(watcher)
    }

    // 填充表单
    private fun fillForm(data: AddressInfoBean) {
        // Copies the fields one by one because address is a val that the requests reuse.
        address.id = data.id
        address.receiveName = data.receiveName
        address.receivePhone = data.receivePhone
        // 省-市-区
        address.provinceCode = data.provinceCode
        address.cityCode = data.cityCode
        address.regionCode = data.regionCode

        // 详情地址
        address.detailAddress = data.detailAddress

        // A missing status becomes 2. Elsewhere 1 means the default address and 2 means not
        // default.
        address.defaultStatus = data.defaultStatus ?: 2

        nameInput.setText(data.receiveName)
        phoneInput.setText(data.receivePhone)
        // The label is set only when all three names are non-empty, while the codes above are
        // copied regardless. Validation can therefore pass while the label stays blank.
        if (!data.province.isNullOrEmpty() &&
                !data.city.isNullOrEmpty() &&
                !data.region.isNullOrEmpty()) {
            val fullAddress = "${data.province}\uff0c${data.city}\uff0c${data.region}"
            areaText.text = fullAddress // 显示完整地址
        }
        detailInput.setText(data.detailAddress)
        defaultSwitch.isChecked = address.defaultStatus == 1 // 是否设置默认地址

        // Clears the flag and attaches the watchers after the setText calls, so the fill itself
        // does not count as an edit.
        modified = false
        bindInputWatchers() // 绑定数据变化回调接口
    }

    // 验证表单
    private fun validateForm(notify: Boolean): Boolean {

        // 姓名
        address.receiveName = nameInput.text.toString().trim()
        // Checks run name, phone, area, then detail, and return at the first failure. With notify
        // true a toast names that field. With notify false the result only drives
        // saveButton.isEnabled.
        if (address.receiveName.isNullOrEmpty()) {
            if (notify) Toaster.showText(context.getString(R.string.bsstore_address_edit_name_hint))
            return false
        }

        // 手机号
        address.receivePhone = phoneInput.text.toString().trim()
        // Only the notifying path applies the full phone format. The silent path checks
        // non-emptiness, so the button can be enabled for a number that submit later rejects.
        if (notify) {
            if (!isPhoneValid(address.receivePhone)) {
                Toaster.showText(context.getString(R.string.bsstore_address_edit_phone_hint))
                return false
            }
        } else if (address.receivePhone.isNullOrEmpty()) return false

        // 所在地区
        if (address.provinceCode.isNullOrEmpty() ||
                address.cityCode.isNullOrEmpty() ||
                address.regionCode.isNullOrEmpty()) {
            // The area codes come only from fillForm or the area dialog callback, not from any
            // text field.
            if (notify) Toaster.showText(context.getString(R.string.bsstore_address_edit_area_hint))
            return false
        }

        // 详细地址
        address.detailAddress = detailInput.text.toString().trim()
        if (address.detailAddress.isNullOrEmpty()) {
            if (notify) Toaster.showText(context.getString(R.string.bsstore_address_edit_detail_hint))
            return false
        }

        // 默认状态
        address.defaultStatus = if (defaultSwitch.isChecked) 1 else 2

        // defaultStatus is written just above, only once every field has passed.
        return true
    }

    // 验证手机号
    private fun isPhoneValid(phone: String?): Boolean {
        // Null or shorter than 11 fails fast. The anchored pattern then needs exactly 11 digits,
        // starting with 1 and then 3–9. For example, "13812345678" passes, "12812345678" fails on
        // the second digit, and "138123456789" fails the end anchor.
        return when {
            phone == null -> false
            phone.length < 11 -> false
            else -> Pattern.matches("^(1[3-9]\\d{9})$", phone)
        }
    }

    /**
     * Validates with toasts and shows the loading view. An id above 0 sends an update; a null id
     * counts as 0 and sends an add.
     */
    private fun submit() {
        if (validateForm(true)) {
            loadingView.showLoading()
            // ID 大于 0 则执行更新请求
            if ((address.id ?: 0L) > 0L) {
                updateRequest.setData(address)
                updateRequest.start()
            } else {
                addRequest.setData(address)
                addRequest.start()
            }
        }
    }

    override fun getLayoutId(): Int {
    return R.layout.bsstore_address_layout_edit
}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 省/市/区选择弹窗
        areaDialog.selectListener = TripleValueCallback { provinceItem, cityItem, districtItem ->
            address.provinceCode = provinceItem.dataCode // 省份代码
            address.cityCode = cityItem.dataCode // 城市代码
            address.regionCode = districtItem.dataCode // 区县代码
            val fullAddress = "${provinceItem.pickerViewText}\uff0c${cityItem.pickerViewText}\uff0c${districtItem.pickerViewText}"
            areaText.text = fullAddress // 显示完整地址
            modified = true
            saveButton.isEnabled = validateForm(false) // 更新保存按钮状态
        }
        areaDialog.setManager(customWindowManager) // 设置窗口管理器

        // 获取参数数据
        val params = viewParams.getParcelable<AddressInfoBean>("PARAMS_DATA")
        // 标题栏
        titleBar()?.leftImage?.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                if (modified) showLeaveDialog() else IntentRouter.of(context).pop()
            }
        })
        // 设置默认地址
        defaultSwitch.setOnCheckedChangeListener { _, isChecked ->
            modified = true
            saveButton.isEnabled = validateForm(false)
            if (isChecked) {
                defaultText.text = context.getString(R.string.bsstore_address_default)
            } else {
                defaultText.text = context.getString(R.string.bsstore_address_set_default)
            }
        }
        // 设置高亮颜色
        defaultSwitch.highlightColor = Color.RED

        // A parcelled bean means edit mode with data already present, so the form is filled
        // without a network call.
        if (params != null) { // 编辑地址
            titleBar()?.title?.setText(context.getString(R.string.bsstore_address_edit_receiving_address))
                titleBar()?.rightText?.let {
                    it.text = context.getString(R.string.bsstore_delete) // 删除按钮
                    it.setOnClickListener(object : ClickHandler() {
                        override fun onSingleClick(v: View?) {
                            showDeleteDialog() // 弹出删除地址弹窗
                        }
                    })
                }
            // 填充表单
            fillForm(params)
        } else {
            // An id of 0 or less falls through to add mode.
            val id = viewParams.getLong("PARAMS_ID")
            if (id > 0) { // 编辑地址
                address.id = id
                titleBar()?.title?.setText(context.getString(R.string.bsstore_address_edit_receiving_address))
                    titleBar()?.rightText?.let {
                        it.text = context.getString(R.string.bsstore_delete) // 删除地址
                        it.setOnClickListener(object : ClickHandler() {
                            override fun onSingleClick(v: View?) {
                                showDeleteDialog()  // 弹出删除地址弹窗
                            }
                        })
                    }
                // 加载详情地址
                loadingView.showLoading()
                // Only the id is set on address here. The watchers are bound later inside
                // fillForm, so they are attached only after a successful load.
                loadRequest.setData(address)
                loadRequest.start()
            } else { // 添加地址
                titleBar()?.title?.setText(context.getString(R.string.bsstore_address_add_receiving_address))
                titleBar()?.rightText?.text = null
                // 底部按钮为保存
                saveButton.text = context.getString(R.string.bsstore_address_save)
                // Add mode has nothing to fill, so the watchers are attached immediately.
                bindInputWatchers() // 绑定数据变化回调接口
            }
        }
    }

    /**
     * Returns true when close() consumes the back press, or when a modified form shows the leave
     * dialog. It returns false otherwise, leaving the back press unhandled here.
     */
    override fun onBackPressed(): Boolean {
        return when {
            close() -> true
            modified -> {
                showLeaveDialog()
                true
            }
            else -> false
        }
    }

    // 弹出退出确认弹窗
    private fun showLeaveDialog() {
        // Only an address with a positive id gets the confirmation. In add mode even a modified
        // form pops straight away.
        if ((address.id ?: 0L) > 0L) {
            if (leaveDialog == null) {
                leaveDialog = BottomTipDialog(currentActivity).also { dialog ->
                    dialog.tvTitle.visibility = View.GONE
                    dialog.tvContent.gravity = Gravity.CENTER
                    dialog.tvContent.text = context.getString(R.string.bsstore_address_confirm_save)
                    dialog.btnCancel.text = context.getString(R.string.bsstore_address_not_save)
                    dialog.btnConfirm.text = context.getString(R.string.bsstore_address_save)
                    dialog.btnConfirm.setTextColor(Color.WHITE)
                    dialog.btnCancel.setOnClickListener {
                        dialog.dismiss() // 关闭弹窗
                        IntentRouter.of(context).pop() // 返回
                    }
                    // Validates with toasts here, and submit validates again before sending. The
                    // dialog stays open on either path.
                    dialog.btnConfirm.setOnClickListener {
                        if (validateForm(true)) { // 提交表单
                            submit()
                        }
                    }
                    dialog.setManager(customWindowManager) // 设置管理器
                }
            }
            leaveDialog?.show()
        } else {
            IntentRouter.of(context).pop()
        }
    }

    // 弹出删除地址弹窗
    private fun showDeleteDialog() {
        // The delete dialog ignores the modified flag and always targets the current address id.
        if (deleteDialog == null) {
            deleteDialog = BottomTipDialog(currentActivity).also { dialog ->
                dialog.tvTitle.text = context.getString(R.string.bsstore_delete)
                dialog.tvContent.gravity = Gravity.CENTER
                dialog.tvContent.text = context.getString(R.string.bsstore_address_confirm_delete)
                dialog.btnCancel.text = context.getString(R.string.bsstore_address_next_time)
                dialog.btnConfirm.text = context.getString(R.string.bsstore_delete)
                dialog.btnConfirm.background =
                        AppCompatResources.getDrawable(
                                context, R.drawable.press_radius_30_f0f0f0
                        )
                dialog.btnConfirm.setTextColor(context.getColor(R.color.color_f51f45))
                dialog.btnCancel.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                })
                dialog.btnConfirm.setOnClickListener(View.OnClickListener {
                    // Shows the loading view, sends the delete and dismisses the dialog at once,
                    // without waiting for the request.
                    loadingView.showLoading()
                    deleteRequest.setData(address)
                    deleteRequest.start()
                    dialog.dismiss() // 关闭弹窗
                })
                dialog.setManager(customWindowManager) // 设置管理器
            }
        }
        deleteDialog?.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSave -> { // 保存按钮
                submit()
            }
            R.id.tvSelectCity -> { // 选择城市
                // prepare() is called before every show, each time the area label is tapped.
                areaDialog.prepare()
                areaDialog.show()
            }
            else -> {}
        }
    }
}
