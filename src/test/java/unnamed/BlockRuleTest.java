/*
 * Checks that a BlockRule survives a trip through toJson and fromJson, with its type written as
 * the enum's name, and that fromJson gives null once the remarksString key is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A block rule travels as JSON between the app and the blocking service. */
@RunWith(RobolectricTestRunner.class)
public class BlockRuleTest {

    @Test
    public void ruleSurvivesJsonAndIncompleteJsonIsRejected() throws Exception {
        BlockRule rule = new BlockRule(BlockRule.BlockType.Call, "me@host", "spam@host", "busy", "night");
        JSONObject json = rule.toJson();
        assertEquals("Call", json.getString("blockType"));

        BlockRule back = BlockRule.fromJson(json);
        assertEquals(BlockRule.BlockType.Call, back.blockType);
        assertEquals("spam@host", back.toBareJid);
        assertEquals("night", back.remarks);

        // toJson wrote remarks under remarksString, so removing that key leaves the JSON
        // incomplete.
        json.remove("remarksString");
        assertNull(BlockRule.fromJson(json));
    }
}
