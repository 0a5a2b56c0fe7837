/*
 * Bridges a ChannelFlow into a collector: a producer coroutine runs the flow's collection into a
 * channel, and the caller drains that channel into the collector.
 */
package app.flow

import app.support.ChannelFlow
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun <T> CoroutineScope.ChannelFlowCollect(upstream: FlowCollector<T>, channel: ChannelFlow<T>) {
    var capacity = channel.capacity
    val onBufferOverflow = channel.onBufferOverflow
    // An optional channel is produced with the default buffered capacity
    if (capacity == Channel.OPTIONAL_CHANNEL) capacity = Channel.BUFFERED

    // ATOMIC start means the producer body cannot be cancelled before it first runs.
    val producer = produce<T>(
        context = channel.context,
        capacity = capacity,
        onBufferOverflow = onBufferOverflow,
        start = CoroutineStart.ATOMIC
    ) { FlowCollectSession(channel, this) }

    // Suspends until the producer closes its channel, emitting each received value to upstream.
    upstream.emitAll(producer)

}
