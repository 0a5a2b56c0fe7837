/*
 * Lists a fixed table of paint codes through MixedListAdapter2 in mode 2 and sends the back button
 * to ActionClickListener kind 8. Each PaintCode holds a colour name, a code, the place where the
 * code plate sits and a hex colour string.
 */
package com.elravan.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ActionClickListener
import app.databinding.ActivityColorCodeBinding

class ColorCodeActivity : AppCompatActivity() {
    lateinit var binding: ActivityColorCodeBinding

    /** The paint codes the colour scanner also knows, and where each car carries its code plate. */
    val paintCodes = listOf(
        PaintCode("Silver Metallic", "Toyota 1D4", "Mlango wa dereva (door jamb)", "#C0C0C0"),
        PaintCode("Super White", "Toyota 040", "Mlango wa dereva (door jamb)", "#FFFFFF"),
        PaintCode("Black", "Nissan KH3", "Kwenye injini (firewall)", "#000000"),
        PaintCode("Race Red", "Ford PQ", "Mlango wa dereva (door jamb)", "#FF0000"),
        PaintCode("Deep Sea Blue", "BMW A76", "Chini ya boneti (strut tower)", "#000080")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityColorCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener(ActionClickListener(this, 8))
        binding.colorList.layoutManager = LinearLayoutManager(this)
        // The list is fixed when the activity is created, so changing a colour means editing
        // paintCodes.
        binding.colorList.adapter = MixedListAdapter2(paintCodes, 2)
    }
}
