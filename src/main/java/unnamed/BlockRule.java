/*
 * Holds one blocking rule between two bare JIDs, of type IM, Call or All, with an auto-reply and
 * remarks, and converts it to and from a JSONObject. The JSON keys differ from the field names
 * (fromBareJID, toBareJID, remarksString), and toJson writes exactly the keys fromJson requires,
 * so a rule with non-null fields reads back with the same values.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockRule {
    public enum BlockType {
        IM,
        Call,
        All
    }

    public BlockType blockType;
    public String fromBareJid, toBareJid;
    public String autoReplyMessage;
    public String remarks;

    public BlockRule() {
    }

    public static BlockRule fromJson(JSONObject obj) {
        try {
            // All five keys must be present or null is returned; a blockType string that is no
            // enum name makes valueOf throw IllegalArgumentException, which this catch does not
            // cover.
            if (obj.has("blockType") && obj.has("fromBareJID") && obj.has("toBareJID") && obj.has("autoReplyMessage") && obj.has("remarksString")) {
                return new BlockRule(
                        BlockRule.BlockType.valueOf(obj.getString("blockType")),
                        obj.getString("fromBareJID"),
                        obj.getString("toBareJID"),
                        obj.getString("autoReplyMessage"),
                        obj.getString("remarksString")
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void copyFrom(BlockRule r) {
        this.blockType = r.blockType;
        this.fromBareJid = r.fromBareJid;
        this.toBareJid = r.toBareJid;
        this.autoReplyMessage = r.autoReplyMessage;
        this.remarks = r.remarks;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("blockType", blockType.name());
            obj.put("fromBareJID", fromBareJid);
            obj.put("toBareJID", toBareJid);
            // Null auto-reply and remarks are written as empty strings so their keys still exist
            // for fromJson, whereas a null JID passed to put removes its key.
            obj.put("autoReplyMessage", autoReplyMessage != null ? autoReplyMessage : "");
            obj.put("remarksString", remarks != null ? remarks : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public BlockRule(BlockType blockType, String fromBareJid, String toBareJid, String autoReplyMessage, String remarks) {
        this.blockType = blockType;
        this.fromBareJid = fromBareJid;
        this.toBareJid = toBareJid;
        this.autoReplyMessage = autoReplyMessage;
        this.remarks = remarks;
    }
}
