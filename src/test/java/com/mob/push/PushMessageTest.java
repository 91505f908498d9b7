/*
 * Checks how PushMessage.parse reads a push payload: the defaults a near-empty content gets,
 * values taken from the nested content and extras JSON, and the two inputs for which parse returns
 * null.
 */
package com.mob.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mob.AdPushSdk;

import org.junit.Test;

import support.AppTest;

public class PushMessageTest extends AppTest {
    @Test
    public void parseDefaultsAndPercent() {
        // Content is an empty object and extras is plain text, not an object, so each asserted
        // field shows its default; workId comes from the second argument.
        PushMessage m = PushMessage.parse("{\"content\":\"{}\",\"uniqueId\":7,\"extras\":\"x\"}", "w0");
        assertEquals("w0", m.workId);
        assertEquals(1, m.appNameShowType);
        assertEquals(0, m.adForm);
        assertEquals(0, m.uniqueId); // a small number is not a Long
        assertEquals(0, m.serverSysTime);
        assertEquals("", m.title);
        assertEquals("", m.showHook);
        assertEquals(1f, m.percent, 0);

        String key = AdPushSdk.getAppKey();
        // Two entries carry this app's key, with 10 and then 40, and one carries another key with
        // 90; the expected percent 0.4 is the later matching entry, 40 / 100.
        String percents = "[{\\\"appkey\\\":\\\"" + key + "\\\",\\\"percent\\\":10},{\\\"appkey\\\":\\\"other\\\",\\\"percent\\\":90},"
                + "{\\\"appkey\\\":\\\"" + key + "\\\",\\\"percent\\\":40}]";
        // uniqueId 12345678901 is past int range, so it is read as a long and kept, unlike 7
        // above; server_sys_time arrives as the text 99 and is read as a number.
        m = PushMessage.parse("{\"uniqueId\":12345678901,\"content\":\"{\\\"adForm\\\":3,\\\"appNameShowType\\\":2,"
                + "\\\"title\\\":\\\"t\\\"}\",\"extras\":{\"server_sys_time\":\"99\",\"percent_config\":\"" + percents + "\"}}", "w1");
        assertEquals(12345678901L, m.uniqueId);
        assertEquals(99, m.serverSysTime);
        assertEquals(0.4f, m.percent, 0); // the last entry for this app key
        assertEquals(3, m.adForm);
        assertEquals(2, m.appNameShowType);
        assertEquals("t", m.title);

        assertNull(PushMessage.parse("{\"extras\":{}}", "w2")); // no content
        assertNull(PushMessage.parse("{\"content\":\"{}\",\"extras\":{\"percent_config\":\"[{\\\"appkey\\\":\\\""
                + key + "\\\",\\\"percent\\\":\\\"40\\\"}]\"}}", "w3")); // percent not a number
    }
}
