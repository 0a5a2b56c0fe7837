/*
 * Shows region names and loan providers as one-line text rows in RecyclerViews. Both adapters
 * build their rows with textRow and fill the row's single TextView on bind. A tap passes the row's
 * item to the onClick the caller supplied.
 */
package com.elravan.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of android's simple_list_item_1 that shows one text. */
class TextRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * text1 is the id of the only TextView inside simple_list_item_1, so this lookup finds it in
     * every row that textRow inflates.
     */
    val text: TextView = view.findViewById(android.R.id.text1)
}

/**
 * attachToRoot is false because RecyclerView attaches the row itself; the parent is still passed
 * so the row's layout params come from it.
 */
private fun textRow(parent: ViewGroup) =
    TextRowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

class RegionsAdapter(val regions: List<String>, val onClick: (String) -> Unit) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = textRow(parent)
    override fun getItemCount() = regions.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.text.text = regions[position]
        // The listener is set again on every bind because holders are recycled, and each time it
        // uses the position this bind was given.
        holder.itemView.setOnClickListener { onClick(regions[position]) }
    }
}

/** Its list is replaced once the providers request answers. */
class ProvidersAdapter(var providers: List<Provider>, val onClick: (Provider) -> Unit) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = textRow(parent)
    /**
     * The count is read from providers on each call. After providers is replaced, the new entries
     * appear only once the adapter is notified.
     */
    override fun getItemCount() = providers.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.text.text = providers[position].name
        holder.itemView.setOnClickListener { onClick(providers[position]) }
    }
}
