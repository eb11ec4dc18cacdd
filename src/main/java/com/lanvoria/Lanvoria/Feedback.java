/*
 * Collects a customer review made of three rated spinners for value, speed and quality, plus a
 * name and free-text comments. Each spinner listener turns its position into a score string. The
 * submit handler checks the name and then calls retrofit, which sends all fields together with the
 * date formatted in onCreate. The Retrofit callback hides the progress dialog and clears the form
 * when the outcome is "success". onStart and onStop maintain a static flag so that finishIfActive
 * can close the latest instance from outside.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.t2s.api.Apiclient;
import com.t2s.api.Apiinterface;
import com.t2s.model.Reviewresponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Feedback extends Activity {
    Spinner money,service,quality;
    ArrayAdapter money_adap,speed_adap,quality_adap;
    ArrayList<String> money_ar,speed_ar,quality_ar;
    EditText name,comments;
    Button submit;
    String name_str="No name";
    String comments_str="No comments";
    /**
     * Scores are sent as strings from "5" down to "1". They start at "5" to match each spinner's
     * initial position 0.
     */
    String value_str="5";
    String delivery_str="5";
    String food_str="5";
    private static final String api_key = "YOUR_API_KEY";
    String formattedDate;
    /**
     * Shared by all instances. It is true only between the onStart and onStop of whichever
     * instance ran them last.
     */
    static boolean active = false;
   /**
    * Static reference to the latest instance, kept so finishIfActive can close it from outside; it
    * is never cleared.
    */
   static Feedback feedback;
    CoordinatorLayout coordinatorLayout;
    ProgressDialog prog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_new);
        // The dialog uses the parent activity as its context, so this activity must be hosted in a
        // parent when it is created.
        prog=new ProgressDialog(this.getParent());
        prog.setMessage("Posting feedback...");
        feedback=this;
        money_ar=new ArrayList<String>();
        speed_ar= new ArrayList<String>();
        quality_ar=new ArrayList<String>();
        // Each list runs from best to worst, and the listeners rely on this order when they turn
        // positions into scores.
        money_ar.add("Very Good");
        money_ar.add("Good");
        money_ar.add("Average");
        money_ar.add("Bad");
        money_ar.add("Very Bad");
        speed_ar.add("Very Quick");
        speed_ar.add("Quick");
        speed_ar.add("Average");
        speed_ar.add("Slow");
        speed_ar.add("Very Slow");
        quality_ar.add("Very Nice");
        quality_ar.add("Nice");
        quality_ar.add("Average");
        quality_ar.add("Poor");
        quality_ar.add("Very Poor");
        money=(Spinner)findViewById(R.id.money);
        service=(Spinner)findViewById(R.id.speed);
        quality=(Spinner)findViewById(R.id.quality);
        name=(EditText)findViewById(R.id.name);
        comments=(EditText)findViewById(R.id.comments);
        submit=(Button)findViewById(R.id.submit);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.feed_coordinator);
        money_adap=new ArrayAdapter(this,android.R.layout.simple_spinner_item, money_ar);
        money_adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        money.setAdapter(money_adap);
        speed_adap=new ArrayAdapter(this,android.R.layout.simple_spinner_item, speed_ar);
        speed_adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        service.setAdapter(speed_adap);
        quality_adap=new ArrayAdapter(this,android.R.layout.simple_spinner_item, quality_ar);
        quality_adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quality.setAdapter(quality_adap);
        money.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("money selection" +position);
                // Position 0 ("Very Good") gives 5-0, which becomes "5", and position 4 ("Very
                // Bad") gives "1". Concatenating with "" turns the int into a string.
                value_str=5-position+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                delivery_str=5-position+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        quality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                food_str=5-position+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments_str=comments.getText().toString();
                name_str=name.getText().toString();
                // An empty comment is replaced by "No comments". An empty name instead blocks
                // submission with a snackbar, and no request is sent.
                if(comments_str.equalsIgnoreCase("")){
                    comments_str="No comments";
                }
                if(name_str == null || name_str.isEmpty() ){
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, "Please enter your name!", Snackbar.LENGTH_SHORT);

                    snackbar.show();
                }
                else
                {
                    // The dialog is shown before the request and dismissed in both callback paths.
                    prog.show();
                    retrofit();
                }
            }
        });

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The pattern gives a two-digit day, a short month name in the default locale and a
        // four-digit year, with no separators. It is computed once here, so a form left open past
        // midnight still sends the earlier date.
        SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy");
        formattedDate = df.format(c.getTime());
        // formattedDate holds the current date
        System.out.println("Current time => " + c.getTime()+"rgr"+formattedDate);
    }

    /*Posts the feedback through Retrofit*/
    private void retrofit() {
        Apiinterface apiservice= Apiclient.getClient().create(Apiinterface.class);
        // Splash.host_name is passed through unchanged as the final request field.
        Call<Reviewresponse> call = apiservice.postReview(comments_str,value_str,delivery_str,food_str,name_str,formattedDate,Splash.host_name);
        call.enqueue(new Callback<Reviewresponse>() {
            @Override
            public void onResponse(Call<Reviewresponse> call, Response<Reviewresponse> response) {
                if (prog != null && prog.isShowing()) {
                    prog.dismiss();
                }
                System.out.println("url"+response.raw().request().url());
                // Only an HTTP success whose outcome is "success" (in any case) counts as posted.
                // Other outcomes and HTTP errors show the same error snackbar.
                if(response.isSuccess()){
                    if(response.body().getOutcome().equalsIgnoreCase("success")){
                        // Moving the spinners back to position 0 lets their listeners restore
                        // every score to "5", matching the cleared form.
                        money.setSelection(0);
                        service.setSelection(0);
                        quality.setSelection(0);
                        name.setText("");
                        comments.setText("");
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, "Feedback posted", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                    else{
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, "Error posting feedback", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
                else{
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, "Error posting feedback", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(Call<Reviewresponse> call, Throwable t) {
                if (prog != null && prog.isShowing()) {
                    prog.dismiss();
                }
                Snackbar snackbar = Snackbar
                        .make(coordinatorLayout, "Error posting feedback", Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        });
    }

    /*Tracks whether this activity is visible so finishIfActive can finish it*/
    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }
    @Override
    public void  onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Finishes the instance stored in feedback, but only while active is true, so a stopped or
     * never-started Feedback is left alone.
     */
    public static void finishIfActive() {
        if(active == true)
        {
            System.out.println("gallery");
            feedback.finish();
        }
    }
}
