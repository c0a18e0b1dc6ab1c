/*
 * Holds the contact chooser's extra keys and result code under two sets of names. Each pair
 * returns the same constant, so what the chooser writes and what the starting screen reads always
 * match.
 */
package unnamed;

import android.app.Activity;

/**
 * Keys of the contact chooser's result: the chooser writes them with the get...Key() names, the
 * screens that start it read them with the extraKey...() names.
 */
public final class IntentExtras {
    public static final String TITLE = "com.welsanor.contacts.chooser.TITLE";
    public static final String IM_USER = "com.welsanor.contacts.chooser.IM_USER";
    public static final String NAME = "com.welsanor.contacts.chooser.NAME";
    public static final String PRIMARY_NUMBER = "com.welsanor.contacts.chooser.PRIMARY_NUMBER";
    public static final String EMAIL = "com.welsanor.contacts.chooser.EMAIL";

    private IntentExtras() {
    }

    public static String getTitleKey() { return TITLE; }

    public static String getImUserKey() { return IM_USER; }

    public static String getNameKey() { return NAME; }

    public static String getPrimaryNumberKey() { return PRIMARY_NUMBER; }

    public static String getEmailKey() { return EMAIL; }

    public static int getResultCode() { return Activity.RESULT_OK; }

    public static String extraKeyTitle() { return TITLE; }

    public static String extraKeyName() { return NAME; }

    /**
     * The reading side's phone key is the primary number key, and the IM user key has only its
     * get...Key() name.
     */
    public static String extraKeyPhone() { return PRIMARY_NUMBER; }

    public static String extraKeyEmail() { return EMAIL; }

    /**
     * Same as getResultCode: Activity.RESULT_OK.
     */
    public static int resultCodeContactSelected() { return getResultCode(); }
}
