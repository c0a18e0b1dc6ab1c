package unnamed

/**
 * Suspending wrapper over getGroup2; the return type is non-null.
 */
suspend fun MessageRepository.groupFetchCoroutine(subject: String, roomUri: String): ChatIdentity =
        getGroup2(subject, roomUri)
