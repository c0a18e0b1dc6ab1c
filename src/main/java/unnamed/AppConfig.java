package unnamed;

import com.welsanor.frsiplibrary.applications.FrsipApplication;

/** Settings of the app build and account that the screens read. */
public final class AppConfig {
    /** Set by provisioning when members' contact details may not be opened from chats. */
    public static final String CONTACT_INFO_DISABLED = "contact_info_disabled";

    private AppConfig() {
    }

    public static String getFileProviderAuthority() {
        return FrsipApplication.getInstance().getFileProviderAuthority();
    }

    public static boolean isContactInfoDisabled() {
        return PermissionUtils.flag(FrsipApplication.getInstance(), CONTACT_INFO_DISABLED);
    }
}
