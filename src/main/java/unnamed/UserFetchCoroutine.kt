/*
 * Suspending extension that passes the model name and unique id to getUserByUniqueId.
 */
package unnamed

suspend fun MessageRepository.userFetchCoroutine(
        modelName: String,
        userUniqueId: String
): User? = getUserByUniqueId(modelName, userUniqueId)
