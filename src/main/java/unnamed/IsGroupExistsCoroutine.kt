/*
 * Runs isGroupExists2 inside a coroutineScope and returns its Boolean for the given group and
 * server.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

suspend fun MessageRepository.isGroupExistsCoroutine(groupId: String, server: String): Boolean = coroutineScope<Boolean> {
    this@isGroupExistsCoroutine.isGroupExists2(groupId, server)
}
