/*
 * Game options stored as one comma-separated line. parse turns saved text into a Settings,
 * replacing out-of-range values with defaults. serialize writes the fields back in the order the
 * class comment lists. Fields after the fourth are optional, so a shorter line still loads with
 * defaults for the rest.
 */
package com.calvovan.mahjongfans;

/**
 * Comma-separated in this order: pairRule, chowPongRule, selfDrawOnly, chinese, soundOn,
 * quickAnimation, pickupButtonShown, theme, level.
 */
public final class Settings
{
	public boolean	chinese			= true;
	public boolean	soundOn	= false;
	public boolean	pickupButtonShown	= true;
	public int	theme		= 1;
	public int	level		= 1;
	public boolean	quickAnimation		= true;
	public int	pairRule	= 0;
	public int	chowPongRule	= 0;
	public int	selfDrawOnly	= 0;
	
	public Settings()
	{
		// A new or unreadable config starts in Chinese only when the device locale passes
		// isChineseLocale.
		chinese = Labels.isChineseLocale();
		this.theme = 1;
	}

	/**
	 * A null string, or a bad integer in the first three fields, throws and is caught; parse then
	 * returns fresh defaults and discards values already parsed. An out-of-range rule such as
	 * pairRule 5 becomes 0.
	 */
	public static Settings parse(final String settingsString)
	{
		final Settings result = new Settings();
		try
		{
			final String[] parts = settingsString.split(",", -1);
			result.pairRule = Integer.parseInt(parts[0]);
			if((result.pairRule != 1) && (result.pairRule != 2) && (result.pairRule != 0))
				result.pairRule = 0;
			result.chowPongRule = Integer.parseInt(parts[1]);
			if((result.chowPongRule != 1) && (result.chowPongRule != 2) && (result.chowPongRule != 0))
				result.chowPongRule = 0;
			result.selfDrawOnly = Integer.parseInt(parts[2]);
			if((result.selfDrawOnly != 1) && (result.selfDrawOnly != 0))
				result.selfDrawOnly = 0;
			// parseBoolean gives false for any text other than 'true' in any case, so a garbled
			// language field means English.
			result.chinese = Boolean.parseBoolean(parts[3]);
			if(parts.length > 4)
			{
				result.soundOn = Boolean.parseBoolean(parts[4]);
				if(parts.length > 5)
					result.quickAnimation = Boolean.parseBoolean(parts[5]);
				if(parts.length > 6)
					result.pickupButtonShown =  Boolean.parseBoolean(parts[6]);
				if(parts.length > 7)
				{
					try
					{
						result.theme = Integer.parseInt(parts[7]);
					}
					catch(Exception e)
					{
						result.theme = 1;
					}
					// Theme must be 0 to 3 and level 1 to 2; anything else becomes 1.
					if((result.theme < 0) || (result.theme > 3))
						result.theme = 1;
				}
				if(parts.length > 8)
				{
					try
					{
						result.level = Integer.parseInt(parts[8]);
					}
					catch(Exception e)
					{
						result.level = 1;
					}
					if((result.level <= 0) || (result.level > 2))
						result.level = 1;
				}
			}
		}
		catch(Exception e)
		{
			return new Settings();
		}
		return result;
	}

	/**
	 * Defaults serialize as '0,0,0,true,false,true,true,1,1,' when the locale passes
	 * isChineseLocale. The trailing comma yields an empty tenth part that parse never reads.
	 */
	public final String serialize()
	{
		return (new StringBuilder(Integer.toString(this.pairRule))).append(",")
			.append(Integer.toString(this.chowPongRule)).append(",").append(Integer.toString(this.selfDrawOnly))
			.append(",")
			.append(Boolean.toString(this.chinese)).append(",").append(Boolean.toString(this.soundOn))
			.append(",").append(Boolean.toString(this.quickAnimation))
			.append(",").append(Boolean.toString(this.pickupButtonShown)).append(",").append(Integer.toString(this.theme))
			.append(",").append(Integer.toString(this.level)).append(",").toString();
	}
}
