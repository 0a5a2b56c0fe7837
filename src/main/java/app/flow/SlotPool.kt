package app.flow

import kotlin.coroutines.resume
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot

abstract class SlotPool {
    var slots: Array<AbstractSharedFlowSlot<Any>?>? = null // allocated when needed
    var subscriberCount = 0
    var nextIndex = 0

    abstract fun createSlot(): AbstractSharedFlowSlot<Any>
    abstract fun createSlots(): Array<AbstractSharedFlowSlot<Any>?>

    /**
     * Reuses a free slot or grows the array, then counts the new subscriber. Every change to
     * slots, subscriberCount and nextIndex happens under the lock on this pool.
     */
    fun allocateSlot(): AbstractSharedFlowSlot<Any> {
        val subscribed: AbstractSharedFlowSlot<Any>
        synchronized(this) {
            // Allocate slots array, doubling it once every slot is taken
            var curSlots = slots
            // The first allocation creates the array through createSlots.
            if (curSlots == null) {
                curSlots = createSlots()
                slots = curSlots
            } else if (subscriberCount >= curSlots.size) {
                // Growth happens only when every slot is taken. For example, 4 slots with 4
                // subscribers become 8, and the new entries stay null until line 32 fills them.
                curSlots = curSlots.copyOf(2 * curSlots.size)
                slots = curSlots
            }
            // Allocate the slot, skipping slots that cannot be allocated yet
            var index = nextIndex
            var slot: AbstractSharedFlowSlot<Any>
            // The scan starts at nextIndex and wraps to 0 at the end of the array.
            while (true) {
                slot = curSlots[index]
                ?: createSlot().also { curSlots[index] = it }
                index++
                if (index >= curSlots.size) index = 0
                if (slot.allocateLocked(this)) {
                    // Holds the position just after the allocated slot, so the next scan starts
                    // there.
                    nextIndex = index
                    break
                }
            }
            subscribed = slot
            subscriberCount++
        }
        return subscribed
    }

    fun freeSlot(slot: AbstractSharedFlowSlot<Any>) {
        // Release the slot
        val resumes = synchronized(this) {
            subscriberCount-- // decrement the number of subscribers
            if (subscriberCount == 0) nextIndex = 0
            // The continuations returned by freeLocked are resumed after the lock is released, and
            // null entries are skipped.
            slot.freeLocked(this)
        }
        // Resume all waiting coroutines, outside of the lock
        for (cont in resumes) cont?.resume(Unit)
    }
}
