/*
 * Checks the data rules the framework's screens rely on. HBJSONTokener turns JSON text into nested
 * maps and lists that keep key order. HBJSONParser.parseData returns element lists and collects
 * one field across data rows. CommonUtils merges a result's settings into its first row, looks up
 * keys across rows, and reads booleans. ConfigTags name sets and enum ordinals are checked, along
 * with StringUtils.split.
 */
package com.renmetra.lib.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.parsing.HBJSONTokener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The data rules the screens rest on: JSON tree, merged API results, names looked up by the code. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkDataRulesTest {

    /**
     * A result shaped like a local API reply: two rows under "data" and a "settings" object
     * holding success, message and a list of field names.
     */
    private static final String LOCAL_API_RESULT = "{\"data\":[{\"l_code\":\"EN\",\"l_language1\":\"English\"},"
            + "{\"l_code\":\"FR\",\"l_language1\":\"Fran\\u00e7ais\"}],"
            + "\"settings\":{\"success\":\"1\",\"message\":\"ok\",\"fields\":[\"l_code\",\"l_language1\"]}}";

    @Test
    public void jsonTextBecomesOrderedTreeOfMapsAndLists() throws Exception {
        // Key order must come back as written (b, a, big), not sorted. 1 fits in an int and stays
        // an Integer, while 12345678901 exceeds the int range and comes back as a Long. The
        // escaped quote is decoded, and the empty array becomes an empty list.
        Object tree = new HBJSONTokener("{\"b\":1,\"a\":{\"list\":[true,null,2.5,\"x\\\"y\",[]]},"
                + "\"big\":12345678901}").getParsedObject();
        Map<?, ?> root = (Map<?, ?>) tree;
        assertEquals(Arrays.asList("b", "a", "big"), new ArrayList<Object>(root.keySet()));
        assertEquals(1, root.get("b"));
        assertEquals(12345678901L, root.get("big"));
        List<?> list = (List<?>) ((Map<?, ?>) root.get("a")).get("list");
        assertEquals(Arrays.asList(true, null, 2.5, "x\"y", new ArrayList<Object>()), list);

        HBJSONParser parser = new HBJSONParser();
        // An object yields a one-element list and an array yields its three elements. Malformed
        // text yields an empty list rather than an exception.
        assertEquals(1, parser.parseData("{\"k\":\"v\"}").size());
        assertEquals(3, parser.parseData("[1,2,3]").size());
        assertTrue(parser.parseData("{broken").isEmpty());
        // With a key argument, the parser collects that field from each data row in order, giving
        // EN and then FR.
        assertEquals(Arrays.asList("EN", "FR"), parser.parseData(LOCAL_API_RESULT, "l_code"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mergedLocalApiResultCarriesSettingsOnFirstRow() {
        CommonUtils utils = new CommonUtils();
        // The two data rows come back. The settings fields are copied into the first row only, so
        // the second row has no "success".
        ArrayList<Object> merged = utils.mergeSettingsData(new HBJSONParser().parseData(LOCAL_API_RESULT));
        assertEquals(2, merged.size());
        Map<String, Object> first = (Map<String, Object>) merged.get(0);
        assertEquals("EN", first.get("l_code"));
        assertEquals("1", first.get("success"));
        assertFalse(((Map<String, Object>) merged.get(1)).containsKey("success"));

        // The lookup returns the first match across rows, "English" from row 0. Settings keys are
        // found because they sit on the first row, and an absent key gives the marker string
        // instead of null.
        assertEquals("English", CommonUtils.getChildMapData(merged, "l_language1"));
        assertEquals("1", CommonUtils.getChildMapData(merged, "success"));
        assertEquals("###KEY_NOTFOUND###", CommonUtils.getChildMapData(merged, "nothing"));
        // The typed lookup returns null when the found value is not of the requested class ("EN"
        // is a String), and returns the value when it is, as with the fields list.
        assertNull(utils.getChildMapData(merged, "l_code", ArrayList.class));
        assertEquals(Arrays.asList("l_code", "l_language1"), utils.getChildMapData(merged, "fields", ArrayList.class));

        LinkedHashMap<String, Object> settings = CommonUtils.getSettingsData(merged);
        assertEquals(Arrays.asList("success", "message", "fields"), new ArrayList<Object>(settings.keySet()));

        LinkedHashMap<String, Object> extra = new LinkedHashMap<String, Object>();
        extra.put("success", "0");
        // The extra map's "success" of "0" lands on the first row of the result. The check on the
        // next line shows the input's first map still holds "1", so the merge works on copies.
        ArrayList<Object> withError = CommonUtils.mergeData(merged, extra);
        assertEquals("0", ((Map<String, Object>) withError.get(0)).get("success"));
        assertEquals("1", first.get("success"));
    }

    @Test
    public void namesTheCodeLooksUp() {
        // names as the code passes them: ActionHandler's event with "::" made "_", CITScreen's panel animation
        assertTrue(ConfigTags.ThirdPartyDataSourceType.isContains("fb_get_user_details"));
        // Matching is by exact name: "FB_UNKNOWN" is not in the set.
        assertFalse(ConfigTags.ThirdPartyDataSourceType.isContains("FB_UNKNOWN"));
        assertTrue(ConfigTags.SLIDE_PANEL_ANIMATIONS.isContains("parallax"));
        assertTrue(ConfigTags.BOOLEAN_VALUES.isContains("YES"));
        // attribute defaults read by ordinal: HBButton 1, HBViewPager hbDataSourceType 1 - 1 and animationType 8
        assertEquals(ConfigTags.ButtonType.SYSTEM, ConfigTags.ButtonType.values()[1]);
        assertEquals(ConfigTags.SOURCE_TYPE.RESPONSE, ConfigTags.SOURCE_TYPE.values()[0]);
        assertEquals(ConfigTags.HBVIEWPAGER_ANIMATIONS.DEFAULT, ConfigTags.HBVIEWPAGER_ANIMATIONS.values()[8]);

        // "YES" and "1" count as true, while an unresolved placeholder and null both count as
        // false.
        assertTrue(CommonUtils.getBooleanValue("YES"));
        assertTrue(CommonUtils.getBooleanValue("1"));
        assertFalse(CommonUtils.getBooleanValue("#FCM_ENABLE#"));
        assertFalse(CommonUtils.getBooleanValue(null));
        // The separator is the first argument. A trailing separator with the flag true gives one
        // element, and two separators in a row give an empty element between "a" and "b".
        assertEquals(Arrays.asList("img1"), Arrays.asList(StringUtils.split("|||", "img1|||", true)));
        assertEquals(Arrays.asList("a", "", "b"), Arrays.asList(StringUtils.split("|||", "a||||||b")));
    }
}
