package unnamed

import android.content.Context

/** Names of users on other sites (cross-site), which the local directory does not hold. */
class CrossSiteNames {
    companion object {
        /** A user of another site without a stored name shows as its id on that site. */
        fun getDisplayName(context: Context, userId: String, siteName: String): String = "$userId@$siteName"
    }
}
