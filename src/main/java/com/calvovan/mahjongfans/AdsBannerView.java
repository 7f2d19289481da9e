/*
 * Subclass of a_2 whose constructor takes an AdsLinearLayout parent and does nothing with it.
 */
package com.calvovan.mahjongfans;

import com.google.android.gms.ads.a_2;

final class AdsBannerView extends a_2 {
	AdsBannerView(AdsLinearLayout parent)
	{
	}
}
