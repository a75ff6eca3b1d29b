package com.vv.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class BeeladeJavaScriptInterface
{
    Context mContext;

    /** Instantiate the interface and set the context */
    public BeeladeJavaScriptInterface(Context c) {
        mContext = c;
    }

    /** Logs the data passed in from the web page */
    @JavascriptInterface
    public void trasData(String params)
    {
    	// Logged at error level with a fixed suffix so the value stands out in the log.
    	Log.e("params", new StringBuilder().append(params).append("++++++++++++++++++++++++++++").toString());
    }
}
