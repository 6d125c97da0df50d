/*
 * Reads the licences asset on the io dispatcher, parses its JSON array into items and sorts them
 * by lowercased display name; only a missing asset becomes an empty list, and other errors reach
 * the caller.
 */
package io.element.android.features.licenses.impl.list

import android.content.Context
import io.element.android.features.licenses.impl.DependencyLicenseItem
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.FileNotFoundException

/**
 * Reads the list of the app's libraries and their licences from the app's assets
 * ([ASSET_NAME], one object per library: groupId, artifactId, version, name, spdxLicenses and
 * unknownLicenses with their names and urls, scm url). A build without that asset lists none.
 */
class LicensesProvider(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers,
) {
    suspend fun provideLicenses(): List<DependencyLicenseItem> = withContext(dispatchers.io) {
        val text = try {
            context.assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
        } catch (e: FileNotFoundException) {
            // Only a missing file is absorbed here; a read or parse error leaves this method, and
            // the presenter shows it as a failure.
            return@withContext emptyList()
        }
        parse(text)
    }

    /**
     * Throws when the top level is not an array or an element is not an object; a missing group,
     * artifact or version becomes empty text, so {"groupId":"a","artifactId":"b"} with no name
     * gets the display name a:b.
     */
    internal fun parse(text: String): List<DependencyLicenseItem> =
        Json.parseToJsonElement(text).jsonArray.map { element ->
            val obj = element.jsonObject
            val licenses = obj.licenseList("spdxLicenses") + obj.licenseList("unknownLicenses")
            DependencyLicenseItem(
                groupId = obj.string("groupId").orEmpty(),
                artifactId = obj.string("artifactId").orEmpty(),
                version = obj.string("version").orEmpty(),
                name = obj.string("name"),
                licenses = licenses.mapNotNull { it.string("name") ?: it.string("identifier") },
                licenseUrls = licenses.mapNotNull { it.string("url") },
                scmUrl = (obj["scm"] as? JsonObject)?.string("url"),
            )
        }.sortedBy { it.safeName.lowercase() }

    /**
     * A JSON null gives null; an object or array under the key makes jsonPrimitive throw.
     */
    private fun JsonObject.string(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

    private fun JsonObject.licenseList(key: String): List<JsonObject> =
        (this[key] as? JsonArray)?.map { it.jsonObject }.orEmpty()

    companion object {
        const val ASSET_NAME = "licenses.json"
    }
}
