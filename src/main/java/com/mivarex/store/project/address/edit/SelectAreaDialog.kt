/*
 * Shows a bottom dialog with three linked wheels for picking a province, city and district, and
 * finds stored areas by their codes. prepare() reads a bundled JSON asset once and fills three
 * parallel nested lists. onCreate gives those same list objects to a WheelSelectorModel. Tapping
 * confirm closes the dialog and passes the three selected items to selectListener. searchAreaData
 * walks the same lists by code, so it finds nothing until prepare() has filled them.
 */
package com.mivarex.store.project.address.edit

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import gson.GsonDataParser
import app.context.ModuleHub
import app.dataparser.DataParser
import app.wheel.picker.TripleValueCallback
import app.base.widget.wheel.WheelSelectorModel
import app.address.model.AreaItem
import com.mivarex.store.project.address.data.ProvinceBean
import com.mivarex.store.user.R
import com.drametro.views.window.AbsCustomDialog
import com.drametro.wheelpicker.view.WheelsLayout
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 用于选择省市区
 */
class SelectAreaDialog(context: Context) : AbsCustomDialog(context) {

    private val wheels: WheelsLayout = findViewById(R.id.wheels)
    private val tvConfirm: TextView = findViewById(R.id.tvConfirm)
    private val tvCancel: TextView = findViewById(R.id.tvCancel)

    // 角标分别对应 省级 市级 区级 列表
    private val firstColumn: MutableList<AreaItem> = ArrayList()
    /**
     * secondColumn[p] holds the cities of firstColumn[p], and thirdColumn[p][c] holds the
     * districts of secondColumn[p][c], so an index means the same entry in all three lists.
     */
    private val secondColumn: MutableList<MutableList<AreaItem>> = ArrayList()
    private val thirdColumn: MutableList<MutableList<MutableList<AreaItem>>> = ArrayList()

    /**
     * Lets prepare() parse the asset only once per dialog; a second fill would append every
     * province again and shift no indices but duplicate all entries.
     */
    private var shouldPrepare: Boolean = true
    /**
     * Called on confirm with the selected province, city and district, in that order.
     */
    var selectListener: TripleValueCallback<AreaItem>? = null

    override fun initView() {
        setContentView(R.layout.bsstore_address_dialog_select_area)
    }

    /**
     * Full width and content height, anchored to the bottom edge and animated with the
     * bottom_dialog style.
     */
    override fun initWindow(window: Window) {
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 五行可见，行距为字高的 4 倍
        wheels.options.setVisibleCount(5)
        wheels.options.setLineSpacing(4f)


        // The wheels read their columns from this model, which holds the lists that prepare()
        // fills.
        val dataManager = WheelSelectorModel(firstColumn, secondColumn, thirdColumn)

        wheels.setDataManager(dataManager)

        tvConfirm.setOnClickListener {
            dismiss()
            // The dialog is dismissed first, and the callback runs only if a listener is set;
            // selectData slots 0, 1 and 2 are passed as province, city and district.
            selectListener?.let { listener ->
                val selectData = dataManager.selectData
                listener.onValuesChanged(selectData[0],
                    selectData[1],
                    selectData[2])
            }
        }
        tvCancel.setOnClickListener {
            dismiss()
        }
    }

    fun prepare() {
        if (!shouldPrepare) return
        val assetsManager = context.assets
        val stringBuilder = StringBuilder()
        try {
            // Lines are joined with no newline, which is harmless for JSON; if reading fails, the
            // stack trace is printed and parsing goes on with whatever text was read, possibly
            // none.
            val bf = BufferedReader(InputStreamReader(assetsManager.open("bsstore_address.json")))
            while (true) {
                val line = bf.readLine() ?: break
                stringBuilder.append(line)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Uses the DataParser registered with ModuleHub if there is one, and otherwise the
        // Gson-backed singleton.
        val jsonParse: DataParser = ModuleHub.getService(DataParser::class.java)
            ?: GsonDataParser.getInstance()
        val providerList: List<ProvinceBean> =
            jsonParse.parseList(stringBuilder.toString(), ProvinceBean::class.java)

        providerList.forEach { provinceItem ->
            firstColumn.add(provinceItem)

            // Every province gets its own city list and district list, even when Children is null,
            // so a province with no cities still keeps the three lists aligned.
            val secondColumnItem: MutableList<AreaItem> = ArrayList()
            val thirdColumnItem: MutableList<MutableList<AreaItem>> = ArrayList()

            secondColumn.add(secondColumnItem)
            thirdColumn.add(thirdColumnItem)
            provinceItem.Children?.forEach { cityItem ->
                secondColumnItem.add(cityItem)

                // A city with no districts still adds an empty list here, so district indices stay
                // in step with city indices.
                val areaList: MutableList<AreaItem> = ArrayList()
                thirdColumnItem.add(areaList)
                cityItem.Children?.forEach { areaItem ->
                    areaList.add(areaItem)
                }
            }
        }
        // This is reached only after the lists are filled, so if the parse throws, the flag stays
        // true and a later call tries again.
        shouldPrepare = false

    }

    /**
     * Matches each code against dataCode at its level and stops at the first level with no match,
     * so the result holds 0 to 3 items; for example, a valid province and city with an unknown
     * region return two items.
     */
    fun searchAreaData(provinceCode: String, cityCode: String, regionCode: String): List<AreaItem> {

        val idx = intArrayOf(-1, -1, -1)
        val areas: MutableList<AreaItem> = mutableListOf()
        val dataList: Array<String> = arrayOf(provinceCode, cityCode, regionCode)

        for (dataIdx in dataList.indices) {
            val data = when (dataIdx) {
                0 -> firstColumn
                // idx[0] is non-negative here, because the loop breaks as soon as a level finds no
                // match.
                1 -> secondColumn[idx[0]]
                else -> thirdColumn[idx[0]][idx[1]]
            }
            // When codes repeat, the first matching entry wins.
            for (i in data.indices) {
                if (data[i].dataCode == dataList[dataIdx]) {
                    areas.add(data[i])
                    idx[dataIdx] = i
                    break
                }
            }
            if (idx[dataIdx] < 0) {
                break
            }
        }

        return areas
    }
}
