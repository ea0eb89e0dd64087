/*
 * Shows five image buttons that close the screen, share a fixed address, or open one of three
 * fixed addresses in the in-app web screen. onCreate makes this activity the click listener for
 * every button. onClick tells the buttons apart by comparing the clicked view with the stored
 * fields. Web addresses reach WebViewActivity through the static Global.currentWebUrl, not through
 * the intent, so openWeb has to set it before startActivity.
 */
package com.lannotix.toonoisylite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;

public class FeedbackActivity extends CommonActivity implements View.OnClickListener {

    public ImageButton  btn_Close, btn_Share, btn_Facebook, btn_Twitter, btn_Feedback ;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_feedback );

        btn_Close = (ImageButton)this.findViewById( R.id.ib_Close ) ;
        btn_Close.setOnClickListener( this ) ;

        btn_Share = (ImageButton)this.findViewById( R.id.ib_Share ) ;
        btn_Share.setOnClickListener( this ) ;

        btn_Facebook = (ImageButton)this.findViewById( R.id.ib_Facebook ) ;
        btn_Facebook.setOnClickListener( this ) ;

        btn_Twitter = (ImageButton)this.findViewById( R.id.ib_Twitter ) ;
        btn_Twitter.setOnClickListener( this ) ;

        btn_Feedback = (ImageButton)this.findViewById( R.id.ib_Feedback ) ;
        btn_Feedback.setOnClickListener( this ) ;
    }

    @Override
    public void onClick( View v ) {
        if( v == btn_Close ) {
            finish() ;
        }

        if( v == btn_Share ) {
            // Share_URL goes to the inherited shareText. ScreensTest sees it leave as a chooser
            // that wraps a send intent carrying the address as its text.
            shareText( Global.Share_URL ) ;
        }

        if( v == btn_Facebook ) {
            openWeb( Global.FACEBOOKURL ) ;
        }

        if( v == btn_Twitter ) {
            openWeb( Global.TWITTERURL ) ;
        }

        if( v == btn_Feedback ) {
            openWeb( Global.SUPPORTURL ) ;
        }
    }

    private void openWeb( String url ) {
        // WebViewActivity reads this field once, in its onCreate. A later call overwrites it only
        // for web screens created after that call.
        Global.currentWebUrl = url ;
        startActivity( new Intent( this, WebViewActivity.class ) ) ;
    }
}
