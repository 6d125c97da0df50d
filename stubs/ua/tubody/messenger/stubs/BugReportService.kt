// Stand-in: the bug report server (https://rageshake.example/api/submit) of the local server, in
// memory: it takes a report as multipart form data (its text fields and its files: gzipped logs,
// a screenshot) and keeps it.
package ua.tubody.messenger.stubs

import org.json.JSONObject

object BugReportService : LocalService("rageshake.example", "/api") {
    /** One part of a report: a form field (no file name) or a file. */
    class Part(val name: String, val fileName: String?, val bytes: ByteArray) {
        val text: String get() = bytes.toString(Charsets.UTF_8)
    }

    private val reports = mutableListOf<List<Part>>()

    /** The reports received, oldest first. */
    fun reports(): List<List<Part>> = synchronized(this) { reports.toList() }

    override fun reset() = synchronized(this) { reports.clear() }

    init {
        on("POST", "/submit") { call ->
            val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')
            if (boundary.isNullOrEmpty()) throw HttpError(400, "M_BAD_JSON", "Not a multipart form")
            // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
            val body = call.bytes.toString(Charsets.ISO_8859_1)
            val parts = body.split("--$boundary").drop(1).takeWhile { !it.startsWith("--") }.map { raw ->
                val head = raw.removePrefix("\r\n").substringBefore("\r\n\r\n")
                val disposition = head.lines().first { it.startsWith("Content-Disposition", ignoreCase = true) }
                fun attribute(name: String) = Regex("$name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                val content = raw.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                Part(attribute("name").orEmpty(), attribute("filename"), content.toByteArray(Charsets.ISO_8859_1))
            }
            reports += parts
            ok(JSONObject().put("report_url", "https://rageshake.example/reports/${reports.size}"))
        }
    }
}
