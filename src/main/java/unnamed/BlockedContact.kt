package unnamed

/** An entry of the account's XMPP block list: the blocked bare JID. */
data class BlockedContact(val jid: String)
