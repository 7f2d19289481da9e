/*
 * Static bilingual text for the game's labels: each method returns Chinese or English text
 * depending on the shared chinese flag. The home screen and the language listener set that flag
 * from the saved settings, while isChineseLocale picks the starting language for a new Settings.
 */
package com.calvovan.mahjongfans;

import java.util.Locale;

public final class Labels
{
	/**
	 * Read on every call, so switching it changes what later calls return. Text already placed on
	 * views stays until it is set again, as HomeActivity.updateLabels does. It is true until
	 * something assigns it.
	 */
	public static boolean chinese = true;
	public static String mediumLabel()
	{
		if(chinese)
			return "中";
		else
			return "Medium";
	}
	public static String difficultLabel()
	{
		if(chinese)
			return "高";
		else
			return "Difficult";
	}
	/**
	 * Uppercases the default locale's three-letter language code and looks for CHI, ZHO, JPN or
	 * KOR, so Japanese and Korean devices also start in Chinese. Example: 'zho' becomes 'ZHO' and
	 * matches, while 'eng' does not. If getISO3Language throws, as it does when no three-letter
	 * code exists, the result is false.
	 */
	public static boolean isChineseLocale()
	{
		boolean result = false;
		try
		{
			final String language = Locale.getDefault().getISO3Language();
			if(language != null)
			{
				final String upperCode = language.toUpperCase();
				result = upperCode.contains("CHI") || upperCode.contains("ZHO") || upperCode.contains("JPN")
					|| upperCode.contains("KOR");
			}
		}
		catch(Exception e)
		{
		}
		return result;
	}
	public static String eastLabel()
	{
		if(chinese)
			return "东";
		else
			return "East";
	}
	public static String southLabel()
	{
		if(chinese)
			return "南";
		else
			return "South";
	}
	public static String westLabel()
	{
		if(chinese)
			return "西";
		else
			return "West";
	}
	public static String northLabel()
	{
		if(chinese)
			return "北";
		else
			return "North";
	}
	public static String animationLabel()
	{
		if(chinese)
			return "声音/速度/弹出框";
		else
			return "Animation";
	}
	public static String showPickupLabel()
	{
		if(chinese)
			return "显示吃/碰按钮";
		else
			return "Show pick-up button";
	}
	public static String quickAnimationLabel()
	{
		if(chinese)
			return "快速动画";
		else
			return "Quick animation";
	}
	public static String audioOffLabel()
	{
		if(chinese)
			return "关闭提示音";
		else
			return "Audio off";
	}
	public static String settingLabel()
	{
		if(chinese)
			return "设置";
		else
			return "Setting";
	}
	public static String pairSettingLabel()
	{
		if(chinese)
			return "将牌设置";
		else
			return "Pair(Eyes) Setting";
	}
	public static String onlyTwoFiveEightLabel()
	{
		if(chinese)
			return "2，5，8为将";
		else
			return "Only 2/5/8 tile";
	}
	public static String onlyHonorLabel()
	{
		if(chinese)
			return "风为将";
		else
			return "Only Honor(Feng)";
	}
	public static String anyPairLabel()
	{
		if(chinese)
			return "不限";
		else
			return "Any";
	}
	public static String chowPongSettingLabel()
	{
		if(chinese)
			return "吃/碰设置";
		else
			return "Chow/Pong Setting";
	}
	public static String noChowPongLabel()
	{
		if(chinese)
			return "不可吃碰";
		else
			return "No Chow/Pong";
	}
	public static String canPongNoChowLabel()
	{
		if(chinese)
			return "可碰不可吃";
		else
			return "Can Pong, no Chow";
	}
	/**
	 * The Chinese text is the same as in anyPairLabel and anyWinLabel, while the English text
	 * differs.
	 */
	public static String canPongChowLabel()
	{
		if(chinese)
			return "不限";
		else
			return "Can Pong/Chow";
	}
	public static String winSettingLabel()
	{
		if(chinese)
			return "和牌设置";
		else
			return "Win(Hu) Setting";
	}
	public static String onlySelfDrawLabel()
	{
		if(chinese)
			return "仅自摸和";
		else
			return "Only by own draw";
	}
	public static String anyWinLabel()
	{
		if(chinese)
			return "不限";
		else
			return "Any";
	}
	public static String themesLabel()
	{
		if(chinese)
			return "显示风格";
		else
			return "Themes";
	}
	public static String normalWhiteLabel()
	{
		if(chinese)
			return "普通(白色)";
		else
			return "Normal (white)";
	}
	public static String brightLabel()
	{
		if(chinese)
			return "明黄";
		else
			return "Bright";
	}
	public static String grayNightLabel()
	{
		if(chinese)
			return "灰(夜间模式)";
		else
			return "Gray (night mode)";
	}
	public static String levelLabel()
	{
		if(chinese)
			return "难度";
		else
			return "Level";
	}
}
