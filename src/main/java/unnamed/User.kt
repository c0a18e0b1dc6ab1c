package unnamed

import android.content.Context
import com.welsanor.messaging.R
import com.welsanor.messaging.crosssite.DomainManager
import java.io.Serializable

/**
 * A chat user, one row of the User table: the IM id with its server ("" for the account's own
 * server), the names, and the directory id that the accounts of one person share.
 */
data class User @JvmOverloads constructor(
    var uid: Long = 0,
    var userId: String = "",
    var serverName: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var externalIdentifier: String = ""
) : Serializable {
    constructor(userId: String, serverName: String) : this(0, userId, serverName)

    /** Users of the SMS gateway have ids starting with "sms_". */
    val isSmsUser: Boolean
        get() = userId.startsWith("sms_", true)

    /** The account's own user: same id, on the local server. */
    fun isSelf(context: Context): Boolean =
        AppServices.getInstance().getCurrentUserId(context) == userId && DomainManager.isLocalServer(context, serverName)

    fun isOtherDomain(context: Context): Boolean = !DomainManager.isLocalServer(context, serverName)

    /** The user's bare JID. */
    fun getDomain(context: Context): String = DomainManager.getDomain(context, userId, serverName)

    /** First and last name in the order the contacts setting asks for; "" when neither is known. */
    fun buildFullName(context: Context): String = when {
        firstName.isNotEmpty() && lastName.isNotEmpty() ->
            if (DeviceUtils.getContactsOrderBy(context) == 0) "$firstName $lastName" else "$lastName $firstName"
        else -> firstName + lastName
    }

    /** The stored name, else the name the app's contacts give the IM id, else the id itself. */
    fun resolveDisplayName(context: Context): String {
        val name = buildFullName(context)
        if (name.isNotBlank()) return name
        val contactName = AppServices.getInstance().messagingApplication?.getDisplayName(userId)
        return if (contactName.isNullOrBlank()) userId.removePrefix("sms_") else contactName
    }

    /** The account's own user shows as "me". */
    fun getDisplayName(context: Context): String =
        if (isSelf(context)) context.getString(R.string.me) else resolveDisplayName(context)
}
