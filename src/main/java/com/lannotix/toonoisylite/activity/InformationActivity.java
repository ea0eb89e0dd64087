/*
 * Shows an information screen whose five buttons all share one click handler. Close ends the
 * screen. Help and more store a page address in Global.currentWebUrl and then open
 * WebViewActivity. Contact opens an email draft filled with the app version and device details,
 * and rate opens the app's store listing. onCreate must run first, because onClick tells the
 * buttons apart by comparing the clicked view with the fields filled there.
 */
package com.lannotix.toonoisylite.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lannotix.toonoisylite.Global;
import com.lannotix.toonoisylite.R;
import com.lannotix.toonoisylite.utils.CommonActivity;

public class InformationActivity extends CommonActivity implements View.OnClickListener {

    public ImageButton  btn_Close ;
    public ImageView    btn_Help, btn_ContactUs, btn_Rate, btn_More ;

    /**
     * Holds this activity itself; only the rate branch uses it, to read the package name for the
     * store address.
     */
    private Context     context ;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_information );
        context = this ;

        btn_Close = (ImageButton)this.findViewById( R.id.ib_Close ) ;
        btn_Close.setOnClickListener( this ) ;

        btn_Help = (ImageView)this.findViewById( R.id.ib_Help ) ;
        btn_Help.setOnClickListener( this ) ;

        btn_ContactUs = (ImageView)this.findViewById( R.id.ib_ContactUs ) ;
        btn_ContactUs.setOnClickListener( this ) ;

        btn_Rate = (ImageView)this.findViewById( R.id.ib_Rate ) ;
        btn_Rate.setOnClickListener( this ) ;

        btn_More = (ImageView)this.findViewById( R.id.ib_More ) ;
        btn_More.setOnClickListener( this ) ;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.information, menu );
        return true;
    }

    @Override
    public void onClick( View v ) {
        // The checks are separate ifs rather than an else chain, but a view can equal only one of
        // the fields, so at most one branch runs per click.
        if( v == btn_Close ) {
            finish() ;
        }

        if( v == btn_Help ) {
            // The address goes into shared state before the launch; the intent itself carries no
            // URL.
            Global.currentWebUrl = Global.HELPURL ;
            Intent intent = new Intent( this, WebViewActivity.class ) ;
            startActivity( intent );
        }

        if( v == btn_ContactUs ) {
            String subject;
            // Stays a bare heading if the version lookup fails, so the body then has no device
            // lines.
            String emailBody = "Device Info:\n" ;

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // Example: versionName 2.1 and versionCode 14 give a subject ending in Ver 2.1(14)
                // Support Request.
                subject = "Too Noisy Starter for Android Ver "+pInfo.versionName+ "("+ pInfo.versionCode +") Support Request" ;

                emailBody = "Device Info:\n\n" ;
                emailBody += " OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")" ;
                emailBody += "\n OS API Level: " + Build.VERSION.SDK_INT ;
                emailBody += "\n Device: " + Build.DEVICE ;
                emailBody += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")" ;

            } catch( PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
                // Fallback subject without version numbers; the email draft is still offered.
                subject = "Too Noisy Starter for Android Support Request";
            }

            // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email
            // addresses. Subject and body are each percent-encoded so that spaces and line breaks
            // survive inside the query.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" +
                    Uri.encode("support@appmaker.example") + // Email address goes here
                    "?subject=" + Uri.encode(subject) +                    // Subject text goes here
                    "&body=" + Uri.encode("Hi \n \n Please describe your issue in as much detail as possible here.\n\n\n" + emailBody))); // Email body text goes here

            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app can take the intent, the click does nothing instead of throwing
            // ActivityNotFoundException.
            if( emailIntent.resolveActivity( getPackageManager() ) != null ) {
                startActivity( emailIntent );
            }
        }

        if( v == btn_Rate ) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName() ) ;
            Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri ) ;

            try {
                startActivity( goToMarket ) ;
            }
            catch( ActivityNotFoundException e ) {
                // With no app for the market scheme, startActivity throws, and the same listing is
                // opened as a web page instead.
                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()) ) ) ;
            }
        }

        if( v == btn_More ) {
            Global.currentWebUrl = Global.MOREURL ;
            Intent intent = new Intent( this, WebViewActivity.class ) ;
            startActivity( intent ) ;
        }

    }
}
