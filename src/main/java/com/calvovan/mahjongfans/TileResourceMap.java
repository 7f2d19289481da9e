/*
 * Maps integer keys to drawable resource IDs. TileSprite.loadAllBitmaps decodes every entry and
 * caches the bitmap under the same key, so these keys are the resourceKey values a TileSprite can
 * show. A key not listed here, such as 10, gets no cached bitmap, and such a sprite draws only its
 * face. Being a SparseIntArray, get on a missing key returns 0.
 */
package com.calvovan.mahjongfans;

import android.util.SparseIntArray;

final class TileResourceMap extends SparseIntArray
{
	TileResourceMap()
	{
		// Three runs of nine keys, 1 to 9, 21 to 29 and 41 to 49, each run starting 20 above the
		// one before.
		put(1, R.drawable.ms_101030_a2_l2m1_theme_a2);
		put(2, R.drawable.ms_101030_a2_l2m2_theme_a2);
		put(3, R.drawable.ms_101030_a2_l2m3_theme_a2);
		put(4, R.drawable.ms_101030_a2_l2m4_theme_a2);
		put(5, R.drawable.ms_101030_a2_l2m5_theme_a2);
		put(6, R.drawable.ms_101030_a2_l2m6_theme_a2);
		put(7, R.drawable.ms_101030_a2_l2m7_theme_a2);
		put(8, R.drawable.ms_101030_a2_l2m8_theme_a2);
		put(9, R.drawable.ms_101030_a2_l2m9_theme_a2);
		
		put(21, R.drawable.ms_101030_a2_l2s1_theme_a2);
		put(22, R.drawable.ms_101030_a2_l2s2_theme_a2);
		put(23, R.drawable.ms_101030_a2_l2s3_theme_a2);
		put(24, R.drawable.ms_101030_a2_l2s4_theme_a2);
		put(25, R.drawable.ms_101030_a2_l2s5_theme_a2);
		put(26, R.drawable.ms_101030_a2_l2s6_theme_a2);
		put(27, R.drawable.ms_101030_a2_l2s7_theme_a2);
		put(28, R.drawable.ms_101030_a2_l2s8_theme_a2);
		put(29, R.drawable.ms_101030_a2_l2s9_theme_a2);
		
		put(41, R.drawable.ms_101030_a2_l2t1_theme_a2);
		put(42, R.drawable.ms_101030_a2_l2t2_theme_a2);
		put(43, R.drawable.ms_101030_a2_l2t3_theme_a2);
		put(44, R.drawable.ms_101030_a2_l2t4_theme_a2);
		put(45, R.drawable.ms_101030_a2_l2t5_theme_a2);
		put(46, R.drawable.ms_101030_a2_l2t6_theme_a2);
		put(47, R.drawable.ms_101030_a2_l2t7_theme_a2);
		put(48, R.drawable.ms_101030_a2_l2t8_theme_a2);
		put(49, R.drawable.ms_101030_a2_l2t9_theme_a2);
		
		// Single key standing apart from the runs.
		put(4444, R.drawable.ms_101030_a2_l2s1yj_theme_a2);
		
		// Seven keys from 101 to 161 in steps of 10.
		put(101, R.drawable.ms_101030_a2_l2dr_theme_a2);
		put(111, R.drawable.ms_101030_a2_l2ws_theme_a2);
		put(121, R.drawable.ms_101030_a2_l2wn_theme_a2);
		put(131, R.drawable.ms_101030_a2_l2de_theme_a2);
		put(141, R.drawable.ms_101030_a2_l2lc_theme_a2);
		put(151, R.drawable.ms_101030_a2_l2wh_theme_a2);
		put(161, R.drawable.ms_101030_a2_l2wc_theme_a2);
		
		// Keys 6666 to 6669 and 7000 to 7001 map to drawables outside the tile theme set.
		put(6666, R.drawable.ms_c_pyj);
		put(6667, R.drawable.ms_c_dongyj);
		put(6668, R.drawable.ms_c_csyj);
		put(6669, R.drawable.ms_c_jdyj);
		put(7000, R.drawable.panel_normal);
		put(7001, R.drawable.panel_vertical);
	}
}
