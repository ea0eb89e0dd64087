/*
 * Shows a single WebView and loads whatever address Global.currentWebUrl holds when the activity
 * is created. The field is read only then, so changing it later does not reload a screen that is
 * already open.
 */
package com.lannotix.toonoisylite.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;

public class WebViewActivity extends CommonActivity {

    public WebView webView ;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_web_view );

        webView = (WebView)this.findViewById( R.id.wv_Web ) ;
        // Links keep loading inside this screen.
        webView.setWebViewClient( new WebViewClient() ) ;
        webView.loadUrl( Global.currentWebUrl ) ;
    }
}
