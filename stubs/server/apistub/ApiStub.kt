// Stand-in for the app's REST backend at MAIN_URL, which can't be had here. It serves the GET
// endpoints of ZHApi.Api as JSON computed from stubs/api-data.json, on 127.0.0.1, over TLS with
// the key that the build makes for MAIN_URL's address (the tests trust it). The app reaches it
// through the JVM's https.proxyHost/https.proxyPort: the proxy port tunnels CONNECT to the TLS
// server and hands plain requests (http.proxyHost) to a plain one. It keeps the URIs it was asked
// for. Anything else, images among them, gets 404.
package apistub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

class ApiStub(port: Int, dataFile: File, keyStore: File, password: String) {
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val local = InetAddress.getByName("127.0.0.1")
    private val proxy = ServerSocket(port, 50, local)
    private val plain = HttpServer.create(InetSocketAddress(local, 0), 0)
    private val tls = HttpsServer.create(InetSocketAddress(local, 0), 0).apply {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } },
                password.toCharArray())
        }
        httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
    }
    /** every requested URI, as the app sent it */
    val requested: MutableList<String> = CopyOnWriteArrayList()

    init {
        plain.createContext("/") { answer(it, it.requestURI) }
        tls.createContext("/") { answer(it, URI("https://" + it.requestHeaders.getFirst("Host") + it.requestURI)) }
    }

    fun start() {
        plain.start()
        tls.start()
        thread(isDaemon = true) { while (true) proxy.accept().let { thread(isDaemon = true) { tunnel(it) } } }
    }

    private fun tunnel(client: Socket) = runCatching {
        val input = BufferedInputStream(client.getInputStream()).apply { mark(8192) }
        val target = if (line(input).startsWith("CONNECT ")) {
            while (line(input).isNotEmpty()) continue
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            tls.address
        } else plain.address.also { input.reset() }
        val server = Socket(target.address, target.port)
        thread(isDaemon = true) { pump(input, server.getOutputStream()); server.shutdownOutput() }
        pump(server.getInputStream(), client.getOutputStream())
        client.close()
    }

    private fun pump(from: InputStream, to: OutputStream) = runCatching { from.copyTo(to) }

    private fun line(input: InputStream): String =
        generateSequence { input.read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("").trimEnd('\r')

    private fun answer(exchange: HttpExchange, uri: URI) {
        requested.add(uri.toString())
        val body = route(uri)?.toString()?.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
        exchange.responseBody.use { if (body != null) it.write(body) }
    }

    private fun route(uri: URI): JsonElement? {
        val path = uri.path.trim('/').split('/')
        return when {
            path == listOf("airline_tickets") -> {
                val location = uri.query?.removePrefix("location=")?.toIntOrNull() ?: return null
                data["airline_tickets"].asJsonArray
                    .filter { location == 0 || it.asJsonObject["location"].asInt == location }
                    .fold(JsonArray()) { found, ticket -> found.apply { add(ticket) } }
            }
            path.size == 2 && path[0] == "extra_posts" ->
                data["extra_posts"].asJsonArray.firstOrNull { it.asJsonObject["id"].asString == path[1] }
            path.size == 1 && data.has(path[0]) -> data[path[0]]
            else -> null
        }
    }
}
