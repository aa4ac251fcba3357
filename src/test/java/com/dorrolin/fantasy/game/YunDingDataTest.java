/*
 * Checks YunDingData through what YundingKeyData records. It covers channel numbers mapped to
 * channel ids, role info updated before each event, and no update when role info won't parse.
 * reset clears YundingKeyData's static fields before each test, since they outlive it.
 */
package com.dorrolin.fantasy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yunding.analysis.sdk.YundingKeyData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class YunDingDataTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset()
    {
        YundingKeyData.userInfo = null;
        YundingKeyData.events.clear();
    }

    /**
     * A full role map where only roleLevel varies; firstCurrency, 3000000000, is above the int
     * maximum 2147483647, so it must reach updateUserInfo as a long.
     */
    private static Map<String, String> role(String level)
    {
        Map<String, String> info = new HashMap<>();
        info.put("userid", "u1");
        info.put("roleID", "r1");
        info.put("roleName", "hero");
        info.put("roleLevel", level);
        info.put("vipLevel", "2");
        info.put("vipExp", "30");
        info.put("zoneID", "s9");
        info.put("firstCurrency", "3000000000");
        info.put("fightpower", "1200");
        return info;
    }

    @Test
    public void initMapsTheChannelIdAndLogsTheMappedChannel()
    {
        YunDingData.YunDingInitSDk(context, 7, "key", 4);
        assertEquals("10000891", YunDingData.YunDingGetChannel());
        String log = ShadowLog.getLogsForTag("YunDingData").get(0).msg;
        assertTrue(log, log.endsWith("10000891"));

        // A second init replaces the channel: 3 maps to "10000905" where 4 gave "10000891".
        YunDingData.YunDingInitSDk(context, 7, "key", 3);
        assertEquals("10000905", YunDingData.YunDingGetChannel());
    }

    @Test
    public void roleInfoIsSentBeforeEachEvent()
    {
        // loginGame, createRole and onlogout become login, reg and logout. Each event carries that
        // call's own level, 5, 6 then 7, so the info is updated before the event is recorded.
        YunDingData.YunDingUpdateUserInfo(context, "loginGame", role("5"));
        YunDingData.YunDingUpdateUserInfo(context, "createRole", role("6"));
        YunDingData.YunDingUpdateUserInfo(context, "onlogout", role("7"));

        assertEquals(Arrays.asList(
                "login u1 r1 hero 5 2 30 s9 3000000000 1200",
                "reg u1 r1 hero 6 2 30 s9 3000000000 1200",
                "logout u1 r1 hero 7 2 30 s9 3000000000 1200"), YundingKeyData.events);
    }

    @Test
    public void badOrEmptyRoleInfoSendsNoUpdate()
    {
        // "five" won't parse as a level, so updateUserInfo is never called and userInfo stays
        // null.
        YunDingData.YunDingUpdateUserInfo(context, "upgradeLevel", role("five"));
        assertNull(YundingKeyData.userInfo);

        // An empty map still sends the login event but sets no user info, so the event carries
        // "null".
        YunDingData.YunDingUpdateUserInfo(context, "loginGame", Collections.emptyMap());
        assertEquals(Arrays.asList("login null"), YundingKeyData.events);
    }
}
