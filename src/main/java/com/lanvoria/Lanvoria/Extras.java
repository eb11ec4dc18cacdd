/*
 * Shows the extras menu. The feedback button is always shown, but the gallery, offers and
 * push-notification buttons appear only when the shared preferences file enables them. Each button
 * builds an Intent for its screen with the parent activity as context and pushes it onto the
 * enclosing Activitygroup, so this activity must run inside one.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Extras extends Activity {
    /**
     * Name of the preferences file read in onCreate; this activity only reads it and never writes
     * it.
     */
    public static final String MY_PRS_NAME = "MyPrefsFile";
    Button offers,gallary,notify,feedback;
    SharedPreferences share;
    int gallery_int,offers_int;
    String notification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras);
        gallary=(Button)findViewById(R.id.but_galary);
        offers=(Button)findViewById(R.id.but_offers);
        feedback=(Button)findViewById(R.id.but_feedback);
        notify=(Button)findViewById(R.id.but_push);
        share = getSharedPreferences(MY_PRS_NAME, Activity.MODE_PRIVATE);
        // Missing keys default to 0 and "", which hide all three optional buttons. Gallery and
        // offers are shown only for exactly 1, and notifications only for "ENABLED" in any letter
        // case.
        gallery_int = share.getInt("gallery", 0);
        offers_int = share.getInt("offers", 0);
        notification = share.getString("notification", "");

        if (gallery_int == 1) {
            gallary.setVisibility(View.VISIBLE);
        } else {
            gallary.setVisibility(View.GONE);
        }
        if (offers_int == 1) {
            offers.setVisibility(View.VISIBLE);
        } else {
            offers.setVisibility(View.GONE);
        }
        if(notification.equalsIgnoreCase("ENABLED")){
            notify.setVisibility(View.VISIBLE);
        }
        else{
            notify.setVisibility(View.GONE);
        }
        // All four handlers push under the same id "Button Activity" and set
        // FLAG_ACTIVITY_CLEAR_TOP on their Intent. The cast throws if the parent is not an
        // Activitygroup.
        gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("gallary");
                Intent j = new Intent();
                j.setClass(Extras.this.getParent(), GalleryActivity.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activitygroup) Extras.this.getParent()).push("Button Activity", j);
            }
        });
        offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent();
                j.setClass(Extras.this.getParent(), Offers.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activitygroup) Extras.this.getParent()).push("Button Activity", j);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent();
                j.setClass(Extras.this.getParent(), Feedback.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activitygroup) Extras.this.getParent()).push("Button Activity", j);
            }
        });
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = new Intent();
                j.setClass(Extras.this.getParent(), Pushnotification.class);
                j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activitygroup) Extras.this.getParent()).push("Button Activity", j);
            }
        });
    }
}
