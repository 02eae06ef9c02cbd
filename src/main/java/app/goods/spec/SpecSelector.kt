/*
 * Drives a product spec picker shown in a RecyclerView. bindData flattens the spec list into rows
 * (a title, its options and a divider for each spec) and builds a map from spec-option combination
 * keys to SKU ids. Clicks go through toggleSelection, which keeps at most one selected option per
 * spec, resolves the SKU id once every spec has a choice, and reports the old id, the new id and
 * the still-unselected specs to the SelectionListener. When a stock checker is set,
 * updateSkuAvailability then enables or disables option rows by testing the SKU each option would
 * lead to. selectSku sets the whole selection from a known SKU id, so bindData must run first.
 */
package app.goods.spec

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.callback.Predicate
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import com.mivarex.store.data.response.GoodsStandardItemBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter

class SpecSelector {
    private var changed = false
    private var stockChecker: Predicate<Long?>? = null
    private var selectionListener: SelectionListener? = null
    /**
     * Row type codes, stored in each item's type and matched in both create and bind.
     */
    private val titleViewType = 1001
    private val optionViewType = 1002
    private val lineViewType = 1003

    /**
     * Flat row list: for each spec, its title row, its option rows and one divider row; adapter
     * positions index into it.
     */
    private val allItems = ArrayList<GoodsDetailItem?>()
    /**
     * Title rows in spec order; their text is the spec index, and this order fixes the part order
     * in every combination key.
     */
    private val specItems = ArrayList<GoodsDetailItem?>()
    /**
     * Maps a key such as "1-10&2-20" (spec index, option id, joined per spec) to its SKU id.
     */
    private val specSkuMap = HashMap<String?, Long?>()
    private val optionsByKey = HashMap<String?, GoodsDetailItem?>()
    /**
     * Spec index to the option chosen for it; holds at most one option per spec.
     */
    private val selectedByName = HashMap<String?, GoodsDetailItem?>()


    val adapter = RecyclerViewAdapter<GoodsDetailItem?>()
    /**
     * Reused by every key build, so each build starts with setLength(0).
     */
    private val specKeyBuilder = StringBuilder()
    /**
     * -1 before any selection, 0 when the selection matches no SKU, otherwise the matched SKU id.
     */
    var selectedSkuId: Long = -1L
        private set

    constructor() {
        adapter.setViewHolderFactory(object : ViewBinder {
            override fun create(
                parent: View,
                viewType: Int
            ): ViewBindingTarget<View> {
                // Option rows and any unknown type fall through to the option layout.
                return when (viewType) {
                    titleViewType -> ItemHolder(
                        parent as ViewGroup,
                        R.layout.bsstore_goods_spec_item_title
                    )

                    lineViewType -> ItemHolder(
                        parent as ViewGroup,
                        R.layout.bsstore_goods_spec_item_line
                    )

                    else -> ItemHolder(
                        parent as ViewGroup,
                        R.layout.bsstore_goods_spec_item_option
                    )
                }
            }

            override fun bind(
                holder: ViewBindingTarget<View>,
                viewType: Int,
                position: Int,
                itemData: Any
            ) {
                // Reads the row from allItems by position rather than from itemData; divider rows
                // need no binding.
                when (viewType) {
                    titleViewType -> {
                        val tv = holder.getRoot() as TextView
                        val item = allItems.getOrNull(position)
                        // imageUrl holds the spec name for titles and the option name for options.
                        tv.setText(item?.imageUrl)
                    }

                    optionViewType -> {
                        val item = allItems.getOrNull(position)
                        val tv = holder.getRoot() as? TextView
                        if (item?.isEnabled == true) {
                            tv?.visibility = View.VISIBLE
                            tv?.setText(item.imageUrl)
                            tv?.setEnabled(item.isEnabled)
                            tv?.setSelected(item.isSelected)
                        } else {
                            // A disabled option is hidden, not greyed out, so it cannot be
                            // clicked.
                            tv?.visibility = View.GONE
                        }
                    }
                }
            }
        })
            .setItemClickListener { position: Int, view: View? ->
                val item = allItems.getOrNull(position)
                if (item != null && item.isEnabled) {
                    // Title and divider rows have a null detailUrl, so the neighbours of a lone
                    // option never match it.
                    val last = allItems.getOrNull(position - 1)
                    val next = allItems.getOrNull(position + 1)
                    // the only option of its spec stays selected once chosen
                    if (item.isSelected && last?.detailUrl != item.detailUrl && next?.detailUrl != item.detailUrl) {
                        return@setItemClickListener
                    }
                    // Returns the row of the option this click deselected in the same spec, or -1,
                    // so both rows are redrawn.
                    val oldSelectedPos = toggleSelection(item)
                    if (oldSelectedPos >= 0) {
                        adapter.notifyItemChanged(oldSelectedPos)
                    }
                    adapter.notifyItemChanged(position)
                }
            }
    }

    /**
     * Sets isEnabled on option rows so that only options whose resulting SKU passes the checker
     * stay clickable.
     */
    private fun updateSkuAvailability(checker: Predicate<Long?>) {
        // every spec selected: check each option combined with the other selections
        if (selectedByName.size == specItems.size) {
            specKeyBuilder.setLength(0)
            for (item in allItems) {
                if (item!!.type != optionViewType) {
                    continue
                }
                specKeyBuilder.setLength(0)
                for (text in specItems) {
                    if (specKeyBuilder.length > 0) {
                        specKeyBuilder.append("&")
                    }
                    // The spec being built takes this option; every other spec keeps its current
                    // choice. With 1-10 and 2-20 chosen, option 11 is tested as "1-11&2-20".
                    if (item.detailUrl == text!!.text) {
                        specKeyBuilder.append(text.text).append("-").append(item.text)
                    } else {
                        val tmp = selectedByName.get(text.text)
                        specKeyBuilder.append(text.text).append("-")
                            .append(tmp?.text ?: "")
                    }
                }
                val skuId = specSkuMap[specKeyBuilder.toString()]
                // A combination with no SKU is tested as id 0.
                val available = checker.test(skuId ?: 0L)
                // Only rows whose state changed are redrawn.
                val tmp = item.isEnabled != available
                item.isEnabled = available
                if (tmp) {
                    // Relies on position having been set to the row index by bindData.
                    adapter.notifyItemChanged(item.position)
                }
            }
            return
        }
        // exactly one spec unselected: only its options are checked, the rest are enabled
        if (selectedByName.size == specItems.size - 1) {
            specKeyBuilder.setLength(0)
            var parentName = ""
            var firstKey: String? = null
            var secondKey: String? = null
            for (text in specItems) {
                val selectedText = selectedByName.get(text!!.text)?.text
                // The one spec without a choice splits the key: the parts before it become
                // firstKey, and the builder restarts so secondKey gets only the parts after it.
                if (selectedText == null) {
                    firstKey = specKeyBuilder.toString()
                    specKeyBuilder.setLength(0)
                    parentName = text.text ?: ""
                } else {
                    if (specKeyBuilder.length > 0) {
                        specKeyBuilder.append("&")
                    }
                    specKeyBuilder.append(text.text).append("-").append(selectedText)
                }
            }
            if (specKeyBuilder.length > 0) secondKey = specKeyBuilder.toString()
            for (item in allItems) {
                if (item!!.type != optionViewType) {
                    continue
                }
                // With specs A, B, C, B unselected, A-1 and C-3 chosen, option 2 of B is tested as
                // "A-1&B-2&C-3".
                if (item.detailUrl == parentName) {
                    specKeyBuilder.setLength(0)
                    if (firstKey != null && firstKey.length > 0) {
                        specKeyBuilder.append(firstKey).append("&")
                    }
                    specKeyBuilder.append(item.detailUrl).append("-").append(item.text)
                    if (secondKey != null && secondKey.length > 0) {
                        specKeyBuilder.append("&").append(secondKey)
                    }
                    val skuId = specSkuMap[specKeyBuilder.toString()]
                    val available = checker.test(skuId ?: 0L)
                    val tmp = item.isEnabled != available
                    item.isEnabled = available
                    if (tmp) {
                        adapter.notifyItemChanged(item.position)
                    }
                } else if (!item.isEnabled) {
                    item.isEnabled = true
                    adapter.notifyItemChanged(item.position)
                }
            }
            return
        }
        // Two or more specs unselected: every row, titles and dividers included, is enabled.
        allItems.forEachIndexed { index, i ->
            val tmp = !i!!.isEnabled
            i.isEnabled = true
            if (tmp) {
                adapter.notifyItemChanged(index)
            }
        }
    }


    /**
     * Refilled on every selection change; the listener receives this same instance, which the next
     * change clears.
     */
    private val unselectedSpecs = ArrayList<GoodsDetailItem>()
    private fun toggleSelection(item: GoodsDetailItem): Int {
        var oldSelectedPos = -1
        // Ignores clicks on disabled rows and on title or divider rows.
        if (!item.isEnabled || item.type != optionViewType) return oldSelectedPos
        val typeName: String? = item.detailUrl ?: ""
        item.isSelected = !item.isSelected
        if (item.isSelected) {
            val oldSelected = selectedByName.get(typeName)
            if (oldSelected != null) {
                oldSelected.isSelected = false
                oldSelectedPos = oldSelected.position
            }
            // The previous choice for this spec is replaced, keeping one option per spec.
            selectedByName.put(typeName, item)
        } else {
            selectedByName.remove(typeName)
        }
        // While any spec has no choice, the previous SKU id is carried over unchanged.
        var newSkuId: Long = selectedSkuId
        if (isAllSpecsSelected()) {
            specKeyBuilder.setLength(0)
            for (i in specItems) {
                if (specKeyBuilder.length > 0) {
                    specKeyBuilder.append("&")
                }
                specKeyBuilder.append(i!!.text).append("-")
                    .append(selectedByName.get(i.text)?.text)
            }
            val skuId = specSkuMap.get(specKeyBuilder.toString())
            // 0 when the full selection forms no known combination.
            newSkuId = skuId ?: 0L
        }
        unselectedSpecs.clear()
        for (spec in specItems) {
            val text = spec!!.text ?: ""
            if (!selectedByName.containsKey(text)) {
                unselectedSpecs.add(spec)
            }
        }
        // Called before selectedSkuId is updated, so the old and new ids can both be passed.
        if (selectionListener != null) {
            selectionListener!!.onSelectionChanged(selectedSkuId, newSkuId, unselectedSpecs)
        }
        selectedSkuId = newSkuId


        // Availability is recomputed after the selection change, so the redraws reflect the new
        // choice.
        stockChecker?.let { updateSkuAvailability(it) }
        return oldSelectedPos
    }

    /**
     * True with zero specs as well, since both sizes are then 0.
     */
    fun isAllSpecsSelected(): Boolean {
        return selectedByName.size == specItems.size
    }

    fun selectSku(skuId: Long?): Long {
        // stays 0 unless the id belongs to a known spec combination
        var matchedSkuId = 0L
        var skuKey: String? = null
        // Linear scan of the map; the first key mapped to this id wins.
        if (skuId != null && skuId > 0) {
            for ((key, value) in specSkuMap) {
                if (value == skuId) {
                    skuKey = key
                    matchedSkuId = skuId
                    break
                }
            }
        }
        // Null when no key matched, which leaves every option deselected below.
        val arr = skuKey?.split("&")
        selectedByName.clear()

        for (item in allItems) {
            if (item!!.type != optionViewType) {
                continue
            }
            // Each key part has the form "spec-optionId", the same form built from the option's
            // own fields.
            item.isSelected = arr?.contains(item.detailUrl + "-" + item.text) ?: false
            if (item.isSelected) {
                val typeName: String? = item.detailUrl ?: ""
                // selectedByName was cleared above, so only specs in the matched key have an
                // entry.
                selectedByName.put(typeName, item)
            }
        }
        unselectedSpecs.clear()
        for (spec in specItems) {
            val text = spec!!.text ?: ""
            if (!selectedByName.containsKey(text)) {
                unselectedSpecs.add(spec)
            }
        }
        if (selectionListener != null) {
            selectionListener!!.onSelectionChanged(selectedSkuId, matchedSkuId, unselectedSpecs)
        }
        selectedSkuId = matchedSkuId
        stockChecker?.let { updateSkuAvailability(it) }
        // Many rows may change at once, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
        return matchedSkuId
    }

    /**
     * Rebuilds rows, specs, the key map and the selection from scratch; selectedSkuId is left as
     * it was.
     */
    fun bindData(list: List<GoodsStandardItemBean?>?, skus: List<HashMap<String?, String?>?>?) {
        specItems.clear()
        allItems.clear()
        optionsByKey.clear()
        selectedByName.clear()
        if (list != null) {
            for (i in list) {
                val spec = GoodsDetailItem()
                // The spec index goes into key parts, while the name is what the title row shows.
                spec.text = i!!.index
                spec.imageUrl = i.name
                spec.isEnabled = false
                spec.type = titleViewType
                allItems.add(spec)
                this.specItems.add(spec)


                if (i.value != null) {
                    for (j in i.value!!) {
                        val item = GoodsDetailItem()
                        item.text = j!!.id.toString()
                        item.imageUrl = j.name
                        item.detailUrl = i.index
                        item.tag = i.name
                        item.type = optionViewType
                        // The row index, used later by notifyItemChanged for this option.
                        item.position = allItems.size
                        allItems.add(item)
                        val key = item.detailUrl + "-" + item.text
                        optionsByKey.put(key, item)
                    }
                }
                val line = GoodsDetailItem()
                line.isEnabled = false
                line.type = lineViewType
                allItems.add(line)
            }
        }
        // key format: "spec-optionId&spec-optionId..." in spec order
        specSkuMap.clear()
        if (skus != null) {
            for (skuMap in skus) {
                val skuIdStr = skuMap!!.get("Id")
                if (skuIdStr != null) {
                    // A non-numeric "Id" makes toLong throw NumberFormatException.
                    val skuId = skuIdStr.toLong()
                    specKeyBuilder.setLength(0)
                    for (jsonProperty_Bean in specItems) {
                        // The SKU map is keyed by spec index; a spec missing from it yields "null"
                        // in the key. For example, {"Id":"500","1":"10","2":"20"} gives
                        // "1-10&2-20" mapped to 500.
                        val nameId = skuMap.get(jsonProperty_Bean!!.text)
                        if (specKeyBuilder.length > 0) {
                            specKeyBuilder.append("&")
                        }
                        specKeyBuilder.append(jsonProperty_Bean.text).append("-").append(nameId)
                    }
                    // With no specs the key is empty and the SKU is skipped.
                    if (specKeyBuilder.length > 0) {
                        specSkuMap.put(specKeyBuilder.toString(), skuId)
                    }
                }
            }
        }
        adapter.setDataList(allItems)
    }

    /**
     * The checker is first applied on the next selection change or selectSku call, not
     * immediately.
     */
    fun setStockChecker(checker: Predicate<Long?>?) {
        stockChecker = checker
    }

    /**
     * Receives the old and new SKU ids and the unselected specs after each toggle or selectSku
     * call.
     */
    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }
}
