package unnamed

import android.util.Patterns

/** Checks what the user typed for an attendee. */
object InputValidator {
    fun isValidEmail(email: String?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidPhone(phone: String?): Boolean = !phone.isNullOrBlank() && Patterns.PHONE.matcher(phone).matches()
}
