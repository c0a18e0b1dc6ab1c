/*
 * Suspending extension that fetches a User by participant id through getUserById.
 */
package unnamed

suspend fun MessageRepository.userByIdCoroutine(participantId: Long): User? =
        getUserById(participantId)
