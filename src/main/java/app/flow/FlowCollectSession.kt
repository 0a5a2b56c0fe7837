/*
 * Runs a ChannelFlow's collectTo with the producer scope as its send target.
 */
package app.flow

import app.support.ChannelFlow
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun <T> FlowCollectSession(flow: ChannelFlow<T>, scope: ProducerScope<T>) =
    flow.collectTo(scope)
