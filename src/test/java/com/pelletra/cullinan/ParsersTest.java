/*
 * Checks both JSON parsers on a null array, a well-formed array whose first item's fields are read
 * back, and an array with a missing or non-numeric field, which makes the whole result null.
 */
package com.pelletra.cullinan;

import com.pelletra.cullinan.model.ProvinceItem;
import com.pelletra.cullinan.model.UniversityItem;
import com.pelletra.cullinan.parser.ProvincesParser;
import com.pelletra.cullinan.parser.UniversityParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void universityParser() throws Exception {
        // Null input yields an empty list, unlike the malformed case below, which yields null.
        assertTrue(new UniversityParser().parseUniList(null).isEmpty());

        ArrayList<UniversityItem> items = new UniversityParser().parseUniList(new JSONArray(
                "[{\"Id\":11,\"Name\":\" دانشگاه تهران \",\"URL\":\"https://food.ut.example\",\"AppVersion\":\"1.0\","
                        + "\"HelpPage\":\"https://food.ut.example/help.pdf\",\"CallPage\":\"02161111111\"}]"));
        UniversityItem item = items.get(0);
        // The numeric Id 11 comes back as the string "11".
        assertEquals("11", item.getId());
        // toString gives the name with its surrounding spaces trimmed.
        assertEquals("دانشگاه تهران", item.toString());
        assertEquals("https://food.ut.example", item.getUrl());
        assertEquals("https://food.ut.example/help.pdf", item.getHelpPage());
        assertEquals("02161111111", item.getCallPage());

        // An item with only Id and Name, lacking URL and the other fields, makes the parser return
        // null for the whole list.
        assertNull(new UniversityParser().parseUniList(new JSONArray("[{\"Id\":11,\"Name\":\"بی نشانی\"}]")));
    }

    @Test
    public void provincesParser() throws Exception {
        assertTrue(new ProvincesParser().parseUniList(null).isEmpty());

        ArrayList<ProvinceItem> items = new ProvincesParser().parseUniList(new JSONArray("[{\"Id\":\"2\",\"Name\":\"اصفهان\"}]"));
        // The string Id "2" comes back as the int 2.
        assertEquals(2, items.get(0).getId());
        assertEquals("اصفهان", items.get(0).toString());

        // A non-numeric Id makes the whole result null.
        assertNull(new ProvincesParser().parseUniList(new JSONArray("[{\"Id\":\"دو\",\"Name\":\"اصفهان\"}]")));
    }
}
