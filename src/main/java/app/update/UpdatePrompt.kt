/*
 * One process-wide flag; @JvmField makes it a plain static field for Java.
 */
package app.update

/** Whether the update dialog has been shown in this run of the app. */
object UpdatePrompt {
    @JvmField
    var updateDialogShown = false
}
