package org.linphone.setup;

import java.util.ArrayList;

import unnamed.LoginCredentials;

/**
 * What the login screens start from: the saved profiles, whether the signed-out account has a
 * saved profile (and a stored PIN), and the profile to offer.
 */
public final class SetupState {
    public static boolean hasSavedProfile;
    public static boolean hasUsername;
    public static LoginCredentials savedProfile;
    public static LoginCredentials currentProfile;
    public static ArrayList<LoginCredentials> profileList = new ArrayList<>();

    private SetupState() {
    }

    public static void setCurrentProfile(LoginCredentials profile) {
        currentProfile = profile;
    }
}
