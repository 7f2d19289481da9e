/*
 * Four seat scores, 100 each by default, read from and written to a comma-separated line.
 */
package com.calvovan.mahjongfans;

public final class Scores
{
	public int	score1	= 100;
	public int	score2	= 100;
	public int	score3	= 100;
	public int	score4	= 100;

	public static Scores parse(final String scoreString)
	{
		final Scores result = new Scores();
		result.score1 = 100;
		result.score2 = 100;
		result.score3 = 100;
		result.score4 = 100;
		// A null string, or one with fewer than four fields, leaves every score at 100.
		if(scoreString != null)
		{
			final String[] parts = scoreString.split(",", -1);
			if(parts.length >= 4)
			{
				// A bad number stops parsing but keeps the values already read: '120,x,90,90'
				// gives 120, 100, 100, 100.
				try
				{
					result.score1 = Integer.parseInt(parts[0]);
					result.score2 = Integer.parseInt(parts[1]);
					result.score3 = Integer.parseInt(parts[2]);
					result.score4 = Integer.parseInt(parts[3]);
				}
				catch(Exception e)
				{
				}
			}
		}
		return result;
	}

	public final String serialize()
	{
		// Output ends with a comma, for example '100,100,100,100,', which splits into five parts;
		// parse reads only the first four.
		return (new StringBuilder(Integer.toString(this.score1))).append(",")
			.append(Integer.toString(this.score2)).append(",").append(Integer.toString(this.score3))
			.append(",").append(Integer.toString(this.score4)).append(",").toString();
	}
}
