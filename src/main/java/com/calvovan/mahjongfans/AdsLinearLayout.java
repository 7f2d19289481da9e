/*
 * LinearLayout that, from each of its three constructors, empties itself and adds a single view
 * from the Google Mobile Ads package. That view is passed a string, a value from the same package,
 * a request built by that package and an AdsBannerView made from this layout. Any exception during
 * setup is caught and logged at debug level, so constructing the layout does not fail.
 */
package com.calvovan.mahjongfans;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;

public class AdsLinearLayout extends LinearLayout
{

	public AdsLinearLayout(Context context)
	{
		super(context);
		init();
	}
	
	public AdsLinearLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public AdsLinearLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		try
        {
    		com.google.android.gms.ads.e aView = new com.google.android.gms.ads.e(getContext());
    		aView.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    		aView.a(com.google.android.gms.ads.d.a);
            b_2 adRequest = new c_2().a();
    		this.removeAllViews();
            this.addView(aView);
        	// 0 is a fully transparent colour, so whatever lies behind the added view shows
        	// through.
        	aView.setBackgroundColor(0);
    		aView.a(adRequest);
    		aView.a(new AdsBannerView(this));
        }
        catch(Exception e)
        {
            if(e.getMessage() != null)
            {
                Log.d("AdsLinearLayout InitAds", e.getMessage());
            }
        }
	}

}
