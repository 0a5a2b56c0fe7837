package com.elravan.app

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The web API as every screen reaches it: ApiProvider's FundiApi through NetworkInterceptor. */
class ApiProviderTest {
    private lateinit var server: HttpServer
    private var body = ""
    private var contentType = "application/json"
    private val headers = mutableListOf<String?>()

    @Before
    fun startServer() {
        // The server is created before and stopped after every test, so each test can bind port
        // 8080 again; a backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0)
        server.createContext("/") { ex ->
            headers += ex.requestHeaders.getFirst("X-App-Version")
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", contentType)
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun jsonReplyIsParsedIntoTheModel() {
        body = """{"id": 7, "message": "Karibu"}"""
        val reply = ApiProvider.getApi().getLatestBroadcast().execute().body()!!
        assertEquals(7, reply.id)
        assertEquals("Karibu", reply.message)
        assertEquals(listOf<String?>("94"), headers)
    }

    @Test
    fun nonJsonReplyIsRejected() {
        body = "<html>tunnel warning</html>"
        val error = runCatching { ApiProvider.getApi().getMechanics().execute() }.exceptionOrNull()
        assertTrue(error is IOException)
        // The status is 200 but the body is not JSON, so the failure comes from checking the body,
        // and its exact message is asserted.
        assertEquals("Invalid server response (Non-JSON)", error!!.message)
    }
}
