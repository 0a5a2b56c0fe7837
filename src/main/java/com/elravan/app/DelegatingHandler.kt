package com.elravan.app

import android.content.Intent
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.ActionMenuView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import boundary.BoundaryReflection
import bindings.EditTextHelper
import app.dispatch3.Preconditions
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import decoding.ParameterDecoding
import definitions.ListDefinition
import descriptors.DescriptorKey
import emoji.EditTextWatcher
import emoji.TextViewHelper
import emoji.WatchingEditableFactory
import extractor.BlockDataWrapper
import extractor.BlockSeek
import extractor.ExtractorInput
import http.HeaderValueCodec
import http.StringValueBuilder
import http.StringValueStore
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.Arrays
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import jobs.CoroutineNode
import keys.ValueKey
import media.ColorUtils
import media.ParserException
import menu.MenuBuilder
import menu.MenuFlags
import menu.MenuHost
import menu.MenuItemHolder
import menu.MenuPresenterCallback
import menu.MenuViewCallback
import menu.SubMenuBuilder
import mkv.MatroskaReader
import mkv.TrackInfo
import nodes.ListNode
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import runnables.MenuRunnable
import store.ConcurrentStore
import app.support.ElementUtils
import util.LongArrayList
import viewbinding.ViewLookup
import webkit.CompositeCallback
import widget.ActionMenuPresenter
import widget.MenuCloseListener
import widget.MenuItemSelectListener
import widget.ToolbarMenuItemClickListener

open class DelegatingHandler : Callback<Any?>, StringValueStore, CompositeCallback, MenuItemSelectListener, MenuPresenterCallback, MenuViewCallback, MenuCloseListener {
  @JvmField
  val kind: Int
  @JvmField
  val delegate: Any

  constructor(kind: Int) {
    this.kind = kind
    this.delegate = when (kind) {
      22 -> ConcurrentHashMap<Any, Any>(16)
      else -> ConcurrentStore()
    }
  }

  constructor(delegate: Any, kind: Int) {
    this.kind = kind
    this.delegate = delegate
  }

  /**
   * Wraps the EditText with a text watcher and installs a shared editable factory. Passing a null
   * EditText fails at checkNotNull.
   */
  constructor(editText: EditText) {
    kind = 20
    Preconditions.checkNotNull(editText, "editText cannot be null")
    val helper = EditTextHelper()
    helper.editText = editText
    val watcher = EditTextWatcher(editText)
    helper.textWatcher = watcher
    editText.addTextChangedListener(watcher)
    // Shared editable factory, created once under its lock
    if (WatchingEditableFactory.instance == null) {
      synchronized(WatchingEditableFactory.lock) {
        // Checked again under the lock, so racing constructors create only one factory.
        if (WatchingEditableFactory.instance == null) {
          val factory = WatchingEditableFactory()
          try {
            // The class is looked up without being initialized (false). If the lookup fails, the
            // factory is still created and installed.
            WatchingEditableFactory.watcherClass = Class.forName(
              "android.text.DynamicLayout\$ChangeWatcher",
              false,
              WatchingEditableFactory::class.java.classLoader
            )
          } catch (e: Throwable) {
            // The watcher class stays unset when it cannot be loaded
          }
          WatchingEditableFactory.instance = factory
        }
      }
    }
    editText.setEditableFactory(WatchingEditableFactory.instance)
    delegate = helper
  }

  constructor(layout: FrameLayout, imageView: ShapeableImageView) {
    kind = 15
    delegate = imageView
  }

  constructor(view: TextView) {
    kind = 21
    Preconditions.checkNotNull(view, "textView cannot be null")
    delegate = TextViewHelper(view)
  }

  constructor(builder: StringValueBuilder) {
    kind = 10
    delegate = builder
    val ignoreCase = builder.ignoreCase
  }

  constructor(uuid: UUID, kind: Int, data: ByteArray) {
    this.kind = 25
    delegate = uuid
  }

  companion object {
    @JvmStatic
    fun bind(view: View): DelegatingHandler {
      // id always names the view being looked up, so the exception reports the first one that is
      // missing.
      var id = R.id.txtWheelCamber
      if (ViewLookup.findChildViewById(view, R.id.txtWheelCamber) as TextView? != null) {
        id = R.id.txtWheelLabel
        if (ViewLookup.findChildViewById(view, R.id.txtWheelLabel) as TextView? != null) {
          id = R.id.txtWheelToe
          if (ViewLookup.findChildViewById(view, R.id.txtWheelToe) as TextView? != null) {
            return DelegatingHandler(view as MaterialCardView, 16)
          }
        }
      }
      val resourceName = view.resources.getResourceName(id)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
  }

  override fun keySet(): Set<Any> {
    return ParameterDecoding.decode(delegate as StringValueStore).entries()
  }

  override fun onCloseMenu(menu: MenuBuilder, allowMenuAction: Boolean) {
    if (menu is SubMenuBuilder) {
      menu.parentMenu.getVisibleMenuFlags().setState(false)
    }

    (delegate as ActionMenuPresenter).callback?.onCloseMenu(menu, allowMenuAction)
  }

  override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
    val menuViewCallback = (delegate as ActionMenuView).N
    var flag = false
    if (menuViewCallback != null) {
      val toolbar = (menuViewCallback as ToolbarMenuItemClickListener).toolbar
      val handled = if (toolbar.T.onMenuItemSelected(item)) {
        true
      } else {
        toolbar.V?.onMenuItemClick(item) ?: false
      }
      if (handled) {
        flag = true
      }
    }
    return flag
  }

  override fun onCountChanged(count: Int) {
  }

  override fun clear() {
    (delegate as StringValueStore).clear()
  }

  override fun cancelSubMenuOpen(menu: MenuBuilder, flags: MenuFlags) {
    (delegate as MenuHost).handler.removeCallbacksAndMessages(menu)
  }

  override fun onIndexSelected(index: Int) {
  }

  /**
   * Clears every pending callback, then schedules a MenuRunnable 200 ms ahead, tagged with menu.
   * Does nothing when menu is not among the items.
   */
  override fun openSubMenu(menu: MenuBuilder, flags: MenuFlags) {
    val menuHost = delegate as MenuHost
    val handler = menuHost.handler
    handler.removeCallbacksAndMessages(null)
    val items = menuHost.items
    val stopAtOrBefore = items.size
    var index = 0
    while (true) {
      if (index >= stopAtOrBefore) {
        index = -1
        break
      }
      if (menu === (items[index] as MenuItemHolder).item) break
      index++
    }
    if (index == -1) {
      return
    }
    var next: MenuItemHolder? = null
    val nextIndex = index + 1
    if (nextIndex < items.size) {
      // next stays null when menu is the last item.
      next = items[nextIndex] as MenuItemHolder?
    }
    val actioncallback = MenuRunnable(this, next, flags, menu, 5)
    val uptimeMillis = SystemClock.uptimeMillis() + 200L
    // Posting with menu as the token lets cancelSubMenuOpen remove just this runnable.
    menuHost.handler.postAtTime(actioncallback, menu, uptimeMillis)
  }

  override fun putHeaderValues(
    name: String,
    values: Iterable<String>
  ) {
    // Names are encoded with false and values with true. getHeaderValues decodes values with
    // plusIsSpace = true to match.
    val key = HeaderValueCodec.encode(name, false)
    val encoded = values.map { HeaderValueCodec.encode(it, true) }
    (delegate as StringValueStore).putHeaderValues(key, encoded)
  }

  override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface? {
    // Returns null when the delegate has no provider. Otherwise the handler is wrapped in a proxy
    // loaded by the boundary class loader.
    return (delegate as WebViewProviderFactoryBoundaryInterface).dropDataProvider?.let {
      Proxy.newProxyInstance(
        BoundaryReflection::class.java.classLoader,
        arrayOf(DropDataContentProviderBoundaryInterface::class.java),
        it
      ) as DropDataContentProviderBoundaryInterface
    }
  }

  override fun getHeaderValues(name: String): List<String>? {
    val key = HeaderValueCodec.encode(name, false)
    return (delegate as StringValueStore).getHeaderValues(key)?.map {
      HeaderValueCodec.decode(it, plusIsSpace = true)
    }
  }

  override fun isEmpty(): Boolean {
    return (delegate as StringValueStore).isEmpty()
  }

  override fun onOffsetChanged(verticalOffset: Int, progress: Float) {
  }

  override fun onSubMenuSelected(menu: MenuBuilder): Boolean {
    val presenter = delegate as ActionMenuPresenter
    // Returns false for the presenter's own root menu. For a submenu, its item id is recorded
    // before the callback is asked.
    if (menu === presenter.menu) {
      return false
    }

    presenter.selectedId = (menu as SubMenuBuilder).itemInfo.id
    return presenter.callback?.onSubMenuSelected(menu) ?: false
  }

  override fun onMenuChanged(menu: MenuBuilder) {
    (delegate as ActionMenuView).I?.onMenuChanged(menu)
  }

  /**
   * Reads a binary element's payload from input. Every branch consumes exactly contentSize bytes,
   * and any id not handled here throws as malformed. Block progress is kept on the reader in
   * blockState (0 = track number next, 1 = header next, 2 = samples next) and blockSampleIndex, so
   * a later call continues from the stage already reached.
   */
  @Throws(IOException::class)
  fun readElement(
    id: Int,
    contentSize: Int,
    input: ExtractorInput
  ) {
    val reader = delegate as MatroskaReader
    val tracks = reader.tracks
    var offset = 4
    if (id != 161 && id != 163) {
      if (id != 165) {
        if (id != 16877) {
          if (id != 16981) {
            if (id != 18402) {
              if (id != 21419) {
                if (id != 25506) {
                  if (id != 30322) {
                    throw ParserException.malformed(null, "Unexpected id: $id")
                  }
                  reader.startElement(id)
                  val data = ByteArray(contentSize)
                  reader.track.projectionData = data
                  input.readFully(data, 0, contentSize, false)
                } else {
                  reader.startElement(id)
                  val data = ByteArray(contentSize)
                  reader.track.codecPrivate = data
                  input.readFully(data, 0, contentSize, false)
                }
              } else {
                // The payload of 1 to 4 bytes is right-aligned in a zeroed 4-byte buffer and read
                // big-endian. For example, the two bytes 0x12 0x34 become 0x00001234.
                val buffer = reader.buffer
                Arrays.fill(buffer.data, 0.toByte())
                input.readFully(buffer.data, 4 - contentSize, contentSize, false)
                buffer.setPosition(0)
                reader.seekEntryId = buffer.readUnsignedInt().toInt()
              }
            } else {
              // Here the bytes are read before startElement runs, unlike the neighbouring
              // branches.
              val bArr = ByteArray(contentSize)
              input.readFully(bArr, 0, contentSize, false)
              reader.startElement(id)
              reader.track.cryptoData = BlockDataWrapper(1, bArr, 0, 0)
            }
          } else {
            reader.startElement(id)
            val data = ByteArray(contentSize)
            reader.track.sampleStrippedBytes = data
            input.readFully(data, 0, contentSize, false)
          }
        } else {
          reader.startElement(id)
          val track = reader.track
          val type = track.blockAddIdType
          // The payload is kept only for these two blockAddIdType values. Any other type is
          // skipped unread.
          if (type != 1685485123 && type != 1685480259) {
            input.skipFully(contentSize)
          } else {
            val data = ByteArray(contentSize)
            track.dolbyVisionConfigBytes = data
            input.readFully(data, 0, contentSize, false)
          }
        }
      } else if (reader.blockState == 2) {
        val track = tracks.get(reader.blockTrackNumber) as TrackInfo?
        if (reader.blockAdditionalId == 4 && "V_VP9" == track!!.codecId) {
          val data = reader.supplementalData
          data.reset(contentSize)
          input.readFully(data.data, 0, contentSize, false)
        } else {
          input.skipFully(contentSize)
        }
      }
    } else {
      val state = reader.blockState
      val scratch = reader.scratch
      if (state == 0) {
        val varintReader = reader.varintReader
        // The track number is a variable-length integer of at most 8 bytes. Its encoded length is
        // stored because every size below subtracts it from contentSize.
        reader.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
        reader.blockTrackNumberLength = varintReader.lastLength
        // Duration is cleared to a sentinel for each new block until element 155 sets it.
        reader.blockDurationUs = -9223372036854775807L
        reader.blockState = 1
        scratch.reset(0)
      }
      val track = tracks.get(reader.blockTrackNumber) as TrackInfo?
      if (track != null) {
        Objects.requireNonNull(track.output)
        if (reader.blockState == 1) {
          // Scratch bytes 0-1 hold the relative timecode and byte 2 the flags. With lacing, byte 3
          // holds the sample count minus one, so the lace sizes start at offset 4.
          reader.readScratch(input, 3)
          // Lacing type from bits 1-2 of the flags byte
          val lacing = (scratch.data[2].toInt() and 6) shr 1
          // Lacing values: 0 none, 1 runs of 255, 2 equal sizes, 3 variable-length differences.
          // For a flags byte of 0x06, (0x06 and 6) shr 1 = 3.
          if (lacing == 0) {
            reader.blockSampleCount = 1
            var sizes = reader.blockSampleSizes
            // The sizes array is reused across blocks and only replaced when too small, growing to
            // at least double its length.
            if (sizes == null) {
              sizes = IntArray(1)
            } else if (sizes.size < 1) {
              sizes = IntArray(Math.max(sizes.size * 2, 1))
            }
            reader.blockSampleSizes = sizes
            // One sample fills the payload after the track number, the 2 timecode bytes and the
            // flags byte. For example, contentSize 200 with a 1-byte track number gives 196.
            sizes[0] = contentSize - reader.blockTrackNumberLength - 3
          } else {
            reader.readScratch(input, 4)
            // The stored count is one less than the number of samples, so 0xff gives 256.
            val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
            reader.blockSampleCount = sampleCount
            var sizes = reader.blockSampleSizes
            if (sizes == null) {
              sizes = IntArray(sampleCount)
            } else if (sizes.size < sampleCount) {
              sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
            }
            reader.blockSampleSizes = sizes
            if (lacing != 2) {
              if (lacing == 1) {
                // Each size is a run of 255 bytes ended by a smaller byte
                var index = 0
                var total = 0
                var last = 0
                while (true) {
                  last = reader.blockSampleCount - 1
                  if (index >= last) {
                    break
                  }
                  reader.blockSampleSizes[index] = 0
                  while (true) {
                    val next = offset + 1
                    reader.readScratch(input, next)
                    val byteValue = scratch.data[offset].toInt() and 0xff
                    reader.blockSampleSizes[index] += byteValue
                    val size = reader.blockSampleSizes[index]
                    if (byteValue != 255) {
                      total += size
                      index++
                      offset = next
                      break
                    }
                    offset = next
                  }
                }
                // The last sample takes whatever remains after the header and lace bytes. For
                // example, with contentSize 400, a 1-byte track number and lace bytes 255, 45
                // (sizes[0] = 300, offset 6), the last size is 400 - 1 - 6 - 300 = 93.
                reader.blockSampleSizes[last] = contentSize - reader.blockTrackNumberLength - offset - total
              } else {
                if (lacing != 3) {
                  throw ParserException.malformed(null, "Unexpected lacing value: $lacing")
                }
                // Sizes are variable-length integers, later ones stored as signed differences
                var index = 0
                var total = 0
                var last = 0
                while (true) {
                  last = reader.blockSampleCount - 1
                  if (index >= last) {
                    break
                  }
                  reader.blockSampleSizes[index] = 0
                  var next = offset + 1
                  reader.readScratch(input, next)
                  // A zero first byte has no length-marker bit, so the size length cannot be
                  // determined.
                  if (scratch.data[offset].toInt() == 0) {
                    throw ParserException.malformed(null, "No valid varint length mask found")
                  }
                  var bit = 0
                  var value = 0L
                  while (true) {
                    if (bit >= 8) {
                      value = 0L
                      offset = next
                      break
                    }
                    // The position of the first set bit gives how many extra bytes follow. The
                    // marker bit itself is masked out of the value.
                    val mask = 1 shl (7 - bit)
                    if ((scratch.data[offset].toInt() and mask) == 0) {
                      bit++
                      continue
                    }
                    val end = next + bit
                    reader.readScratch(input, end)
                    value = (scratch.data[offset].toInt() and 0xff and mask.inv()).toLong()
                    while (next < end) {
                      value = (value shl 8) or (scratch.data[next].toInt() and 0xff).toLong()
                      next++
                    }
                    if (index > 0) {
                      // Every size after the first is a signed difference. It is stored biased by
                      // 2^(7n-1) - 1 for an n-byte varint. A one-byte 0xC0 gives 64 - 63 = +1, and
                      // two-byte values subtract 8191.
                      value -= (1L shl (bit * 7 + 6)) - 1L
                    }
                    offset = end
                    break
                  }
                  // Range check before toInt(), so an out-of-range difference throws instead of
                  // wrapping.
                  if (value < -2147483648L || value > 2147483647L) {
                    throw ParserException.malformed(null, "EBML lacing sample size out of range.")
                  }
                  var size = value.toInt()
                  val sampleSizes = reader.blockSampleSizes
                  if (index != 0) {
                    // A difference is turned into an absolute size by adding the previous sample's
                    // size.
                    size += sampleSizes[index - 1]
                  }
                  sampleSizes[index] = size
                  total += size
                  index++
                }
                reader.blockSampleSizes[last] = contentSize - reader.blockTrackNumberLength - offset - total
              }
            } else {
              // Equal-size lacing splits the payload after the 4 header bytes evenly. For example,
              // contentSize 105 with a 1-byte track number and 4 samples gives 100 / 4 = 25 each.
              // Integer division drops any remainder.
              val remaining = contentSize - reader.blockTrackNumberLength - 4
              val count = reader.blockSampleCount
              Arrays.fill(sizes, 0, count, remaining / count)
            }
          }
          val data = scratch.data
          // data[0] is sign-extended, so the timecode is a signed 16-bit offset from the cluster
          // time. For example, 0xFF 0xFE gives -256 or 254 = -2.
          val high = data[0].toInt() shl 8
          val timecode = (data[1].toInt() and 0xff) or high
          val clusterTimecodeUs = reader.clusterTimecodeUs
          reader.blockTimeUs = reader.scaleTimestamp(timecode.toLong()) + clusterTimecodeUs
          // Samples are flagged 1 when the track type is 2, or for id 163 when bit 0x80 of the
          // flags byte is set. Otherwise the flag is 0.
          reader.blockFlags =
            if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
          reader.blockState = 2
          reader.blockSampleIndex = 0
        }
        // For id 163 each sample is written and committed at once. Sample i is timed blockTimeUs +
        // i * defaultSampleDurationNs / 1000, so with a duration of 20,000,000 ns the third sample
        // (i = 2) lands 40,000 us later.
        if (id == 163) {
          while (true) {
            val index = reader.blockSampleIndex
            if (index >= reader.blockSampleCount) {
              break
            }
            // This value is used only as the committed size of the sample.
            val size = reader.writeSampleData(input, track, reader.blockSampleSizes[index], false)
            val blockTimeUs = reader.blockTimeUs
            reader.commitSample(
              track,
              reader.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTimeUs,
              reader.blockFlags,
              size,
              0
            )
            reader.blockSampleIndex++
          }
          reader.blockState = 0
          return
        }
        // For other ids the samples are written and only their resulting sizes are stored back in
        // sizes. blockState stays 2, so nothing is committed here.
        while (true) {
          val index = reader.blockSampleIndex
          if (index >= reader.blockSampleCount) {
            return
          }
          val sizes = reader.blockSampleSizes
          sizes[index] = reader.writeSampleData(input, track, sizes[index], true)
          reader.blockSampleIndex++
        }
      }
      // A block for a track number with no TrackInfo is skipped. The track number bytes were
      // already consumed, which is why they are subtracted here.
      input.skipFully(contentSize - reader.blockTrackNumberLength)
      reader.blockState = 0
    }
  }

  override fun names(): Set<String> {
    return (delegate as StringValueStore).names().map { HeaderValueCodec.decode(it) }.toSet()
  }

  fun getCachedValue(
    descriptor: DescriptorKey,
    key: ValueKey
  ): Any? {
    @Suppress("UNCHECKED_CAST")
    val map = (delegate as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any?, Any?>?
    return map?.get(key)
  }

  override fun onFailure(
    call: Call<Any?>,
    t: Throwable
  ) {
    // kind picks the activity delegate is cast to. Any kind outside 0-4 is treated as
    // VerificationActivity.
    when (kind) {
      0 -> {
        val binding = (delegate as OfficeVerificationActivity).binding
        (binding.progressBar as ProgressBar).visibility = View.GONE
      }
      1 -> {
        Toast.makeText(delegate as RegisterBusCompanyActivity, "Network Error", Toast.LENGTH_SHORT).show()
      }
      2 -> {
        val activity = delegate as RentalCarListActivity
        (activity.binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = false
        Toast.makeText(activity, "Hitilafu: " + t.message, Toast.LENGTH_SHORT).show()
      }
      3 -> {
        val activity = delegate as SearchResultsActivity
        (activity.binding.progressBar as ProgressBar).visibility = View.GONE
        Toast.makeText(activity, "Mtandao unakata", Toast.LENGTH_SHORT).show()
      }
      4 -> {
        Toast.makeText(delegate as ServiceHistoryActivity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
      }
      else -> {
        val activity = delegate as VerificationActivity
        (activity.binding.submitButton as MaterialButton).isEnabled = true
        (activity.binding.progressBar as ProgressBar).visibility = View.GONE
        Toast.makeText(activity, "Tatizo la mtandao", Toast.LENGTH_SHORT).show()
      }
    }
  }

  override fun onResponse(
    call: Call<Any?>,
    response: Response<Any?>
  ) {
    when (kind) {
      0 -> {
        val activity = delegate as OfficeVerificationActivity
        (activity.binding.progressBar as ProgressBar).visibility = View.GONE
        if (response.isSuccessful) {
          Toast.makeText(activity, "Nyaraka imetumwa! \u2705", Toast.LENGTH_LONG).show()
          activity.finish()
        }
      }
      1 -> {
        val success = response.isSuccessful
        val activity = delegate as RegisterBusCompanyActivity
        val message: String
        // Success requires both an HTTP success and body status "success". Otherwise the body
        // message is shown, or a fallback text.
        if (success) {
          val body = response.body() as ApiResponse?
          if (body != null && body.status == "success") {
            Toast.makeText(activity, body.message, Toast.LENGTH_LONG).show()
            activity.startActivity(Intent(activity, BusSellerDashboardActivity::class.java))
            activity.finish()
            return
          }
          message = body?.message ?: "Hitilafu"
        } else {
          message = "Server Error"
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
      }
      2 -> {
        val activity = delegate as RentalCarListActivity
        (activity.binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = false
        if (response.isSuccessful) {
          val adapter = activity.adapter
          val list = response.body() as List<*>?
          adapter.items = (list ?: emptyList<Any?>()).toMutableList()
          adapter.notifyDataSetChanged()
        }
      }
      3 -> {
        val activity = delegate as SearchResultsActivity
        (activity.binding.progressBar as ProgressBar).visibility = View.GONE
        if (response.isSuccessful) {
          val body = response.body() as UnifiedSearchResponse?
          if (body != null) {
            if (body.mechanics.isEmpty() && body.spares.isEmpty() && body.blogPosts.isEmpty()) {
              Toast.makeText(activity, "Hakuna kilichopatikana", Toast.LENGTH_SHORT).show()
            } else {
              if (body.mechanics.isNotEmpty()) {
                activity.binding.mechanicsHeader.visibility = View.VISIBLE
                (activity.binding.rvMechanics as RecyclerView).layoutManager = LinearLayoutManager(1)
                (activity.binding.rvMechanics as RecyclerView).adapter = ItemListAdapter(body.mechanics, null, 5)
              }
              if (body.spares.isNotEmpty()) {
                activity.binding.sparesHeader.visibility = View.VISIBLE
                (activity.binding.rvSpares as RecyclerView).layoutManager = LinearLayoutManager(1)
                (activity.binding.rvSpares as RecyclerView).adapter = SearchItemAdapter(activity, body.spares, 1)
              }
              if (body.blogPosts.isNotEmpty()) {
                (activity.binding.blogHeader as TextView).visibility = View.VISIBLE
                (activity.binding.rvBlog as RecyclerView).layoutManager = LinearLayoutManager(1)
                (activity.binding.rvBlog as RecyclerView).adapter = SearchItemAdapter(activity, body.blogPosts, 0)
              }
            }
          }
        }
      }
      4 -> {
        if (response.isSuccessful) {
          // A null body is treated as an empty list, so the empty view is shown.
          val list = (response.body() as List<*>?) ?: emptyList<Any?>()
          val activity = delegate as ServiceHistoryActivity
          val adapter = activity.adapter
          adapter.items = list
          adapter.notifyDataSetChanged()
          val binding = activity.binding
          (binding.emptyView as TextView).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
      }
      else -> {
        val activity = delegate as VerificationActivity
        (activity.binding.progressBar as ProgressBar).visibility = View.GONE
        if (response.isSuccessful) {
          val body = response.body() as ApiResponse?
          if (body?.status == "success") {
            Toast.makeText(activity, "Maombi yametumwa! Admin atakagua hivi punde.", Toast.LENGTH_LONG).show()
            activity.finish()
            return
          }
        }
        (activity.binding.submitButton as MaterialButton).isEnabled = true
        val body = response.body() as ApiResponse?
        val message = body?.message ?: "Imeshindwa kutuma maombi"
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * Applies one integer element to the reader or to the track being built. Unknown ids are
   * ignored, but unsupported encoding, compression, cipher and version values throw as malformed.
   */
  @Throws(ParserException::class)
  fun readIntegerElement(
    id: Int,
    value: Long
  ) {
    val reader = delegate as MatroskaReader
    if (id != 20529) {
      if (id != 20530) {
        when (id) {
          131 -> {
            reader.startElement(131)
            val info = reader.track
            info.type = value.toInt()
          }
          136 -> {
            reader.startElement(136)
            val info = reader.track
            info.flagDefault = value == 1L
          }
          155 -> {
            reader.blockDurationUs =
              reader.scaleTimestamp(value)
          }
          159 -> {
            reader.startElement(159)
            reader.track.channelCount = value.toInt()
          }
          176 -> {
            reader.startElement(176)
            reader.track.width = value.toInt()
          }
          179 -> {
            reader.assertInCues(179)
            reader.cueTimesUs.add(
              reader.scaleTimestamp(value)
            )
          }
          186 -> {
            reader.startElement(186)
            reader.track.height = value.toInt()
          }
          215 -> {
            reader.startElement(215)
            reader.track.number = value.toInt()
          }
          231 -> {
            reader.clusterTimecodeUs =
              reader.scaleTimestamp(value)
          }
          238 -> {
            reader.blockAdditionalId = value.toInt()
          }
          241 -> {
            // Only the first cluster position of each cue point is recorded. The flag is reset
            // when element 187 starts.
            if (!reader.seenClusterPosition) {
              reader.assertInCues(241)
              reader.cueClusterPositions.add(value)
              reader.seenClusterPosition = true
            }
          }
          251 -> {
            reader.blockHasReferenceBlock = true
          }
          16871 -> {
            reader.startElement(16871)
            reader.track.blockAddIdType = value.toInt()
          }
          16980 -> {
            if (value != 3L) throw ParserException.malformed(
              null,
              "ContentCompAlgo $value not supported"
            )
          }
          21680 -> {
            reader.startElement(21680)
            reader.track.displayWidth = value.toInt()
          }
          21682 -> {
            reader.startElement(21682)
            reader.track.displayUnit = value.toInt()
          }
          21690 -> {
            reader.startElement(21690)
            reader.track.displayHeight = value.toInt()
          }
          21930 -> {
            reader.startElement(21930)
            val info = reader.track
            info.flagForced = value == 1L
          }
          21938 -> {
            reader.startElement(21938)
            val info = reader.track
            info.hasColorInfo = true
            info.bitsPerChannel = value.toInt()
          }
          21998 -> {
            reader.startElement(21998)
            reader.track.maxBlockAdditionId = value.toInt()
          }
          17143 -> {
            if (value != 1L) throw ParserException.malformed(
              null,
              "EBMLReadVersion $value not supported"
            )
          }
          17029 -> {
            // Only DocTypeReadVersion 1 or 2 is accepted.
            if (value < 1 || value > 2) throw ParserException.malformed(
              null,
              "DocTypeReadVersion $value not supported"
            )
          }
          18401 -> {
            if (value != 5L) throw ParserException.malformed(
              null,
              "ContentEncAlgo $value not supported"
            )
          }
          18408 -> {
            if (value != 1L) throw ParserException.malformed(
              null,
              "AESSettingsCipherMode $value not supported"
            )
          }
          22186 -> {
            reader.startElement(22186)
            reader.track.codecDelayNs = value
          }
          22203 -> {
            reader.startElement(22203)
            reader.track.seekPreRollNs = value
          }
          25188 -> {
            reader.startElement(25188)
            reader.track.audioBitDepth = value.toInt()
          }
          21432 -> {
            reader.startElement(21432)
            val info = reader.track
            val value = value.toInt()
            // Raw values 0, 1, 3 and 15 map to 0, 2, 1 and 3. Any other value keeps the track's
            // current stereoMode.
            val stereoMode =
              when (value) {
                0 -> 0
                1 -> 2
                3 -> 1
                15 -> 3
                else -> info.stereoMode
              }
            info.stereoMode = stereoMode
          }
          30321 -> {
            reader.startElement(30321)
            val info = reader.track
            val value = value.toInt()
            // Only 0 to 3 are accepted. Any other value keeps the current projectionType.
            val projectionType =
              when (value) {
                1 -> 1
                2 -> 2
                3 -> 3
                0 -> 0
                else -> info.projectionType
              }
            info.projectionType = projectionType
          }
          21945 -> {
            reader.startElement(21945)
            // Raw 1 and 2 are stored swapped as 2 and 1. Other values leave colorRange unchanged.
            when (value.toInt()) {
              1 -> reader.track.colorRange = 2
              2 -> reader.track.colorRange = 1
            }
          }
          21946 -> {
            reader.startElement(21946)
            val num = ColorUtils.transferFromIso(
              value.toInt()
            )
            // -1 means the ISO value has no mapping, so the existing colorTransfer is kept.
            if (num != -1) {
              reader.track.colorTransfer = num
            }
          }
          21947 -> {
            reader.startElement(21947)
            reader.track.hasColorInfo = true
            val num = ColorUtils.colorSpaceFromIso(
              value.toInt()
            )
            if (num != -1) {
              reader.track.colorSpace = num
            }
          }
          21948 -> {
            reader.startElement(21948)
            reader.track.maxContentLuminance = value.toInt()
          }
          21949 -> {
            reader.startElement(21949)
            reader.track.maxFrameAverageLuminance = value.toInt()
          }
          30114 -> {
            reader.discardPaddingNs = value
          }
          2352003 -> {
            reader.startElement(2352003)
            reader.track.defaultSampleDurationNs = value.toInt()
          }
          2807729 -> {
            reader.timecodeScale = value
          }
          21420 -> {
            // The stored offset is relative to the segment content, so it is made absolute here.
            reader.seekEntryPosition = reader.segmentContentPosition + value
          }
        }
      } else if (value != 1L) {
        throw ParserException.malformed(
          null,
          "ContentEncodingScope $value not supported"
        )
      }
    } else if (value != 0L) {
      throw ParserException.malformed(
        null,
        "ContentEncodingOrder $value not supported"
      )
    }
  }

  fun removeDefinition(definition: ListDefinition) {
    val node: ListNode? = (delegate as ConcurrentStore).remove(definition) as CoroutineNode?
    if (node != null) {
      var current = node.next() as ListNode
      // Walks the list until it comes back to the removed node
      while (current != node) {
        current = current.nextNode()
      }
    }
  }

  /**
   * Starts an element. Each handled id resets or creates the state that its children fill in
   * before they are read. Unlisted ids only pass the output check.
   */
  @Throws(ParserException::class)
  fun onElementStart(
    contentPosition: Long,
    contentSize: Long,
    id: Int
  ) {
    val reader = delegate as MatroskaReader
    ElementUtils.checkNotNull(
      reader.output
    )
    if (id != 160) {
      if (id != 174) {
        if (id != 187) {
          if (id != 19899) {
            if (id != 20533) {
              if (id != 21968) {
                if (id != 408125543) {
                  if (id != 475249515) {
                    // The seek map is sent at most once. When cue seeking is enabled and the cues
                    // position is known, it is deferred by setting seekForCues. Otherwise it is
                    // built from durationUs straight away.
                    if (id == 524531317 && !reader.sentSeekMap) {
                      if (reader.seekForCuesEnabled && reader.cuesContentPosition != -1L) {
                        reader.seekForCues = true
                      } else {
                        reader.output.seekMap(
                          BlockSeek(reader.durationUs)
                        )
                        reader.sentSeekMap = true
                      }
                    }
                  } else {
                    // Cue lists are replaced for each cues element, so times and positions stay
                    // paired by index.
                    reader.cueTimesUs = LongArrayList(0.toByte(), 0)
                    reader.cueClusterPositions = LongArrayList(0.toByte(), 0)
                  }
                } else {
                  val currentPosition = reader.segmentContentPosition
                  // A second Segment start is only accepted at the same content position. Any
                  // other position throws.
                  if (currentPosition != -1L && currentPosition != contentPosition) {
                    throw ParserException.malformed(
                      null,
                      "Multiple Segment elements not supported"
                    )
                  }
                  reader.segmentContentPosition = contentPosition
                  reader.segmentContentSize = contentSize
                }
              } else {
                reader.startElement(id)
                reader.track.hasColorInfo = true
              }
            } else {
              reader.startElement(id)
              reader.track.hasContentEncryption = true
            }
          } else {
            reader.seekEntryId = -1
            reader.seekEntryPosition = -1L
          }
        } else {
          reader.seenClusterPosition = false
        }
      } else {
        // New track defaults. A value of -1 marks a field as not given, and integer elements above
        // overwrite these fields.
        val track = TrackInfo()
        track.width = -1
        track.height = -1
        track.bitsPerChannel = -1
        track.displayWidth = -1
        track.displayHeight = -1
        track.displayUnit = 0
        track.projectionType = -1
        track.projectionPoseYaw = 0.0f
        track.projectionPosePitch = 0.0f
        track.projectionPoseRoll = 0.0f
        track.projectionData = null
        track.stereoMode = -1
        track.hasColorInfo = false
        track.colorSpace = -1
        track.colorTransfer = -1
        track.colorRange = -1
        track.maxContentLuminance = 1000
        track.maxFrameAverageLuminance = 200
        track.primaryRChromaticityX = -1.0f
        track.primaryRChromaticityY = -1.0f
        track.primaryGChromaticityX = -1.0f
        track.primaryGChromaticityY = -1.0f
        track.primaryBChromaticityX = -1.0f
        track.primaryBChromaticityY = -1.0f
        track.whitePointChromaticityX = -1.0f
        track.whitePointChromaticityY = -1.0f
        track.maxMasteringLuminance = -1.0f
        track.minMasteringLuminance = -1.0f
        track.channelCount = 1
        track.audioBitDepth = -1
        track.sampleRate = 8000
        track.codecDelayNs = 0L
        track.seekPreRollNs = 0L
        track.flagDefault = true
        track.language = "eng"
        reader.track = track
      }
    } else {
      // Per-group block state is cleared so values from the previous group do not carry over.
      reader.blockHasReferenceBlock = false
      reader.discardPaddingNs = 0L
    }
  }

}
