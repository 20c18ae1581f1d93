// Stand-ins for the recipe detail server (GET /juhe/food/webDetail.do?id=N, found through the "detail.server"
// setting) and the food search server (GET /food/search?keyword=K, found through http.proxyHost/Port),
// serving this project's own data (src/main/assets) in the markup the app parses.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object StandInServers {
    private const val FAVOURITE_BUTTON = "<img src=\"/juhe/images/weishoucang.png\" style=\"width:25px;height:25px;right: 10px;\n" +
            "    position: absolute;margin-top:5px;\" onclick=\"sign(this);\">"

    @Suppress("UNCHECKED_CAST")
    private fun read(file: File) = Gson().fromJson(file.readText(), List::class.java) as List<Map<String, Any>>

    /** Serves [path] on 127.0.0.1 (port 0: any free port): answer(query) as a page, or 404 when null. */
    fun start(port: Int, path: String, answer: (Map<String, String>) -> String?): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext(path) { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = answer(query)?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        return server
    }

    fun startDetailServer(port: Int = 0, assets: File = File("src/main/assets")) = start(port, "/juhe/food/webDetail.do") { query ->
        File(assets, "recipes").listFiles()!!.flatMap { read(it) }.firstOrNull { (it["id"] as Double).toInt().toString() == query["id"] }?.let {
            "<html><head><meta charset=\"utf-8\"></head><body>\n<h2>${it["title"]}</h2>$FAVOURITE_BUTTON\n<p>${it["desc"]}</p>\n</body></html>"
        }
    }

    fun startSearchServer(port: Int = 0, assets: File = File("src/main/assets")) = start(port, "/food/search") { query ->
        val keyword = query["keyword"].orEmpty()
        val foods = (0..11).flatMap { read(File(assets, "food/$it.txt")) }.filter { keyword != "" && (it["name"] as String).contains(keyword) }
        foods.joinToString("", "<html><body><ul class=\"food-list\">", "</ul></body></html>") {
            "<li><div class=\"text-box\"><h4>${it["name"]}</h4><p>热量：${(it["kcal"] as Double).toInt()} 大卡(每100${it["unit"] ?: "克"})</p></div></li>"
        }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("detail server: -Ddetail.server=127.0.0.1:${startDetailServer(8095).address.port}")
        println("food search server: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=${startSearchServer(8096).address.port}")
    }
}
