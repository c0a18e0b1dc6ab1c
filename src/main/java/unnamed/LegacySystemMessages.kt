/*
 * Recovers the text of system messages stored inline in the old database, with one subclass per
 * stored kind; each passes only its kind name to LegacySystemMessage.
 */
package unnamed

import android.content.Context
import com.welsanor.messaging.application.MessagingApplication

/*
 * System messages the old database kept inline, as "<Kind><separator><text>". Each kind gives
 * back the text after its kind.
 */

open class LegacySystemMessage(raw: String, kind: String) {
    /**
     * Only a leading kind is cut, case-sensitively, then any run of ':', '|' and spaces. For
     * example "BlockSystemMessage: blocked" gives "blocked", and text lacking the kind loses only
     * its leading separators.
     */
    private val content = raw.removePrefix(kind).trimStart(':', '|', ' ')

    fun text(): String = content
}

class HotlineStatusMessage(context: Context, raw: String) : LegacySystemMessage(raw, "HotlineStatus")

class BlockSystemMessage(raw: String) : LegacySystemMessage(raw, "BlockSystemMessage")

class ScreenSharingSystemMessage(raw: String) : LegacySystemMessage(raw, "ScreenSharingSystemMessage")

class AvatarSystemMessage(app: MessagingApplication, raw: String, isGroup: Boolean) : LegacySystemMessage(raw, "AvatarSystemMessage")

class MucSystemMessage(app: MessagingApplication, raw: String) : LegacySystemMessage(raw, "MucSystemMessage")

class TitleSystemMessage(app: MessagingApplication, raw: String) : LegacySystemMessage(raw, "TitleSystemMessage")

class GenericSystemMessage(context: Context, raw: String) : LegacySystemMessage(raw, "")
