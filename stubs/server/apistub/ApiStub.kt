// Stand-in for the app's REST backend at MAIN_URL, which can't be had here. It serves the GET
// endpoints of ZHApi.Api as JSON computed from stubs/api-data.json, on 127.0.0.1; the app reaches
// it through the JVM's http.proxyHost/http.proxyPort, so it reads each request's path, and keeps the URIs it
// was asked for. Anything else, images among them, gets 404.
package apistub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

class ApiStub(port: Int, dataFile: File) {
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    /** every requested URI, as the app sent it */
    val requested: MutableList<String> = CopyOnWriteArrayList()

    init {
        server.createContext("/") { answer(it) }
    }

    fun start() = server.start()

    private fun answer(exchange: HttpExchange) {
        requested.add(exchange.requestURI.toString())
        val body = route(exchange.requestURI)?.toString()?.toByteArray()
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
