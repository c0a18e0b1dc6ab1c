package com.welsanor.messaging.crosssite;

import android.content.Context;
import android.preference.PreferenceManager;

import unnamed.AccountKeys;

/**
 * Sites (XMPP domains) of users and groups. The account's own site is its domain; users and
 * groups on it are stored with server name "", those on other sites (cross-site) with that
 * site's domain. Kotlin code calls the static methods, Java code the same ones through
 * {@link #Companion} or {@link #helper}.
 */
public final class DomainManager {
    /** Set by provisioning when the account may chat with other sites. */
    public static final String CROSS_SITE_ENABLED = "com.welsanor.messaging.crosssite.enabled";
    public static final Companion Companion = new Companion();
    public static final Helper helper = new Helper();

    private DomainManager() {
    }

    public static class Companion {
        public boolean isCrossSiteEnabled(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CROSS_SITE_ENABLED, false);
        }

        /** "" and the account's domain are the local server. */
        public boolean isLocalServer(Context context, String server) {
            return server == null || server.isEmpty() || server.equalsIgnoreCase(AccountKeys.getDomain(context));
        }

        /** The JID of the user (or room) on that server, the account's domain when it is "". */
        public String getDomain(Context context, String userId, String serverName) {
            return userId + "@" + (serverName == null || serverName.isEmpty() ? AccountKeys.getDomain(context) : serverName);
        }

        public String getSiteName(Context context, String serverName) {
            return isLocalServer(context, serverName) ? AccountKeys.getDomain(context) : serverName;
        }

        /** The server name to store for a domain: "" for the local one. */
        public String resolveServerName(Context context, String domain) {
            return isLocalServer(context, domain) ? "" : domain;
        }

        /** As resolveServerName for a room's domain, "conference.example.com" standing for "example.com". */
        public String resolveConferenceServerName(Context context, String domain) {
            return resolveServerName(context, domain.startsWith("conference.") ? domain.substring("conference.".length()) : domain);
        }

        /** The server a cross-site extension names, "" when it names none. */
        public String resolveCrossSiteServerName(Context context, String server) {
            return server == null ? "" : server.trim();
        }
    }

    public static final class Helper extends Companion {
    }

    public static String getDomain(Context context) {
        return AccountKeys.getDomain(context);
    }

    public static boolean hasDomain(Context context) {
        return !getDomain(context).isEmpty();
    }

    /** The server the account is on, which users and groups on it are stored without. */
    public static String getAccountServer(Context context) {
        return getDomain(context);
    }

    public static boolean isCrossSite(Context context) {
        return Companion.isCrossSiteEnabled(context);
    }

    public static boolean isCrosssite(Context context) {
        return isCrossSite(context);
    }

    public static boolean isLocalServer(Context context, String server) {
        return Companion.isLocalServer(context, server);
    }

    public static String getDomain(Context context, String userId, String serverName) {
        return Companion.getDomain(context, userId, serverName);
    }

    /** The domain of a JID or domain, the account's when there is none. */
    public static String getFullDomain(Context context, String jidOrDomain) {
        String domain = jidOrDomain == null ? "" : jidOrDomain.substring(jidOrDomain.indexOf('@') + 1);
        return domain.isEmpty() ? getDomain(context) : domain;
    }

    /** The account's domain as rooms on other sites know it; "" without cross-site. */
    public static String getHostDomain(Context context) {
        return isCrossSite(context) ? getDomain(context) : "";
    }

    public static boolean isLocalDomain(Context context, String jidOrDomain) {
        return isLocalServer(context, getFullDomain(context, jidOrDomain));
    }

    public static String getDomainName(Context context, String jidOrDomain) {
        return getFullDomain(context, jidOrDomain);
    }

    /** The JID of the user on the domain. */
    public static String buildName(Context context, String username, String domain) {
        return getDomain(context, username, domain);
    }
}
