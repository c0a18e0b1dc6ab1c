package unnamed

import android.app.Activity
import com.welsanor.contacts.refactor.edit.ContactEditorActivity
import java.text.Normalizer

/** Sort keys for contact names, and saving a phone-book row as a contact of the app. */
object TextNormalizer {
    private val marks = Regex("\\p{Mn}+")

    /** Full-width forms folded (NFKC), katakana as hiragana, accents and voicing marks dropped, upper case. */
    fun normalize(text: String): String {
        val folded = Normalizer.normalize(text, Normalizer.Form.NFKC)
        val hiragana = buildString { folded.forEach { append(if (it in '\u30A1'..'\u30F6') it - 0x60 else it) } }
        return Normalizer.normalize(hiragana, Normalizer.Form.NFD).replace(marks, "").trim().uppercase()
    }

    /** Opens the contact editor with the phone-book contact's primary number, to save it in the app. */
    fun saveCursor(activity: Activity, contact: Contact) =
        ContactEditorActivity.startWithNumber(activity, contact.primaryNumber)
}
