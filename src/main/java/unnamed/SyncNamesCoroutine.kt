/*
 * Builds one User per entry from its key and name fields, with absent fields as empty strings,
 * then saves them together through insertOrUpdateUsers.
 */
package unnamed

suspend fun MessageRepository.syncNamesCoroutine(names: Map<String, Map<String, String>>) {
    val users = ArrayList<User>()
    names.entries.forEach {
        val firstName = it.value["firstName"] ?: ""
        val lastName = it.value["lastName"] ?: ""
        val contactId = it.value["contactId"] ?: ""
        users.add(
                User(0, it.key, "", firstName, lastName, contactId)
        )
    }
    insertOrUpdateUsers(users)
}
