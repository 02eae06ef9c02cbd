/*
 * Shows analytics records in a RecyclerView, one text row per record made of its event type, a
 * full-width colon and its JSON payload. replaceData swaps the whole list and redraws every row. A
 * listener registered through setOnClickListener is attached to each row's text when that row is
 * bound and receives the record and its position.
 */
package com.mivarex.hostapi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.bean.AnalyticsJsonData
import com.mivarex.hostapi.R

class ReportAdapter(var context: Context?) :
    RecyclerView.Adapter<ReportAdapter.ViewReportHolder>() {

    private lateinit var listener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(data: AnalyticsJsonData, position: Int)
    }

    var data: ArrayList<AnalyticsJsonData> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewReportHolder {
        return ViewReportHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_report, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewReportHolder, position: Int) {
        val content = holder.itemView.findViewById<TextView>(R.id.tv_content)
        content.text =
            data[position].eventType + " \uff1a " + data[position].jsonData
        // Check if clickable
        if (::listener.isInitialized) {
            content.setOnClickListener {
                listener.onItemClick(data[position], position);
            }
        }
    }

    /**
     * Ids are simply positions, so an id follows the slot and not the record once the list
     * changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount() = data.size

    fun replaceData(data: ArrayList<AnalyticsJsonData>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    class ViewReportHolder(view: View) : RecyclerView.ViewHolder(view)


    fun setOnClickListener(onClickListener: OnItemClickListener){
        this.listener = onClickListener
    }

}
