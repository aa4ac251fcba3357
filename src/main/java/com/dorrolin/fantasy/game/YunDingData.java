/*
 * Wraps the YundingKeyData analytics SDK in static helpers that keep no state beyond the log tag.
 * YunDingInitSDk turns an integer channel ID into a channel code string and passes it, with the
 * game ID and key, to InitSDK. YunDingUpdateUserInfo first pushes role data through
 * YunDingSetUserInfo, which parses the numeric fields and forwards them. It then fires the
 * role-creation, login or logout event that matches operateType. The other methods forward single
 * events or read the channel back from the SDK.
 */
package com.dorrolin.fantasy.game;

import android.content.Context;
import android.util.Log;

import com.yunding.analysis.sdk.YundingKeyData;

import java.util.Map;

public class YunDingData
{

	private static String TAG = "YunDingData";

	/**
	 * 初始化云鼎
	 * 
	 * @param context
	 */
	public static void YunDingInitSDk(Context context, int gameId,
			String gamekey, int channelID)
	{
		// This default is kept for any channelID that has no case below, including zero and
		// negative values. The log line runs after the switch, so it prints the channel the SDK gets.
		String gameChannel = "10000905";
		// Each listed case only swaps in another code; for example channelID 4 yields "10000891",
		// while 6 matches no case and keeps the default.
		switch (channelID)
		{
			case 4:
				gameChannel = "10000891";
				break;

			case 5:
				gameChannel = "10002003";
				break;

			case 9:
				gameChannel = "10000900";
				break;

			case 10:
				gameChannel = "10000889";
				break;

			case 12:
				gameChannel = "10000027";
				break;

			case 14:
				gameChannel = "10000890";
				break;

			case 15:
				gameChannel = "10000904";
				break;

			case 16:
				gameChannel = "10000897";
				break;

			case 17:
				gameChannel = "10000901";
				break;

			case 22:
				gameChannel = "10000906";
				break;

			case 23:
				gameChannel = "10000089";
				break;

			case 24:
				gameChannel = "10000902";
				break;

			case 26:
				gameChannel = "10000893";
				break;

			case 27:
				gameChannel = "10000802";
				break;

			case 28:
				gameChannel = "10000071";
				break;

			case 29:
				gameChannel = "10000894";
				break;

			case 32:
				gameChannel = "10000896";
				break;

			case 33:
				gameChannel = "10002002";
				break;

			case 43:
				gameChannel = "10000908";
				break;

			case 63:
				gameChannel = "10000777";
				break;

			case 70:
				gameChannel = "10000895";
				break;

			case 114:
				gameChannel = "10002234";
				break;

			case 131:
				gameChannel = "10002232";
				break;

			case 140:
				gameChannel = "10002233";
				break;

			case 159:
				gameChannel = "10000919";
				break;

			case 180:
				gameChannel = "10000064";
				break;

			case 200:
				gameChannel = "10002223";
				break;

			case 418:
				gameChannel = "10002240";
				break;

			case 445:
				gameChannel = "10000082";
				break;

			case 559:
				gameChannel = "10002008";
				break;

			case 639:
				gameChannel = "10002239";
				break;

			case 725:
				gameChannel = "10002268";
				break;

			case 735:
				gameChannel = "10002252";
				break;

			case 11111:
				gameChannel = "10002255";
				break;
		}
		Log.e(TAG, "InitYunDingKeyData" + gameId + "    "
				+ gameChannel);
		// The SDK receives the mapped string, not the integer channelID the caller passed.
		YundingKeyData.InitSDK(context, gameId, gamekey, gameChannel);
	}

	/**
	 * 更新角色信息
	 * 
	 * @param dataMap
	 */
	public static void YunDingUpdateUserInfo(Context context, String operateType, Map<String,String> dataMap)
	{
		// User info is pushed before any event, and for every operateType; an empty map skips the
		// push but the matching event below still fires. A null operateType throws at the first
		// equals, after the push has already run.
		YunDingSetUserInfo(dataMap);


		// Matching is exact and case-sensitive. The four strings differ, so at most one event
		// fires, and any other value only updates the user info.
		if(operateType.equals("createRole"))
			YunDingUseRegEvent(context);
		if(operateType.equals("loginGame"))
			YunDingUserLoginEvent(context);
		if(operateType.equals("onlogout"))
			YunDingUserLogoutEvent(context);
		if(operateType.equals("upgradeLevel")){

		}

	}

	public static void YunDingSetUserInfo(Map<String,String> info)
	{
		if (info.size() == 0)
			return;
		// Key spelling matters: "userid" is all lower case while "roleID" and "zoneID" are not,
		// and an absent key gives null.
		String userid = info.get("userid");
		String roleid = info.get("roleID");
		String rolename = info.get("roleName");
		String rolelevel = info.get("roleLevel");
		String viplevel = info.get("vipLevel");
		String vipexp = info.get("vipExp");
		String serverid = info.get("zoneID");
		String firstCurrency = info.get("firstCurrency");
		String power = info.get("fightpower");

		try
		{
			// All five numbers are parsed before any log or SDK call. A single null or non-numeric
			// value, such as roleLevel "12a", throws NumberFormatException and drops the whole
			// update. Levels and VIP experience must fit an int, so "3000000000" fails there,
			// while currency and power accept long values.
			int int_rolelevel = Integer.parseInt(rolelevel);
			int int_viplevel = Integer.parseInt(viplevel);
			int int_vipexp = Integer.parseInt(vipexp);
			long long_firstmoney = Long.parseLong(firstCurrency);
			long long_power = Long.parseLong(power);


			Log.e(TAG, "YunDingSetUserInfo userid:" + userid);
			Log.e(TAG, "YunDingSetUserInfo roleid:" + roleid);
			Log.e(TAG, "YunDingSetUserInfo rolename:" + rolename);
			Log.e(TAG, "YunDingSetUserInfo rolelevel:" + rolelevel);
			Log.e(TAG, "YunDingSetUserInfo viplevel:" + viplevel);
			Log.e(TAG, "YunDingSetUserInfo vipexp:" + vipexp);
			Log.e(TAG, "YunDingSetUserInfo serverid:" + serverid);
			Log.e(TAG, "YunDingSetUserInfo firstCurrency:" + firstCurrency);
			Log.e(TAG, "YunDingSetUserInfo power:" + power);

            // The zoneID value goes into the server ID position; userid, roleID and roleName pass
            // through unparsed and may be null.
            YundingKeyData.updateUserInfo(userid, roleid, rolename, int_rolelevel,
                    int_viplevel, int_vipexp, serverid, long_firstmoney,
                    long_power);

		} catch (Exception e)
		{
			// Failures are only printed; the caller gets no signal that the SDK was not updated.
			e.printStackTrace();
		}
	}

	/**
	 * 新增角色
	 * 
	 */
	public static void YunDingUseRegEvent(Context context)
	{
		Log.e(TAG, "YunDingUseRegEvent");
		YundingKeyData.useRegEvent(context);
	}

	/**
	 * 用户登入
	 * 
	 */
	public static void YunDingUserLoginEvent(Context context)
	{
		Log.e(TAG, "YunDingUserLoginEvent");
		YundingKeyData.userLoginEvent(context);
	}

	/**
	 * 用户登出
	 * 
	 */
	public static void YunDingUserLogoutEvent(Context context)
	{
		Log.e(TAG, "YunDingUserLogoutEvent");
		YundingKeyData.userLogoutEvent(context);
	}

	/**
	 * 获取渠道号
     */
	public static String YunDingGetChannel()
	{
		Log.e(TAG, "YunDingGetChannel");
		// No copy of the channel chosen in YunDingInitSDk is kept here, so the value comes from
		// the SDK.
		return YundingKeyData.getChannel();
	}

}
