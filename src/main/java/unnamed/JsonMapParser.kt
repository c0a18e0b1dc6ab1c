/*
 * Converts an org.json object to nested Kotlin maps and lists, recursing through value for objects
 * and arrays.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** Turns JSON into maps and lists. */
object JsonMapParser {
    fun parse(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith { value(json.opt(it)) }

    private fun value(value: Any?): Any? = when (value) {
        is JSONObject -> parse(value)
        is JSONArray -> (0 until value.length()).map { value(value.opt(it)) }
        // JSON null becomes Kotlin null.
        JSONObject.NULL -> null
        else -> value
    }
}
