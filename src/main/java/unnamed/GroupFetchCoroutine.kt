package unnamed

/**
 * Suspending wrapper over getGroup2; the result is null when no such group is stored.
 */
suspend fun MessageRepository.groupFetchCoroutine(subject: String, roomUri: String): ChatIdentity? =
        getGroup2(subject, roomUri)
