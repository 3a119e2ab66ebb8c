/*
 * Counts sushi pieces eaten in one sitting. Eight image buttons each move a per-kind counter up or
 * down, depending on the add/remove mode, and every tap also rebuilds a calorie estimate, a
 * running total and a rank title tied to that total. The counters are saved to private preferences
 * on each pause and can be restored when the activity restarts or, after a confirmation dialog, on
 * the next launch. The exit dialog either publishes the total as a Facebook score, after reading
 * the user's stored score and asking for publish permission, or moves to the menu, showing a
 * loaded interstitial ad first. onActivityResult must forward results to the callback manager, or
 * the login callback that publishes and clears the saved session never runs.
 */
package com.obverio.giamma.sushichallenge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Running total of pieces, kept equal to the sum of the eight counters: it changes by one only
     * when a counter does, and sessionbackup rebuilds it as that sum.
     */
    Integer tot;
    Integer c_sashimi;
    Integer c_hosso;
    Integer c_nigiri;
    Integer c_uramaki;
    Integer c_altro;
    Integer c_gunkan;
    Integer c_anti;
    Integer c_zuppa;
    /**
     * Score read from the Graph API by get_best_res; it stays 0 if that read fails, so any
     * positive total is then published.
     */
    Integer best_result=0;
    /**
     * 1 makes taps add a piece and 0 makes them remove one; the less/more button flips it.
     */
    Integer op=1; //add
    /**
     * Set to 1 before each tap and cleared when a remove tap finds the counter already at 0, so
     * tot changes only when a counter actually changed.
     */
    Integer mod=1;
    /**
     * 1 silences the tap sound by setting the player's volume to zero; the player still runs.
     */
    Integer mute=0;
    /**
     * Calorie estimate, rebuilt from all counters on every tap.
     */
    Integer cal=0;
    /**
     * Whether news was requested while a network was up; false lets a later tap retry the fetch
     * once.
     */
    Boolean titoli=false;
    /**
     * Address handed to the news reader, read from string resources in onCreate.
     */
    String indi="";
    /**
     * Guard read by onPause; set in the publish callback and cleared in onRestart.
     */
    Boolean stouscendo=false;
    /**
     * Mirror of the "sessione" preference: true means a saved set of counters is waiting to be
     * restored.
     */
    Boolean sessione;
    MediaPlayer mp;
    /**
     * Name of the private preferences file that holds the saved counters and the session flag.
     */
    public static final String MyPREFERENCES = "myprefs" ;
    public static final String value= "key";
    SharedPreferences sharedpreferences;
    /**
     * Created in adv_start and shown from the exit dialog's negative button once loaded.
     */
    InterstitialAd mInterstitialAd;
    Context context;
    /**
     * Replaced in askForFBPublishPerm; because onActivityResult reads this field, results reach
     * the manager the latest login callback was registered on.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps the display from sleeping while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        indi=getString(R.string.news_site);
        callbackManager = CallbackManager.Factory.create();
        context = this;
        // Permits network work on the main thread, which get_best_res needs because it runs its
        // Graph request with executeAndWait on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Screen size in pixels drives the button sizes below.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        ImageButton b_sashimi = findViewById(R.id.ib_sashimi);
        b_sashimi.setOnClickListener(this);
        // Each button gets a fifth of the screen width and height, e.g. 216 by 384 pixels on a
        // 1080 by 1920 display.
        b_sashimi.getLayoutParams().width = (width / 5);
        b_sashimi.getLayoutParams().height = (height / 5);

        ImageButton b_uramaki = findViewById(R.id.ib_uramaki);
        b_uramaki.setOnClickListener(this);
        b_uramaki.getLayoutParams().width = (width / 5);
        b_uramaki.getLayoutParams().height = (height / 5);

        ImageButton b_nigiri = findViewById(R.id.ib_nigiri);
        b_nigiri.setOnClickListener(this);
        b_nigiri.getLayoutParams().width = (width / 5);
        b_nigiri.getLayoutParams().height = (height / 5);

        ImageButton b_hosso = findViewById(R.id.ib_hosso);
        b_hosso.setOnClickListener(this);
        b_hosso.getLayoutParams().width = (width / 5);
        b_hosso.getLayoutParams().height = (height / 5);

        ImageButton b_zuppa = findViewById(R.id.ib_zuppa);
        b_zuppa.setOnClickListener(this);
        b_zuppa.getLayoutParams().width = (width / 5);
        b_zuppa.getLayoutParams().height = (height / 5);

        ImageButton b_anti = findViewById(R.id.ib_anti);
        b_anti.setOnClickListener(this);
        b_anti.getLayoutParams().width = (width / 5);
        b_anti.getLayoutParams().height = (height / 5);

        ImageButton b_gun = findViewById(R.id.ib_gunkan);
        b_gun.setOnClickListener(this);
        b_gun.getLayoutParams().width = (width / 5);
        b_gun.getLayoutParams().height = (height / 5);

        ImageButton b_altro = findViewById(R.id.ib_altro);
        b_altro.setOnClickListener(this);
        b_altro.getLayoutParams().width = (width / 5);
        b_altro.getLayoutParams().height = (height / 5);

        // The total's image gets the same fifth-of-screen size as the buttons.
        ImageView totim = findViewById(R.id.imageView2);
        totim.getLayoutParams().width = (width / 5);
        totim.getLayoutParams().height = (height / 5);

        // mInterstitialAd must exist before the exit dialog's negative button can read it.
        adv_start();

        // titoli only records whether a network is up now; the fetch below starts either way.
        if(isNetworkAvailable()){
            titoli=true;
        }
        new ReadRss(this,indi).execute(); //recupero le news

        // Counters start at zero so onClick's arithmetic has values while the restore dialog from
        // newsession is still open.
        tot=0;
        c_altro=0;
        c_gunkan=0;
        c_anti=0;
        c_zuppa=0;
        c_sashimi=0;
        c_hosso=0;
        c_nigiri=0;
        c_uramaki=0;

        // Opens the preferences used by onPause and sessionbackup, and asks whether to restore a
        // pending session.
        newsession();

        TextView marque=findViewById(R.id.marque_scrolling_text);
        // Selecting the text view lets its marquee scroll.
        marque.setSelected(true);

        Chronometer c1=findViewById(R.id.c1);
        // Counts elapsed time from the moment the activity is created.
        c1.start();

        //exit button
        Button b_exit= findViewById(R.id.b_exit);
        assert b_exit != null;
        b_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Login state is captured when exit is tapped, not when yes is chosen.
                final Boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(getString(R.string.salva_dati))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                            //salva result fb
                            public void onClick(DialogInterface dialog, int id) {
                                // Publishing needs both a network and a current access token;
                                // otherwise a toast explains why and the dialog closes.
                                if (!isNetworkAvailable()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.no_int), Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }
                                else {
                                    if (!loggedIn) {
                                        Toast.makeText(getApplicationContext(), getString(R.string.no_fb), Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                    else {
                                        // The score request runs and waits here, before the
                                        // permission request whose callback compares best_result
                                        // with tot.
                                        get_best_res(); //prende risultato (alto)

                                       askForFBPublishPerm();

                                    }
                                 }
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // When an ad is shown, its onAdClosed listener does the move to
                                // the menu; otherwise the move happens in the else branch.
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    // Calling onPause here saves the counters before the menu
                                    // opens.
                                    onPause();
                                    Intent it = new Intent(getApplicationContext(), MenuActivity.class);
                                    startActivity(it);
                                    Log.i("ADV","ELSE");
                                }
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //add/less button
        final Drawable d_less = getResources().getDrawable(R.drawable.less);
        final Drawable d_more = getResources().getDrawable(R.drawable.more);

        final TextView txt_less =findViewById(R.id.txt_add_less);

        final Button b_less=findViewById(R.id.b_less);
        assert b_less != null;
        b_less.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button shows the mode a tap would switch to: in remove mode it shows the
                // more drawable and text.
                if (op == 1) {
                    op = 0;
                    b_less.setBackground(d_more);
                    txt_less.setText(getString(R.string.more));
                } else {
                    op = 1;
                    b_less.setBackground(d_less);
                  txt_less.setText(getString(R.string.less));
                }

            }
        });

        //mute button
        final Drawable d_on = getResources().getDrawable(R.drawable.b_sound_on);
        final Drawable d_off = getResources().getDrawable(R.drawable.b_sound_off);

        final Button b_mute= findViewById(R.id.b_mute) ;
        assert b_mute != null;
        b_mute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggles mute; the drawable shows the new state.
                if (mute == 1) {
                    mute = 0;
                    b_mute.setBackground(d_on);
                }else {
                    mute = 1;
                    b_mute.setBackground(d_off);
                }

            }
        });

        //share button
        Button b_share= findViewById(R.id.b_share);
        assert b_share != null;
         b_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shares the app's store page as plain text through a chooser, started only if
                // some activity can handle the send intent.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.obverio.giamma.sushichallenge");
                Intent send_intent = Intent.createChooser(shareIntent, getString(R.string.condividi2));
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(send_intent);

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        TextView t_nigiri = null;
        TextView t_sashimi=null;
        TextView t_uramaki=null;
        TextView t_zuppa=null;
        TextView t_gun=null;
        TextView t_hosso=null;
        TextView t_anti=null;
        TextView t_altro=null;

        // A fresh sound plays on every tap, before any counter changes.
        start_button_sound();
        // Reset so each tap counts unless the remove branch below finds nothing to remove.
        mod=1;
        switch (v.getId()) {

            case R.id.ib_nigiri:
                t_nigiri = findViewById(R.id.txt_nigiri);
                // A remove tap lowers the counter only when it is above zero; at zero it leaves
                // the counter alone and sets mod to 0 so tot is not touched. The other seven cases
                // follow the same rule.
                if (op == 0 & c_nigiri > 0) {
                    c_nigiri--;
                } else {
                    if (op == 1) {
                        c_nigiri++;
                    } else {
                        mod = 0;
                    }

                }
                t_nigiri.setText(getString(R.string.nighiri) + c_nigiri);
                break;

            case R.id.ib_uramaki:

                t_uramaki = findViewById(R.id.txt_uramaki);
                if (op == 0 & c_uramaki > 0) {
                    c_uramaki--;
                } else {
                    if (op == 1) {
                        c_uramaki++;
                    } else {
                        mod = 0;
                    }
                }
                t_uramaki.setText(getString(R.string.uramaki) + c_uramaki);
                break;

            case R.id.ib_hosso:

                t_hosso = findViewById(R.id.txt_hosso);
                if (op == 0 & c_hosso > 0) {
                    c_hosso--;
                } else {
                    if (op == 1) {
                        c_hosso++;
                    } else {
                        mod = 0;
                    }
                }
                t_hosso.setText(getString(R.string.hosso) + c_hosso);
                break;

            case R.id.ib_zuppa:

                t_zuppa = findViewById(R.id.txt_zuppa);
                if (op == 0 & c_zuppa > 0) {
                    c_zuppa--;
                } else {
                    if (op == 1) {
                        c_zuppa++;
                    } else {
                        mod = 0;
                    }
                }
                t_zuppa.setText(getString(R.string.zuppa) + c_zuppa);
                break;

            case R.id.ib_anti:
                t_anti = findViewById(R.id.txt_anti);
                if (op == 0 & c_anti > 0) {
                    c_anti--;
                } else {
                    if (op == 1) {
                        c_anti++;
                    } else {
                        mod = 0;
                    }
                }
                t_anti.setText(getString(R.string.anti) + c_anti);
                break;

            case R.id.ib_gunkan:
                t_gun = findViewById(R.id.txt_gunkan);
                if (op == 0 & c_gunkan > 0) {
                    c_gunkan--;
                } else {
                    if (op == 1) {
                        c_gunkan++;
                    } else {
                        mod = 0;
                    }
                }
                t_gun.setText(getString(R.string.gunkan) + c_gunkan);
                break;

            case R.id.ib_altro:
                t_altro = findViewById(R.id.txt_altro);
                if (op == 0 & c_altro > 0) {
                    c_altro--;
                } else {
                    if (op == 1) {
                        c_altro++;
                    } else {
                        mod = 0;
                    }

                }
                t_altro.setText(getString(R.string.altro) + c_altro);
                break;

            case R.id.ib_sashimi:
                t_sashimi = findViewById(R.id.txt_sashimi);
                if (op == 0 & c_sashimi > 0) {
                    c_sashimi--;
                } else {
                    if (op == 1) {
                        c_sashimi++;
                    } else {
                        mod = 0;
                    }
                }
                t_sashimi.setText(getString(R.string.sashimi) + c_sashimi);
                break;

        }
        // Fixed kcal per piece for each kind, e.g. 2 nigiri and 1 zuppa give 2*47 + 80 = 174 kcal.
        cal=c_sashimi*25+c_hosso*40+c_uramaki*52+c_nigiri*47+c_altro*50+c_gunkan*60+c_anti*60+c_zuppa*80; //calcolo calorie


        TextView t_cal=findViewById(R.id.txt_cal);
        t_cal.setText(" "+cal.toString()+" kcal");

        TextView txt_tot=findViewById(R.id.txt_tot);

        // tot moves by one in the counter's direction, which keeps it equal to the counters' sum.
        if (mod==1) {


            if (op == 0) {
                tot--;
            } else {
                tot++;
            }

        }
        txt_tot.setText(tot.toString());

        TextView  txt_title=findViewById(R.id.txt_title);

        // Titles step every five pieces: 1-4 gives title1, 5-9 gives title2, and so on up to 65-69
        // for title14; 70-79 share title15 and 80 or more gives title16, while 0 clears the title.
        if (tot>0 & tot<5){
            txt_title.setText(getString(R.string.title1));
        }else{
            if (tot>=5 & tot<10){
                txt_title.setText(getString(R.string.title2));
            }else{
                if (tot>=10 & tot<15){
                    txt_title.setText(getString(R.string.title3));
                }else {
                    if (tot>=15 & tot<20){
                        txt_title.setText(getString(R.string.title4));
                    }else{
                        if (tot>=20 & tot<25){
                            txt_title.setText(getString(R.string.title5));
                        }else{
                            if (tot>=25 & tot<30){
                                txt_title.setText(getString(R.string.title6));
                            }else{
                                if (tot>=30 & tot<35){
                                    txt_title.setText(getString(R.string.title7));
                                }else{
                                    if (tot>=35 & tot<40){
                                        txt_title.setText(getString(R.string.title8));
                                    }else{
                                        if (tot>=40 & tot<45){
                                            txt_title.setText(getString(R.string.title9));
                                        }else{
                                            if (tot>=45 & tot<50){
                                                txt_title.setText(getString(R.string.title10));
                                            }else{
                                                if (tot>=50 & tot<55){
                                                    txt_title.setText(getString(R.string.title11));
                                                }else{
                                                    if (tot>=55 & tot<60){
                                                        txt_title.setText(getString(R.string.title12));
                                                    }else{
                                                        if (tot>=60 & tot<65){
                                                            txt_title.setText(getString(R.string.title13));
                                                        }else{
                                                            if (tot>=65 & tot<70){
                                                                txt_title.setText(getString(R.string.title14));
                                                            }else{
                                                                if (tot>=70 & tot<80){
                                                                    txt_title.setText(getString(R.string.title15));
                                                                }else{
                                                                    if (tot>=80){
                                                                        txt_title.setText(getString(R.string.title16));
                                                                    }else{
                                                                        if (tot==0){
                                                                            txt_title.setText("");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Retries the news fetch on a tap if it was started without a network; once a network is
        // seen it is not tried again.
        if (titoli==false) {
            if (isNetworkAvailable()){
                new ReadRss(this,indi).execute(); //prendo news
                titoli=true;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void start_button_sound(){
        // A new player is created on each tap; the completion listener below stops and releases
        // it, and mp only refers to the latest one.
        mp = MediaPlayer.create(this, R.raw.soundbutton);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Muting keeps the player running at zero volume, so the flow is the same either way.
        if (mute==1){
        mp.setVolume(0.0f, 0.0f);
        }
        else {
            mp.setVolume(10.0f, 10.0f);
        }
        mp.start();

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
            }
        });
    }

    /**
     * Loads the banner and the first interstitial, and wires the interstitial's close to the move
     * to the menu.
     */
    private void adv_start(){
        //addmob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // After the interstitial closes, another is requested for the next exit, the counters are
        // saved through onPause and the menu opens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                onPause();
                Intent back = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(back);
            }
        });

        requestNewInterstitial();
    }

    /**
     * Loads another ad into the same InterstitialAd; called at start and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Saves all eight counters and marks a session as pending, unless stouscendo was set after a
     * score publish. Without that check, the pause that follows would rewrite the prefs that were
     * just cleared. onRestart resets it. The keys must match those read in sessionbackup.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (stouscendo==false){

            SharedPreferences.Editor editor = sharedpreferences.edit();

            sessione=true;
            editor.putBoolean("sessione",sessione);

            editor.putInt("hosso",c_hosso);
            editor.putInt("nigiri",c_nigiri);
            editor.putInt("ura", c_uramaki);
            editor.putInt("sashi", c_sashimi);
            editor.putInt("zuppe", c_zuppa);
            editor.putInt("gun", c_gunkan);
            editor.putInt("anti", c_anti);
            editor.putInt("altro", c_altro);

            // apply writes in the background, so the pause is not held up by disk work.
            editor.apply();
            Log.i("APP_STATE","PAUSE");
        }
    }

    /**
     * Coming back to this activity reloads the counts saved by the last onPause, and lets onPause
     * save again after a score publish.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        stouscendo=false;

        // Counters are replaced by the stored ones; after a publish has cleared the preferences
        // every key is missing, so all counters come back as 0.
        sessionbackup();
        Log.i("APP_STATE","RESTART");
    }

    /**
     * Reads each counter with a default of 0, rebuilds tot as their sum and refreshes the eight
     * labels and the total; the keys match those written in onPause.
     */
    private void sessionbackup(){
        c_hosso=sharedpreferences.getInt("hosso",0);
        c_nigiri=sharedpreferences.getInt("nigiri",0);
        c_uramaki=sharedpreferences.getInt("ura",0);
        c_sashimi=sharedpreferences.getInt("sashi",0);
        c_zuppa=sharedpreferences.getInt("zuppe",0);
        c_gunkan=sharedpreferences.getInt("gun",0);
        c_anti=sharedpreferences.getInt("anti",0);
        c_altro=sharedpreferences.getInt("altro",0);

        tot=c_altro+c_anti+c_gunkan+c_zuppa+c_sashimi+c_uramaki+c_nigiri+c_hosso;

        TextView t_sashimi=findViewById(R.id.txt_sashimi);
        t_sashimi.setText(getString(R.string.sashimi)+c_sashimi);

        TextView t_hosso=findViewById(R.id.txt_hosso);
        t_hosso.setText(getString(R.string.hosso)+c_hosso);

        TextView t_nigiri=findViewById(R.id.txt_nigiri);
        t_nigiri.setText(getString(R.string.nighiri)+c_nigiri);

        TextView t_ura=findViewById(R.id.txt_uramaki);
        t_ura.setText(getString(R.string.uramaki)+c_uramaki);

        TextView t_zuppa=findViewById(R.id.txt_zuppa);
        t_zuppa.setText(getString(R.string.zuppa)+c_zuppa);

        TextView t_gun=findViewById(R.id.txt_gunkan);
        t_gun.setText(getString(R.string.gunkan)+c_gunkan);

        TextView t_anti=findViewById(R.id.txt_anti);
        t_anti.setText(getString(R.string.anti)+c_anti);

        TextView t_altro=findViewById(R.id.txt_altro);
        t_altro.setText(getString(R.string.altro)+c_altro);

        TextView t_tot=findViewById(R.id.txt_tot);
        t_tot.setText(tot.toString());

    }

    /**
     * Must run before the first onPause, since it assigns sharedpreferences, which onPause writes
     * through.
     */
    protected void newsession(){
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        sessione=sharedpreferences.getBoolean("sessione",false);

        // The dialog can't be dismissed, so the user must pick restore or start fresh; the
        // counters stay at 0 until then.
        if (sessione==true){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.recupera))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            sessionbackup();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        // Starting fresh zeroes the counters in memory; the stored session stays
                        // until the next onPause overwrites it.
                        public void onClick(DialogInterface dialog, int id) {

                              tot=0;
                              c_altro=0;
                              c_gunkan=0;
                              c_anti=0;
                              c_zuppa=0;
                              c_sashimi=0;
                              c_hosso=0;
                              c_nigiri=0;
                              c_uramaki=0;

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }else{

            tot=0;
            c_altro=0;
            c_gunkan=0;
            c_anti=0;
            c_zuppa=0;
            c_sashimi=0;
            c_hosso=0;
            c_nigiri=0;
            c_uramaki=0;
        }

    }


    /**
     * Needs an active network that is both available and connected; with no active network it
     * returns false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    //##################################################FACEBOOK########################################################

    void askForFBPublishPerm(){
        Log.d("perm", "asking for the permissions");

        // A new manager replaces the one from onCreate, and the callback below is registered on
        // it.
        callbackManager = CallbackManager.Factory.create();

        // The login screen's outcome comes back through onActivityResult, so registering the
        // callback right after this call still catches it.
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
        //ask for extended permissions
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("Miglior Risultato:", best_result.toString() + " Attuale:" + tot.toString());
                // Only a new best is published, e.g. best 12 and tot 15 posts 15 while tot 10
                // posts nothing; either way the session is cleared and the leaderboard opens.
                if (tot>best_result){
                    pubblica();
                }
                    // Set before the clear, so the pause caused by starting Leaderboard skips its
                    // save.
                    stouscendo=true; //per non far si che partisca l'onpause che riscriverebbe il salvataggio

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Removes every key, including "sessione", so the next launch offers no
                    // restore.
                    editor.clear();
                    editor.apply();

                    Intent it = new Intent(getApplicationContext(), Leaderboard.class);
                    startActivity(it);
                }

            @Override
            public void onCancel() {

                // Cancel and error leave the preferences and counters untouched and stay on this
                // screen.
                Toast.makeText(getApplicationContext(), getString(R.string.pub_denied), Toast.LENGTH_LONG).show();
                Log.d("perm", "cancelled while asking publish permission");
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(getApplicationContext(), "an error has occurred while asking publish permission!", Toast.LENGTH_LONG).show();
                Log.d("perm", "error occurred while asking publish permission!");
            }
        });

    }


    void get_best_res() {//prendo la lista dei punteggi
        // GETs me/scores and keeps the score of the first entry in data; on a JSON error
        // best_result keeps its old value.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "me/scores",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        try {
                            JSONArray rawData = response.getJSONObject().getJSONArray("data");
                            JSONObject resp = new JSONObject();
                            resp.put("score", ((JSONObject)rawData.get(0)).get("score")); //mi salvo il primo, ovvero il migliore


                            best_result=resp.getInt("score");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Blocks the calling thread until the request completes, which is why onCreate's thread
        // policy permits network on this thread.
        request.executeAndWait();
    }

    void pubblica(){ //pubblica
        Bundle params = new Bundle();
        // The total is sent as an int under the key "score".
        params.putInt("score", tot); //qui viene messo il punteggio, di default la key e' score!!

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/scores",
                params,
                HttpMethod.POST,
                new GraphRequest.Callback() {
                    // The success toast comes after the try block, so it appears even when the
                    // reply can't be parsed.
                    public void onCompleted(GraphResponse response) {
                        try {
                            Log.i("ris:", response.toString());
                            JSONArray rawData = response.getJSONObject().getJSONArray("Response");
                            JSONObject resp = new JSONObject();
                            resp.put("success", ((JSONObject)rawData.get(0)).get("success"));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.ok_pub), Toast.LENGTH_LONG).show();}
                });

        // Runs off the UI thread; the callback arrives later, after onSuccess has already moved on
        // to the leaderboard.
        request.executeAsync();
    }

    //##############ASK FOR PUBLISH PERMISSION ON RESULT###########

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the login activity's result to the callback manager, which dispatches it to the
        // callback registered in askForFBPublishPerm.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
