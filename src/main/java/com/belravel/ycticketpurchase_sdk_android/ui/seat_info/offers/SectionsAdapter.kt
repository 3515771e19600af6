/*
 * Shows each string of the list as a selectable box in a RecyclerView and passes taps to an
 * optional listener along with the adapter position. onCreateViewHolder inflates the box layout.
 * onBindViewHolder sets the text and then calls bind, which marks the box selected when the same
 * string is in selectedSections. setSelectedSectionsList only swaps the list reference, so rows
 * already shown change only after the adapter is notified and rebinds them.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belravel.ycticketpurchase_sdk_android.R

internal class SectionsAdapter(private val sections: ArrayList<String>) :
    RecyclerView.Adapter<SectionsAdapter.SectionViewHolder>() {

    val TAG: String = SectionsAdapter::class.java.name

    var selectedSections: ArrayList<String> = arrayListOf()
    var itemClickListener: ItemClickListener? = null

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        val sectionBoxTextView: TextView = itemView.findViewById(R.id.section_box_text_view)

        override fun onClick(itemView: View) {
            Log.d(TAG, "inside section recycler view onclick, position: $adapterPosition")
            // adapterPosition is passed on unchanged and can be RecyclerView.NO_POSITION (-1) if
            // the holder has been detached from its data, so listeners should check it before
            // indexing.
            itemClickListener?.onItemClick(itemView, adapterPosition)
        }

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            // Membership uses string equality, so two sections with the same name are both
            // highlighted when that name is selected.
            itemView.isSelected = selectedSections.contains(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.section_box_view, parent, false)
        return SectionViewHolder(view)
    }

    override fun getItemCount() = sections.size

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.sectionBoxTextView.text = sections[position]
        holder.bind(position)
    }

    fun setSelectedSectionsList(selectedSections: ArrayList<String>) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show up at the
        // next bind.
        this.selectedSections = selectedSections
    }

    fun getItem(position: Int): String = sections[position]

    internal interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
