/*
 * Turns one callback type into four behaviours chosen by classId. Branches 0, 1 and 2 take a
 * tapped AlignmentItem and apply it to the activity that showed the brand dialog. Any other
 * classId writes a WatchHistory row through a SupportSQLiteDatabase. The two untyped fields mean
 * different things for each classId, so every branch casts them, and a wrong pairing fails with a
 * ClassCastException when invoke runs.
 */
package com.elravan.app

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.sqlite.db.SupportSQLiteDatabase

class ActionDispatcher(
    val classId: Int,
    val dialogOrDao: Any?,
    val activityOrEntity: Any?
) : (Any?) -> Any? {

    /**
     * Reorders its arguments into the primary constructor: dialog becomes dialogOrDao and activity
     * becomes activityOrEntity, and the classId passed selects which brand branch runs.
     */
    constructor(activity: AppCompatActivity, dialog: AlertDialog, classId: Int) : this(classId, dialog, activity)

    override fun invoke(arg: Any?): Any? {
        when (classId) {
            // A brand with an empty model list goes straight to the "General" alignment. Otherwise
            // a second dialog lists the models, and the tapped index picks the name, so which = 1
            // opens models[1].
            0 -> {
                val brand = arg as AlignmentItem
                (dialogOrDao as AlertDialog).dismiss()
                val activity = activityOrEntity as AlignmentActivity
                activity.selectedBrand = brand
                val models = brand.models.toTypedArray()
                if (models.isEmpty()) {
                    activity.openAlignment(brand, "General")
                } else {
                    val builder = AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.alignment_select_model, brand.name))
                    builder.setItems(models) { _, which -> activity.openAlignment(brand, models[which]) }
                    builder.setNegativeButton(activity.getString(R.string.no), null)
                    builder.show()
                }
                return Unit
            }
            // Stores the brand on KeyMasterActivity and refreshes its name and logo views before
            // closing the dialog. Branch 2 repeats this for SautiMasterActivity.
            1 -> {
                val brand = arg as AlignmentItem
                val activity = activityOrEntity as KeyMasterActivity
                activity.selectedBrand = brand
                activity.binding.brandNameText.text = brand.name
                activity.binding.brandLogoImage.setImageResource(brand.logoRes)
                (dialogOrDao as AlertDialog).dismiss()
                return Unit
            }
            2 -> {
                val brand = arg as AlignmentItem
                val activity = activityOrEntity as SautiMasterActivity
                activity.selectedBrand = brand
                activity.binding.brandNameText.text = brand.name
                activity.binding.brandLogoImage.setImageResource(brand.logoRes)
                (dialogOrDao as AlertDialog).dismiss()
                return Unit
            }
            else -> {
                // Here arg is the open database and activityOrEntity is the row to save, and a
                // null entry writes nothing. Under SQLite rules, INSERT OR REPLACE overwrites any
                // existing row that conflicts on a unique key.
                val connection = arg as SupportSQLiteDatabase
                val entry = activityOrEntity as WatchHistory?
                if (entry != null) {
                    // use closes the compiled statement even when a bind or the insert throws.
                    connection.compileStatement("INSERT OR REPLACE INTO `watch_history` (`videoId`,`lastPosition`,`isWatched`,`percentage`,`lastUpdated`) VALUES (?,?,?,?,?)").use { statement ->
                        val videoId = entry.videoId
                        // bindString needs a non-null value, so a missing videoId is bound as SQL
                        // NULL instead.
                        if (videoId == null) {
                            statement.bindNull(1)
                        } else {
                            statement.bindString(1, videoId)
                        }
                        statement.bindLong(2, entry.lastPosition)
                        // The boolean is stored as an integer, 1 for watched and 0 for not
                        // watched, and percentage goes through toLong() to fit bindLong.
                        statement.bindLong(3, if (entry.isWatched) 1L else 0L)
                        statement.bindLong(4, entry.percentage.toLong())
                        statement.bindLong(5, entry.lastUpdated)
                        statement.executeInsert()
                    }
                }
                // This branch returns null, while the UI branches return Unit.
                return null
            }
        }
    }
}
