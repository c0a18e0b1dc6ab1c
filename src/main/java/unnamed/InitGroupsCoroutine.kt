/*
 * Logs the array, then calls initGroup on each JSON object in index order.
 */
package unnamed

import org.json.JSONArray

suspend fun MessageRepository.initGroupsCoroutine(groups: JSONArray) {
    Logger.log("initGroupChat($groups)")
    for (i in 0 until groups.length()) {
        val item = groups.getJSONObject(i)
        initGroup(item)
    }
}
