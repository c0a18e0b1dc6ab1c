/*
 * Suspending extension that returns getParticipantsByGroup2's participant list for the room id.
 */
package unnamed

suspend fun MessageRepository.participantsByGroupCoroutine(
        roomId: Long
): List<ParticipantDetails> = getParticipantsByGroup2(roomId)
