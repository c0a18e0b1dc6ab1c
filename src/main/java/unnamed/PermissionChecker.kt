package unnamed

import android.content.Context

/** Whether the signed-in account may change meetings and contacts: a restricted account may only view them. */
object PermissionChecker {
    fun canEdit(context: Context): Boolean = !PermissionUtils.isRestrictedMode(context)

    fun canDelete(context: Context): Boolean = !PermissionUtils.isRestrictedMode(context)
}
