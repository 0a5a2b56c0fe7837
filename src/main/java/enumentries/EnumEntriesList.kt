/*
 * Wraps an array of enum constants as a read-only list that uses each constant's ordinal as its
 * expected index, so lookups need no scan.
 */
package enumentries

import collections.ListBase
import collections.ListUtils
import java.io.Serializable

class EnumEntriesList(@JvmField val entries: Array<Enum<*>>) : ListBase<Enum<*>>(), EnumEntries<Enum<*>>, Serializable {
    public override val size: Int
        get() = this.entries.size

    public override operator fun get(index: Int): Enum<*> {
        val length = this.entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return this.entries[index]
    }

    public override fun contains(element: Enum<*>): Boolean {
        // Membership holds only if the slot at the element's ordinal holds that very constant; for
        // ordinal 3, entries[3] must be the same object.
        val ordinal: Int = element.ordinal.toInt()
        return ListUtils.getOrNull(ordinal, this.entries) === element
    }

    public override fun indexOf(element: Enum<*>): Int {
        val ordinal: Int = element.ordinal.toInt()
        return if (ListUtils.getOrNull(ordinal, this.entries) === element) ordinal else -1
    }

    public override fun lastIndexOf(element: Enum<*>): Int = this.indexOf(element)
}
