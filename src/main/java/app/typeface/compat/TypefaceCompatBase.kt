/*
 * Combines typeface loading with an assortment of static helpers in one abstract class. Instance
 * methods copy a font resource or stream into a temporary file and load a Typeface from it, and
 * pick the closest font by weight and italic flag. Subclasses supply family loading, listeners,
 * and a set of offset, margin and dismissal callbacks. The companion holds stand-alone utilities:
 * lenient string formatting, cookie header parsing, animator, serializer, byte channel and HTTP
 * call helpers, a tracing check, saturating and rounding arithmetic, and RecyclerView scrollbar
 * metrics. Two pairs of companion fields are shared state: counter and key link buildFrame,
 * hexToBytes and unmaskFrame, while traceTagApp and isTagEnabledMethod cache the reflective lookup
 * that isTraceEnabled makes.
 */
package app.typeface.compat

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Trace
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import checks.Projections

import io.ktor.client.engine.CALL_COROUTINE
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.KtorCallContextElement
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HeaderValue
import io.ktor.http.HeaderValueParam
import io.ktor.http.content.NullBody
import io.ktor.serialization.ContentConvertException
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteBufferChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ChannelJob
import io.ktor.utils.io.ChannelScope
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.internal.BufferObjectPool

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.RoundingMode
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.reflect.KType

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PARAMETRIZED_SERIALIZERS_CACHE
import kotlinx.serialization.PARAMETRIZED_SERIALIZERS_CACHE_NULLABLE
import kotlinx.serialization.SERIALIZERS_CACHE
import kotlinx.serialization.SERIALIZERS_CACHE_NULLABLE
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters

import listeners.Listener

import styles.FontStyleExtractor

import util.CommonUtils

import values.StringValue

/**
 * Subclasses must supply font-family loading and all the abstract offset, margin, velocity and
 * state callbacks. Only the two file-based loaders, matchFont and setFlag have bodies here.
 */
public abstract class TypefaceCompatBase {

    public constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    public constructor(kind: Int)

    public open fun createFromResources(
        context: Context,
        res: Resources,
        id: Int,
        path: String?,
        style: Int
    ): Typeface? {
        // copies the font resource into a temporary file and loads the typeface from it
        val file: File = CommonUtils.getTempFile(context) ?: return null
        // Stays null unless the copy succeeds and createFromFile returns, so a failed copy and a
        // RuntimeException both yield null.
        var typeface: Typeface? = null
        try {
            if (CommonUtils.copyResourceToFile(file, res, id)) {
                typeface = Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
        } finally {
            // Runs on success and failure alike, so the temporary copy is removed before the
            // method returns.
            file.delete()
        }
        return typeface
    }

    public abstract fun createFromFontInfo(
        context: Context,
        entry: FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    public open fun createFromStream(context: Context, stream: InputStream): Typeface? {
        // copies the stream into a temporary file and loads the typeface from it
        val file: File = CommonUtils.getTempFile(context) ?: return null
        // Uses the same temp-file pattern as createFromResources. A failed copy or a
        // RuntimeException from createFromFile leaves this null, and the file is deleted in
        // finally either way.
        var typeface: Typeface? = null
        try {
            if (CommonUtils.copyStreamToFile(file, stream)) {
                typeface = Typeface.createFromFile(file.path)
            }
        } catch (e: RuntimeException) {
        } finally {
            file.delete()
        }
        return typeface
    }

    public abstract fun createFromFontFamily(
        context: Context,
        families: Array<FontInfo>,
        style: Int
    ): Typeface?

    public abstract fun setListener(listener: Listener?)

    public abstract fun onTypefaceLoaded(typeface: Typeface?, aborted: Boolean)

    /**
     * Picks the font whose weight and italic flag are closest to the requested style.
     *
     * @return the best matching font, or null if the array is empty.
     */
    public open fun matchFont(fonts: Array<FontInfo>, style: Int): FontInfo? {
        // Weight 400 is the target for non-bold requests and 700 when the BOLD bit is set. ITALIC
        // is tested separately, so BOLD_ITALIC asks for an italic font of weight 700.
        val primary = 400
        val preferBold = 700
        val targetWeight = if ((style and Typeface.BOLD) == 0) {
            primary
        } else {
            preferBold
        }
        val targetItalic = if ((style and Typeface.ITALIC) == 0) { false } else { true }

        var bestMatch: FontInfo? = null
        var bestScore: Int = Int.MAX_VALUE
        // A new extractor is created on each call, and it supplies the weight and italic flag for
        // every candidate.
        val accessor: FontStyleExtractor = FontStyleExtractor()

        for (font: FontInfo in fonts) {
            val weightDiff = Math.abs(accessor.getWeight(font) - targetWeight)
            val italicDiff = if (accessor.isItalic(font) == targetItalic) { 0 } else { 1 }
            // Weight distance counts double, while an italic mismatch adds only 1, so weight
            // dominates. For BOLD_ITALIC, a 400 italic font scores 600 and a 700 upright font
            // scores 1, so the upright bold font wins.
            val score = (weightDiff * 2) + italicDiff
            // The strict comparison keeps the earliest font on ties. An empty array never enters
            // the loop and leaves bestMatch null.
            if (bestMatch == null || bestScore > score) {
                bestMatch = font
                bestScore = score
            }
        }

        return bestMatch
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public open fun setFlag(flag: Boolean) {}

    public abstract fun getPrimaryOffset(): Int

    public abstract fun getSecondaryOffset(): Int

    public abstract fun getMinimumOffset(): Int

    public abstract fun getMaximumOffset(): Int

    public abstract fun getViewEdge(view: View): Int

    public abstract fun getParentEdge(parent: CoordinatorLayout): Int

    public abstract fun getDirection(): Int

    public abstract fun isActive(): Boolean

    public abstract fun acceptsVelocity(velocity: Float): Boolean

    public abstract fun isNearOrigin(view: View): Boolean

    public abstract fun isSignificantMovement(x: Float, y: Float): Boolean

    public abstract fun onFailure(error: Throwable)

    public abstract fun onStateChanged(state: Int)

    public abstract fun setActive(active: Boolean)

    public abstract fun shouldDismiss(view: View, velocity: Float): Boolean

    public abstract fun reset()

    public abstract fun getMargin(params: ViewGroup.MarginLayoutParams): Int

    public abstract fun toFraction(value: Int): Float

    public abstract fun setMargin(params: ViewGroup.MarginLayoutParams, margin: Int)

    public abstract fun setMargins(params: ViewGroup.MarginLayoutParams, first: Int, second: Int)

    public abstract fun getOuterMargin(params: ViewGroup.MarginLayoutParams): Int

    public companion object {
        // sequence number written into every frame built by buildFrame
        @JvmField
        public var counter: Int = 0

        // XOR key applied by unmaskFrame; frames stay unchanged while it is null
        @JvmField
        public var key: ByteArray? = null

        /**
         * Stays zero until isTraceEnabled first reads the TRACE_TAG_APP field by reflection. After
         * that it is the argument passed to the cached method.
         */
        @JvmField
        public var traceTagApp: Long = 0L

        /**
         * Stays null until isTraceEnabled resolves it. Once it is set, isTraceEnabled skips
         * Trace.isEnabled and calls this method reflectively every time.
         */
        @JvmField
        public var isTagEnabledMethod: Method? = null

        @JvmStatic
        public fun isNullOrEmpty(string: String?): Boolean {
            return string == null || string.isEmpty()
        }

        @JvmStatic
        public fun lenientFormat(
            template: String?,
            vararg args: Any?
        ): String {
            // A null template becomes the text "null" rather than failing.
            var template: String = template.toString()
            // Each argument is turned into text up front. An argument whose toString throws an
            // Exception is logged and replaced by a marker naming its class and identity hash, so
            // a throwing toString does not abort the formatting.
            val safeArgs = args.map {
                if (it == null) {
                    "null"
                } else {
                    try {
                        it.toString()
                    } catch (e: Exception) {
                        val id = it.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(it))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $id", e)
                        "<$id threw ${e.javaClass.name}>"
                    }
                }
            }.toTypedArray()


            // Reserves about 16 characters per argument beyond the template length.
            var builder = StringBuilder(template.length + safeArgs.size * 16)
            var templateStart = 0
            var i = 0
            // Each %s found while scanning from templateStart is replaced by the next argument.
            // The loop stops when either the arguments or the placeholders run out, and any
            // leftover %s markers stay as literal text.
            while (i < safeArgs.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(safeArgs[i])
                templateStart = placeholderStart + 2
                i++
            }
            // Copies whatever template text follows the last placeholder used.
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < safeArgs.size) {
                // For example, lenientFormat("a %s b", 1, 2) yields "a 1 b [2]".
                builder.append(" [")
                builder.append(safeArgs[i++])
                while (i < safeArgs.size) {
                    builder.append(", ")
                    builder.append(safeArgs[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        public fun singletonList2(list: Any?): List<Any?> {
            // Collections.singletonList accepts null, so a null argument yields a one-element list
            // holding null. The returned list cannot be modified.
            return Collections.singletonList(list)
        }

        @JvmStatic
        public fun interleave(strOne: String, strTwo: String): String {
            // strOne must be as long as strTwo or exactly one character longer; any other length
            // pair throws.
            val diff = (strOne.length - strTwo.length)
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            var builder: StringBuilder = StringBuilder(strOne.length + strTwo.length)

            // Alternates characters, taking strOne's first. strOne's extra last character, if any,
            // ends the result: "abc" and "xy" give "axbyc".
            for (i in 0 ..< strOne.length) {
                builder.append(strOne[i])
                if (strTwo.length > i) {
                    builder.append(strTwo[i])
                }
            }

            return builder.toString()
        }

        @JvmStatic
        public fun parseCookieHeader(header: String?): List<HeaderValue> {
            // A null header yields an empty list. An empty header does too, because the loop below
            // never runs.
            if (header == null) return listOf()

            // Created lazily, so a header that produces no values returns listOf() without
            // allocating this list.
            val cookies = lazy(LazyThreadSafetyMode.NONE) { ArrayList<HeaderValue>() }

            // Each pass of this loop parses one comma-separated value starting at pos. The value's
            // text runs up to the first ';' or ','. Any ';'-separated name=value pairs after it
            // become parameters.
            var pos = 0
            while (pos <= header.lastIndex) {
                // Also lazy, so a value without parameters gets an empty list.
                val parameters = lazy(LazyThreadSafetyMode.NONE) { ArrayList<HeaderValueParam>() }

                // Remembers the first ';' so that the value text excludes its parameters. It stays
                // null when the value has no parameters.
                var cookieDelimiter: Int? = null
                var index = pos
                nextPair@ while (index <= header.lastIndex) {
                    // Traced on `a=1; b="x y"; c, d`: the first value is "a=1" with parameters
                    // b="x y" and c="", and the second value is "d" with no parameters.
                    when (header[index]) {
                        ',' -> break@nextPair
                        ';' -> {
                            if (cookieDelimiter == null) {
                                cookieDelimiter = index
                            }
                            index++

                            var nameEnd = index
                            // Scans the parameter name until '=', ';' or ','. A name that ends at
                            // ';', ',' or the end of the header is stored with an empty value.
                            while (nameEnd <= header.lastIndex) {
                                val c = header[nameEnd]

                                if (c == '=') {
                                    // consume the value
                                    val valueStart = nameEnd + 1

                                    // A '=' at the very end gives an empty value. Otherwise the
                                    // first value character selects unquoted or quoted parsing,
                                    // and each branch pairs the index to resume from with the
                                    // value.
                                    val valueString: Pair<Int, String> = if (header.length == valueStart) {
                                        Pair(valueStart, "")
                                    } else if (header[valueStart] != '"') {
                                        // An unquoted value runs to the next ';' or ',' or the end
                                        // of the header, and is trimmed.
                                        var valueEnd = valueStart
                                        while (valueEnd <= header.lastIndex) {
                                            val v = header[valueEnd]
                                            if (v == ';' || v == ',') {
                                                break
                                            }
                                            valueEnd++
                                        }
                                        Pair(valueEnd, trimmedSubstring(valueStart, valueEnd, header))
                                    } else {
                                        // quoted value, starting at the next char
                                        val value = StringBuilder()
                                        var quoted: Pair<Int, String>? = null

                                        // Scanning starts just after the opening quote.
                                        var i = valueStart + 1
                                        while (i <= header.lastIndex) {
                                            val v = header[i]

                                            // A quote closes the value only if optional spaces
                                            // after it lead to the end of the header or to a ';'.
                                            // A quote followed by anything else, a ',' included,
                                            // is kept as part of the value.
                                            if (v == '"') {
                                                // ignore optional whitespace
                                                var next = i + 1
                                                while (next < header.length && header[next] == ' ') {
                                                    next++
                                                }

                                                // check if end of structured content
                                                if (next == header.length || header[next] == ';') {
                                                    // Resumes right after the closing quote. Any spaces
                                                    // after it are stepped over as ordinary characters
                                                    // by the next pass.
                                                    quoted = Pair(i + 1, value.toString())
                                                    break
                                                }
                                            }

                                            // A backslash escapes the next character only while at
                                            // least three characters follow it. Nearer the end of
                                            // the header it is copied literally.
                                            if (v == '\\' && i < header.lastIndex - 2) {
                                                // escape char
                                                value.append(header[i + 1])
                                                i += 2
                                                continue
                                            }

                                            value.append(v)
                                            i++
                                        }

                                        // With no closing quote, the scan reaches the end of the
                                        // header and the value keeps its leading quote: b="xy
                                        // yields the text "xy including the quote.
                                        quoted ?: Pair(i, "\"" + value.toString())
                                    }

                                    // The name spans from just after the ';' up to the '=', and
                                    // addCookie trims it. Parsing resumes where the value ended.
                                    addCookie(parameters, header, index, nameEnd, valueString.second)
                                    index = valueString.first

                                    continue@nextPair
                                }

                                if (c == ';' || c == ',') {
                                    break
                                }
                                nameEnd++
                            }

                            // A name without '=' becomes a parameter with an empty value. index
                            // stops on the ';' or ',' that ended the name, so the outer scan
                            // handles that delimiter next.
                            addCookie(parameters, header, index, nameEnd, "")
                            index = nameEnd
                        }

                        else -> index++
                    }
                }

                // The value text is the trimmed span from pos to the first ';'. When there were no
                // parameters, it runs to the ',' or the end of the header instead.
                cookies.value.add(
                    HeaderValue(
                        trimmedSubstring(pos, cookieDelimiter ?: index, header),
                        if (parameters.isInitialized()) parameters.value else listOf()
                    )
                )
                // skip the ',' that ended this value
                if (index <= header.lastIndex) {
                    index++
                }
                // pos moves past the comma, so consecutive commas produce values with empty text.
                pos = index
            }

            return if (cookies.isInitialized()) cookies.value else listOf()
        }

        // Adds a parameter named by the trimmed `header` range to the `list`.
        // If the name is empty, nothing is added and the list stays uninitialized.
        @JvmStatic
        public fun addCookie(
            list: Lazy<ArrayList<HeaderValueParam>>,
            header: String,
            startPos: Int,
            endPos: Int,
            value: String
        ) {
            // Spaces around the name are dropped, so " b" and "b " both become "b".
            val name = trimmedSubstring(startPos, endPos, header)

            if (name.isEmpty()) {
                return
            }

            // initializes list
            list.value.add(HeaderValueParam(name, value))
        }

        @JvmStatic
        public fun trimmedSubstring(start: Int, end: Int, text: String): String {
            // Throws if the range lies outside text or start exceeds end. Every caller here passes
            // indices from a scan of the same text.
            return text.substring(start, end).trim()
        }

        @JvmStatic
        public fun playAnimatorsTogether(animatorSet: AnimatorSet, animators: ArrayList<Animator>) {
            // Finds the longest span any animator needs, counting its start delay. For example,
            // (delay 100, duration 200) and (delay 0, duration 250) give 300.
            var totalDuration = 0L
            val numAnimations = animators.size
            for (i in 0 ..< numAnimations) {
                val animation = animators[i]
                totalDuration = java.lang.Math.max(
                    totalDuration,
                    animation.startDelay + animation.duration
                )
            }
            // A 0-to-0 animator lasting that span is inserted first in the caller's list, which is
            // therefore modified, before all animators are played together.
            val prevAnimation: Animator = ValueAnimator.ofInt(0, 0)
            prevAnimation.duration = totalDuration
            animators.add(0, prevAnimation)
            animatorSet.playTogether(animators)
        }


        @JvmStatic
        public fun findSerializer(converterFactory: SerializersModule, type: KType, lenient: Boolean): KSerializer<out Any?>? {
            // Reduces the KType to its class. Every type argument must be concrete: a star
            // projection has no type, so it is handed to Projections.reject, and a
            // NullPointerException is then thrown.
            val typeInfo = type.kclass()
            val isNullable = type.isMarkedNullable
            val typeArguments: List<KType> = type.arguments.map {
                it.type ?: run {
                    Projections.reject(it)
                    throw NullPointerException()
                }
            }

            // The cache is consulted first, choosing the nullable cache when the type is marked
            // nullable. Plain types use the class-only caches, and generic types use the caches
            // keyed by class and argument types.
            val primitiveSerializer: KSerializer<out Any?>? = if (typeArguments.isEmpty()) {
                if (!isNullable) {
                    SERIALIZERS_CACHE.get(typeInfo)
                } else {
                    SERIALIZERS_CACHE_NULLABLE.get(typeInfo)
                }
            } else {
                val primitiveResult = (if (!isNullable) PARAMETRIZED_SERIALIZERS_CACHE else PARAMETRIZED_SERIALIZERS_CACHE_NULLABLE)
                    .get(typeInfo, typeArguments)
                // A failed parametrized lookup returns null straight away unless lenient is set.
                // When lenient, the failure is treated like a miss and the fallback below is
                // tried.
                if (!lenient && primitiveResult.exceptionOrNull() != null) {
                    return null
                }
                primitiveResult.getOrNull()
            }

            if (primitiveSerializer != null) return primitiveSerializer

            // The fallback applies only to generic types, so a plain type missing from the cache
            // ends with null. The argument serializers come from the module, and a null from the
            // module also ends the call with null.
            val regularSerializer: KSerializer<Any>? = if (typeArguments.isEmpty()) {
                null
            } else {
                val typeArgs = converterFactory.serializersForParameters(typeArguments, lenient)
                    ?: return null
                // The lambda gives parametrizedSerializerOrNull the first type argument's
                // classifier.
                typeInfo.parametrizedSerializerOrNull(typeArgs) { typeArguments[0].classifier } as KSerializer<Any>?
            }

            if (regularSerializer != null) {
                // Only this fallback path wraps the result in nullable here; cache hits already
                // come from the nullable caches.
                return if (isNullable) regularSerializer.nullable else regularSerializer
            } else return null
        }

        @JvmStatic
        public fun CoroutineScope.toByteWriteChannel(
            coroutineContext: CoroutineContext,
            flush: Boolean,
            block: suspend WriterScope.() -> Unit
        ): ChannelJob {
            // A buffered channel drawing from BufferObjectPool, with flush behaviour set by the
            // flag. The job launched below writes into it through a ChannelScope.
            val channel = ByteBufferChannel(flush, BufferObjectPool, 8)
            // Read from the receiver scope, not from the passed context. It is used only to decide
            // how a failure in block is handled.
            val dispatcher = this.coroutineContext[CoroutineDispatcher]
            val job = launch(coroutineContext) {
                // Links the channel to the writer coroutine's own job.
                channel.attachJob(this.coroutineContext[Job]!!)
                try {
                    block(ChannelScope(this, channel))
                } catch (cause: Throwable) {
                    // With a dispatcher that is present and not Unconfined, the failure is
                    // rethrown and fails the job. With no dispatcher or Unconfined, it only
                    // cancels the channel, and the job completes normally.
                    if (dispatcher != Dispatchers.Unconfined && dispatcher != null) {
                        throw cause
                    }
                    channel.cancel(cause)
                }
            }
            // Closes the channel when the job ends, passing any failure cause, whichever path the
            // job took.
            job.invokeOnCompletion { cause -> channel.close(cause) }
            return ChannelJob(job, channel)
        }

        @JvmStatic
        public suspend fun convertBody(
            converters: ArrayList<ContentConverter>,
            body: ByteReadChannel,
            typeInfo: TypeInfo,
            charset: Charset
        ): Any {
            // Converters are tried in list order. The flow stops at the first non-null result, or
            // as soon as the body is closed for reading.
            val result = converters.asFlow()
                .map { converter -> converter.deserialize(charset, typeInfo, body) }
                .firstOrNull { it != null || body.isClosedForRead }
            if (result != null) {
                return result
            }
            // No converter produced a value but the body is still readable, so the raw channel
            // itself is returned.
            if (!body.isClosedForRead) {
                return body
            }
            // With the body consumed and nothing produced, a nullable target type yields NullBody.
            // A non-nullable or unknown type throws.
            val kotlinType = typeInfo.kotlinType
            if (kotlinType == null || !kotlinType.isMarkedNullable) {
                throw ContentConvertException("No suitable converter found for $typeInfo", null)
            }
            return NullBody
        }

        @JvmStatic
        public fun isTraceEnabled(): Boolean {
            try {
                // While no reflective method is cached, the public Trace.isEnabled is tried first.
                // If it is missing, the NoSuchMethodError or NoClassDefFoundError is swallowed and
                // the reflective path below runs.
                if (isTagEnabledMethod == null) {
                    return Trace.isEnabled()
                }
            } catch (e: NoSuchMethodError) {
                // noop
            } catch (e: NoClassDefFoundError) {
                // noop
            }
            try {
                if (isTagEnabledMethod == null) {
                    // Looks up the field and method once and caches both in the companion fields,
                    // so later calls skip the lookup.
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                }
                // Invoked as a static method with the cached tag.
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // A failure inside isTagEnabled is unwrapped and rethrown as a RuntimeException.
                // Any other exception, such as a missing field or method, makes the result false.
                if (e is InvocationTargetException) {
                    val cause: Throwable? = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    } else {
                        throw RuntimeException(cause)
                    }
                }
                return false
            }
        }


        @JvmStatic
        public fun releaseOrSelf(frame: ListBuilder<*>): ListBuilder<*> {
            frame.checkIsMutable()
            // Marks the builder read-only. An empty builder is replaced by the shared
            // ListBuilder.Empty instead of being returned.
            frame.isReadOnly = true
            return if (frame.length <= 0) ListBuilder.Empty else frame
        }

        @JvmStatic
        public fun clearElementAt(index: Int, array: Array<Any?>) {
            // Indices at or past the end are ignored. A negative index still throws
            // ArrayIndexOutOfBoundsException.
            if (index < array.size) {
                array[index] = null
            }
        }

        @JvmStatic
        public fun toCssRgba(color: Int): String {
            // Locale.US keeps a dot as the decimal separator. Alpha is scaled to 0..1 with three
            // decimals, so 0x80FF0000 gives rgba(255,0,0,0.502).
            return String.format(
                Locale.US,
                "rgba(%d,%d,%d,%.3f)",
                Color.red(color),
                Color.green(color),
                Color.blue(color),
                Color.alpha(color) / 255.0
            )
        }

        @JvmStatic
        public fun String.toStringValue(): StringValue {
            return StringValue(this)
        }

        @JvmStatic
        public fun discardFailedForWriting(count: Int, available: Int) {
            // Always throws an EOFException naming both counts, so it never returns normally.
            throw EOFException("Unable to discard $count bytes: only $available available for writing")
        }

        @JvmStatic
        public fun discardFailedForReading(count: Int, available: Int) {
            // The reading counterpart of discardFailedForWriting; it also always throws.
            throw EOFException("Unable to discard $count bytes: only $available available for reading")
        }

        @JvmStatic
        public fun hexToBytes(pid: String): ByteArray {
            // Spaces are removed and the rest is read as two-character hex pairs, so "0A 1B" gives
            // the bytes 0A and 1B. If any pair fails to parse, the original string, spaces
            // included, is used as UTF-8 bytes instead.
            val cleanedHex: String = pid.replace(" ", "")
            val frameStringBytes: ByteArray = try {
                cleanedHex.chunked(2).map { j ->
                    j.toInt(16).toByte()
                }.toByteArray()
            } catch (e: Exception) {
                pid.toByteArray(charset = Charsets.UTF_8)
            }
            // Either way, buildFrame wraps the bytes as command 2, which advances the shared
            // counter.
            return buildFrame(2, frameStringBytes)
        }

        @JvmStatic
        public fun unmaskFrame(rawFrame: ByteArray): ByteArray {
            val minSize = 10
            // Inputs shorter than 10 bytes, or without a 0x55 0xAA pair, are returned unchanged.
            if (rawFrame.size < minSize) return rawFrame

            val start = indexOfMagic(rawFrame)
            if (start == -1) return rawFrame

            try {
                // The two bytes after the four-byte marker hold a big-endian length covering the
                // counter, '!', command and payload.
                val dataLen = ((rawFrame[start + 4].toInt() and 0xFF) shl 8) or
                        (rawFrame[start + 5].toInt() and 0xFF)
                // Worked on a buildFrame result with a 3-byte payload at start 0: the length is 6,
                // so data runs from index 9 to 12. That is exactly the payload, and the checksum
                // byte after it is left out.
                val dataStart = start + 9
                // the length field counts the counter, '!' and command bytes as well
                val dataEnd = start + 6 + dataLen
                // A truncated frame, or a length of 3 or less, which leaves no payload, returns
                // the whole raw frame.
                if (rawFrame.size < dataEnd || dataEnd <= dataStart) return rawFrame

                val data = rawFrame.sliceArray(dataStart until dataEnd)

                // A payload whose first byte is 'A', 'C' or 'I' is returned as it stands. So is
                // any payload while key is null.
                val isAlreadyDecoded = data.let {
                    it.isNotEmpty() && when (it[0]) {
                        'A'.code.toByte() -> true  // 'A'
                        'C'.code.toByte() -> true  // 'C'
                        'I'.code.toByte() -> true  // 'I'
                        else -> false
                    }
                }
                if (isAlreadyDecoded || key == null) {
                    return data
                }

                val k = key!!
                val unmasked = ByteArray(data.size)
                // XORs with the key repeated cyclically, so byte i uses key[i % key.size].
                for (i in data.indices) {
                    unmasked[i] = (data[i].toInt() xor k[i % k.size].toInt()).toByte()
                }
                return unmasked
            } catch (e: Exception) {
            }
            // A successful call returns only the payload bytes, whereas each early exit and any
            // caught exception return the full raw frame.
            return rawFrame
        }

        // frame layout: 55 AA F0 F8, length (2 bytes), counter, '!', command, payload, XOR checksum
        @JvmStatic
        public fun buildFrame(commandId: Int, payload: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            // Writes four fixed marker bytes. indexOfMagic later matches only the first two of
            // them.
            out.write(0x55)
            out.write(0xAA)
            out.write(0xF0)
            out.write(0xF8)
            // The length covers the counter, '!' and command bytes plus the payload, hence the +3.
            // It is written big-endian in two bytes.
            val len = payload.size + 3
            out.write((len shr 8) and 0xFF)
            out.write(len and 0xFF)
            // Only the low byte of the shared counter is written, so it wraps after 255. The
            // counter itself keeps increasing for the next frame.
            out.write(counter % 256)
            counter++
            out.write('!'.code)
            out.write(commandId and 0xFF)
            out.write(payload)
            val bytes = out.toByteArray()
            // The checksum starts at 0x08 and XORs every byte from the length field through the
            // payload, skipping the marker. For an empty payload with command 2 and counter 0, the
            // bytes 00 03 00 21 02 give 0x28.
            var xor = 0x08
            for (i in 4 ..< bytes.size) {
                xor = xor xor (bytes[i].toInt() and 0xFF)
            }
            out.write(xor and 0xFF)
            return out.toByteArray()
        }

        @JvmStatic
        public fun indexOfMagic(bytes: ByteArray): Int {
            // Returns the first index holding 0x55 followed by 0xAA, scanning only positions with
            // at least three bytes after them. Arrays under four bytes give -1.
            for (i in 0 ..< bytes.size - 3) {
                if ((bytes[i].toInt() and 0xFF) == 0x55 && (bytes[i + 1].toInt() and 0xFF) == 0xAA) return i
            }
            return -1
        }


        @JvmStatic
        public fun addCodePrefix(s: String) : String {
            // Recognises only the prefixes "41", "43" and "49"; any other string is returned as
            // passed.
            val prefix: String = if (s.startsWith("41", false)) "41"
            else if (s.startsWith("43", false)) "43"
            else if (s.startsWith("49", false)) "49"
            else return s

            // The rest after the prefix is appended back to it, so "41FF" gives "41FF".
            return prefix + s.substringAfter(prefix, s)
        }

        @JvmStatic
        public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
            // Fails unless the caller's job is this producer itself, meaning the code runs
            // directly in the producer coroutine.
            check(kotlin.coroutines.coroutineContext[Job] === this) {
                "awaitClose() can only be invoked from the producer context"
            }

            try {
                // Suspends until the channel closes. block runs in finally, so it also runs when
                // the wait is cancelled.
                suspendCancellableCoroutine<Unit> { cont ->
                    invokeOnClose { cont.resume(Unit) }
                }
            } finally {
                block()
            }
        }

        @JvmStatic
        public suspend fun HttpClientEngine.executeWithinCallContext(requestData: HttpRequestData): Any? {
            // The call job is a child of the request's execution context. The call context
            // combines it with the engine's context and CALL_COROUTINE.
            val callJob = Job(requestData.executionContext)
            val callContext = this.coroutineContext + callJob + CALL_COROUTINE

            // ties the call job to the job of the calling coroutine
            val userJob = kotlin.coroutines.coroutineContext[Job]
            if (userJob != null) {
                // When the calling coroutine starts cancelling or fails, the call job is cancelled
                // with the same message. invokeImmediately runs the handler at once if the caller
                // is already cancelling.
                val cleanupHandler = userJob.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { cause ->
                    if (cause != null) {
                        callJob.cancel(CancellationException(cause.message))
                    }
                }
                // Once the call job completes, the handler is disposed, so the caller's job stops
                // holding it.
                callJob.invokeOnCompletion { cleanupHandler.dispose() }
            }

            val context = callContext + KtorCallContextElement(callContext)
            // execute runs in the combined context, with KtorCallContextElement carrying the call
            // context, and this function suspends until its result is ready.
            return async(context) { execute(requestData) }.await()
        }

        @JvmStatic
        public fun StringBuilder.appendValue(value: Any?, transform: ((Any?) -> CharSequence)?) {
            // A transform takes precedence over the value's own type. Null and CharSequence values
            // are appended directly, with StringBuilder writing null as "null". Chars are appended
            // as characters, and other values go through toString.
            when {
                transform != null -> append(transform(value))
                value == null || value is CharSequence -> append(value as CharSequence?)
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }


        // Multiplies two longs, returning Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
        @JvmStatic
        public fun Long.saturatedMultiply(v2: Long): Long {
            val actualMultiply: Long = this * v2

            // Adds up the leading zeros of both operands and of their bitwise complements. The
            // total shows how many significant bits the two numbers need together.
            val leadingZeros: Int = countLeadingZeroBits()
            val massLeadingZeros: Int = leadingZeros + this.inv().countLeadingZeroBits()
            val leadingZerosSecond: Int = v2.countLeadingZeroBits() + massLeadingZeros
            val massLeadingZerosSecond: Int = v2.inv().countLeadingZeroBits() + leadingZerosSecond
            if (massLeadingZerosSecond > 65) {
                return actualMultiply // enough leading zeros, the product cannot overflow
            } else {
                // Long.MAX_VALUE plus 1 when the signs differ, which wraps to Long.MIN_VALUE, so a
                // saturated result always carries the product's sign.
                val signPlusMax: Long = ((this xor v2) ushr 63) + Long.MAX_VALUE
                // A total below 64 always overflows, as does Long.MIN_VALUE times a negative
                // number. Totals of 64 or 65 are checked by dividing back. For example, 2^31 times
                // 2^31 sums to 64, passes the check and returns 2^62, while 2^32 times 2^32 sums
                // to 62 and returns Long.MAX_VALUE at once.
                if (massLeadingZerosSecond < 64 ||
                    (v2 == Long.MIN_VALUE && this < 0L)
                ) {
                    return signPlusMax
                } else if (this != 0L && actualMultiply / this != v2) {
                    return signPlusMax // saturate
                } else {
                    return actualMultiply
                }
            }
        }

        /**
         * Returns the greatest common divisor of `a` and `b`. Returns 0 if
         * `a == 0 && b == 0`.
         */
        @JvmStatic
        public fun gcd(a: Long, b: Long): Long {
            CommonUtils.checkNonNegative("a", a)
            CommonUtils.checkNonNegative("b", b)
            if (a == 0L) {
                // 0 % b == 0, so b divides a, but the converse doesn't hold.
                return b
            } else if (b == 0L) {
                return a // similar logic
            }
            // Binary gcd: powers of two are stripped from both inputs, the odd parts are reduced
            // by repeated subtraction, and the common power of two is restored at the end. For 12
            // and 18, aTwos is 2, bTwos is 1, and the odd parts are 3 and 9. One pass sets a to 6
            // and then 3, and b to 3. The loop ends, and 3 shifted left by 1 gives 6.
            val aTwos = java.lang.Long.numberOfTrailingZeros(a)
            var a = a shr aTwos // divide out all 2s
            val bTwos = java.lang.Long.numberOfTrailingZeros(b)
            var b = b shr bTwos
            while (a != b) { // both a, b are odd
                // Both a and b are odd.  Assume a > b; then gcd(a - b, b) = gcd(a, b).
                // But in gcd(a - b, b), a - b is even and b is odd, so we can divide out powers of two.
                val delta = a - b // can't overflow, since a and b are nonnegative
                val minDeltaOrZero = delta and (delta shr 63) // equivalent to min(delta, 0)
                a = delta - minDeltaOrZero - minDeltaOrZero // sets a to |a - b|
                // a is now nonnegative and even
                b += minDeltaOrZero // sets b to min(old a, b)
                a = a shr java.lang.Long.numberOfTrailingZeros(a)
            }
            return a shl Math.min(aTwos, bTwos)
        }

        @JvmStatic
        public fun currentThreadId() = Thread.currentThread().id

        @JvmStatic
        public fun Long.divideRounded(b: Long, mode: RoundingMode): Long {
            // Divides with truncation first. When rem is 0 the quotient is exact, and every mode
            // returns it unchanged.
            val div = this / b
            val rem = this - div * b // equal to this % b
            if (rem == 0L) {
                return div
            }
            // The sign of the true quotient as 1 or -1: the sign bit of this xor b, shifted down
            // to 0 or -1, then or'ed with 1.
            val signum = (this xor b shr (Long.SIZE_BITS - 1)).toInt() or 1
            val increment = when (mode) {
                // Reached only with a nonzero remainder, so UNNECESSARY always throws.
                RoundingMode.UNNECESSARY -> {
                    if (rem != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }
                RoundingMode.DOWN -> false
                RoundingMode.UP -> true
                // For -7 divided by 2, div is -3, rem is -1 and signum is -1. FLOOR and UP step to
                // -4, while CEILING and DOWN keep -3.
                RoundingMode.CEILING -> signum > 0
                RoundingMode.FLOOR -> signum < 0
                // Compares twice the remainder with the divisor, and an exact half rounds toward
                // an even quotient. So -7/2, with the odd div -3, becomes -4, while 5/2, with div
                // 2, stays 2.
                RoundingMode.HALF_EVEN ->
                    if (abs(b) - abs(rem) - abs(rem) == 0L) (div and 1L) != 0L
                    else abs(b) - abs(rem) - abs(rem) < 0L
                RoundingMode.HALF_DOWN,
                RoundingMode.HALF_UP -> {
                    val absRem = abs(rem)
                    // Positive when the remainder is more than half the divisor. On an exact half
                    // only HALF_UP moves away from zero, so 5/2 gives 3 under HALF_UP and 2 under
                    // HALF_DOWN.
                    val cmpRemToHalfDivisor = absRem - (abs(b) - absRem)
                    if (cmpRemToHalfDivisor == 0L) mode == RoundingMode.HALF_UP
                    else cmpRemToHalfDivisor > 0L
                }
                else -> throw AssertionError()
            }
            // Adding signum always steps away from zero in the quotient's direction.
            return if (increment) div + signum else div
        }

        @JvmStatic
        public fun computeScrollExtent(
            state: RecyclerView.State,
            orientation: OrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean
        ): Int {
            // No children, no items or a missing child gives 0. The same guard opens all three
            // scrollbar methods.
            if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            if (!smoothScrollbarEnabled) {
                // Without smooth scrolling, the extent is the number of items between the two
                // children, inclusive.
                return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            }
            // With smooth scrolling, it is the pixel span from the start child's decorated start
            // to the end child's decorated end, capped at the helper's total space.
            val extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
            return Math.min(orientation.totalSpace, extent)
        }

        @JvmStatic
        public fun computeScrollOffset(
            state: RecyclerView.State,
            orientation: OrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean,
            reverseLayout: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            // The positions are ordered so that either child may be the lower one.
            val minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
            val maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
            // Counts the items before the visible block: those above minPosition normally, or
            // those after maxPosition when the layout is reversed. Without smooth scrolling, this
            // item count is the offset.
            val itemsBefore = if (reverseLayout) {
                Math.max(0, state.itemCount - maxPosition - 1)
            } else {
                Math.max(0, minPosition)
            }
            if (!smoothScrollbarEnabled) {
                return itemsBefore
            }
            // With smooth scrolling, the items before are scaled by the average pixel size of the
            // visible items, and the part of the start child scrolled past the padding is added.
            // For children 10 to 14 spanning 500 px, the average is 100 px. With the start child's
            // decorated start 30 px above the padding, the offset is 10*100+30 = 1030.
            val laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
            val itemRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            val avgSizePerRow = laidOutArea.toFloat() / itemRange
            return Math.round(
                itemsBefore * avgSizePerRow +
                        (orientation.startAfterPadding - orientation.getDecoratedStart(startChild))
            )
        }

        @JvmStatic
        public fun computeScrollRange(
            state: RecyclerView.State,
            orientation: OrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean
        ): Int {
            if (layoutManager.childCount == 0 || state.itemCount == 0 || startChild == null || endChild == null) {
                return 0
            }
            if (!smoothScrollbarEnabled) {
                return state.itemCount
            }
            val laidOutArea = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
            val laidOutRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            // Scales the visible pixel span to the whole list: 500 px over 5 items with 100 items
            // in total gives 10000. Without smooth scrolling the range is just the item count.
            return (laidOutArea.toFloat() / laidOutRange * state.itemCount).toInt()
        }
    }
}
