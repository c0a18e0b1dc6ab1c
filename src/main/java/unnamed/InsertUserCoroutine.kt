package unnamed

import kotlinx.coroutines.coroutineScope

/**
 * Wraps insertUser2 in coroutineScope and returns the User it gives back (null when the id is a group's).
 */
suspend fun MessageRepository.insertUserCoroutine(user: User): User? = coroutineScope<User?> {
    this@insertUserCoroutine.insertUser2(user)
}
