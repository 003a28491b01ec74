/*
 * Checks how IFAnalytics turns its three sendEvent forms into Umeng calls, read back from the
 * MobclickAgent stub's log after setUp starts a session. An empty action drops the label, the
 * three-string form ignores its third argument, and the map form joins category and action with an
 * underscore.
 */
package com.garlavel.libmediation.analytics;

import static com.garlavel.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class IFAnalyticsTest {

    private final HashMap<String, String> map = new HashMap<String, String>();
    private IFAnalytics analytics;

    @Before
    public void setUp() throws Exception {
        reset();
        analytics = IFAnalytics.getInstance();
        analytics.startSession(app());
        map.put("level", "3");
    }

    @Test
    public void sendsEventsInAllThreeForms() {
        analytics.sendEvent("Shop", "");
        analytics.sendEvent("Shop", "open", "unused");
        analytics.sendEvent("Shop", "buy", map);
        assertEquals("onEvent Shop\nonEvent Shop label=open\nonEvent Shop_buy map={level=3}\n", logs("MobclickAgent"));
    }

    @Test
    public void mapFormNamesEmptyCategoryAndActionAndSessionEvents() {
        // An empty category with a null action gives the id Default_null_action. The Session
        // category with pause also sends onPause before its event.
        analytics.sendEvent("", null, map);
        analytics.sendEvent("Session", "pause", map);
        assertEquals("onEvent Default_null_action map={level=3}\nonPause\nonEvent Session_pause map={level=3}\n",
                logs("MobclickAgent"));
    }
}
