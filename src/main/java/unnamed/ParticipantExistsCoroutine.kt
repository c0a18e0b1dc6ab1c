/*
 * Suspending extension that passes both Long arguments unchanged to isParticipantExists2.
 */
package unnamed

suspend fun MessageRepository.participantExistsCoroutine(
        isGroup: Long,
        participantId: Long
): Boolean = isParticipantExists2(isGroup, participantId)
