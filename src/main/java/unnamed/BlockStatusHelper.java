package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Whether the account blocked a user's messages. */
public final class BlockStatusHelper {
    /** IM ids (local parts) whose messages are blocked, kept by the block list. */
    public static final String BLOCKED_IM_IDS = "com.welsanor.messaging.blocked.im";

    private BlockStatusHelper() {
    }

    public static boolean isBlocked(Context context, String imId) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(BLOCKED_IM_IDS, Collections.emptySet()).contains(imId);
    }

    /** The block rules the account set (BlockRule JSON), kept by the blocking screen. */
    public static final String BLOCK_RULES = "com.welsanor.messaging.block.rules";

    private static Set<String> blockRules(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(BLOCK_RULES, Collections.emptySet());
    }

    private static boolean isRuleOf(BlockRule rule, String jid, BlockRule.BlockType type) {
        return rule != null && rule.blockType == type && jid.equals(rule.fromBareJid);
    }

    private static BlockRule parse(String json) {
        try {
            return BlockRule.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The account's rule of that type for the contact, or null. An IM or All rule counts while the
     * contact is on the block list.
     */
    public static BlockRule findBlockRule(Context context, String jid, BlockRule.BlockType type) {
        if (type != BlockRule.BlockType.Call && !isBlocked(context, ContactUtils.getLocalPart(jid))) return null;
        for (String json : blockRules(context)) {
            BlockRule rule = parse(json);
            if (isRuleOf(rule, jid, type)) return rule;
        }
        return null;
    }

    /** Keeps the rule in place of the contact's rule of its type, or only removes that when keep is false. */
    public static void putBlockRule(Context context, BlockRule rule, boolean keep) {
        Set<String> rules = new HashSet<>();
        for (String json : blockRules(context)) {
            if (!isRuleOf(parse(json), rule.fromBareJid, rule.blockType)) rules.add(json);
        }
        if (keep) rules.add(rule.toJson().toString());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(BLOCK_RULES, rules).apply();
    }
}
