/*
 * Defines the data shapes of the car catalogue and the dialog that lets a user pick a brand from
 * it. The picker turns CarBrands.brands into two parallel lists. One holds AlignmentItems that
 * carry the models, and the other holds BrandItems for display. On a tap, the shown BrandItem is
 * matched back to its AlignmentItem by name.
 */
package com.elravan.app

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A brand of the catalogue (CarBrands) with its models and, per model, the alignment ranges. */
data class CarBrand(val logoRes: Int, val name: String, val models: List<String>, val params: Map<String, AlignmentSpec>)

/** The allowed (min, max) ranges of one model's wheel alignment, in degrees. */
data class AlignmentSpec(
    val camber: Pair<Float, Float>,
    val toe: Pair<Float, Float>,
    val caster: Pair<Float, Float>,
    val rearCamber: Pair<Float, Float>,
    val rearToe: Pair<Float, Float>
)

/**
 * The brand grid of the car tools. A picked brand goes to ActionDispatcher with the screen's
 * classId (0 alignment, 1 key master, 2 sauti master); FUNGA goes to the screen's close listener.
 */
fun showBrandPicker(activity: AppCompatActivity, classId: Int, close: DialogInterface.OnClickListener) {
    val list = RecyclerView(activity)
    /**
     * The grid shows three brand tiles per row.
     */
    list.layoutManager = GridLayoutManager(activity, 3)
    val dialog = AlertDialog.Builder(activity)
        .setTitle("CHAGUA GARI")
        .setView(list)
        .setNegativeButton("FUNGA", close)
        .create()
    // The grid shows BrandItems; the pick is handed on as the brand with its models
    val brands = CarBrands.brands.map { AlignmentItem(it.name, it.models, it.logoRes) }
    /**
     * The match back uses first, so if two brands share a name, both tiles hand on the earlier
     * brand.
     */
    list.adapter = MultiTypeAdapter.forBrands(brands.map { BrandItem(it.name, it.logoRes) }) { picked ->
        ActionDispatcher(activity, dialog, classId)(brands.first { it.name == (picked as BrandItem).name })
    }
    dialog.show()
}
