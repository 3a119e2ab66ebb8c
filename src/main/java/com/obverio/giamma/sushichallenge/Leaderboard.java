/*
 * Shows a ranked list of scores fetched from the Facebook Graph API, and returns to the menu,
 * showing an interstitial ad first when one is loaded. onCreate preloads an ad, wires the home
 * button, and fires an asynchronous Graph request. The request's callback turns each entry's score
 * and user name into a "rank - name: score" string for the ListView. When an ad is shown, the ad
 * listener reaches MenuActivity on close and queues the next ad; otherwise the home button and
 * back press start MenuActivity directly.
 */
package com.obverio.giamma.sushichallenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard extends AppCompatActivity {

    /**
     * Created in onCreate before any click can happen; shared by the home button, back press and
     * requestNewInterstitial.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Overwritten for each leaderboard row in the Graph callback, so after parsing it holds the
     * last row's score, or stays 0 if the list is empty.
     */
    int result = 0;
    String user = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);


//##############  PUB  #############################################

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // When an ad was shown, closing it is the path to the menu: it queues the next ad, then
        // starts MenuActivity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
            }
        });
        // Starts loading the first ad at once, so one may be ready by the time the user taps home.
        requestNewInterstitial();


        Button b_home = findViewById(R.id.btn_home);

        assert b_home != null;
        b_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
//##############  PUB  #############################################
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    onPause();
                    Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    Log.i("ADV", "ELSE");
                }

            }
        });

        final ListView listLead = findViewById(R.id.listLead);
        // Uses the current Facebook access token; the callback below runs only once the
        // asynchronous request completes.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/YOUR_FACEBOOK_APP_ID/scores",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        Log.i("ris:", response.toString());

                        // A failed request carries no JSON body
                        if (response.getJSONObject() == null) {
                            Log.i("catch", "ERRORE GET CLASSIFICA");
                            return;
                        }

                        try {

                            // Expects a body like {"data":[{"score":N,"user":{"name":"..."}}]}; a
                            // missing key throws JSONException, which is caught below, and no
                            // adapter is set.
                            final JSONArray rawData = response.getJSONObject().getJSONArray("data");

                            String[] array = new String[rawData.length()];

                            for (int j = 0; j < rawData.length(); j++) {
                                JSONObject resp = rawData.getJSONObject(j);

                                result = resp.getInt("score");

                                JSONObject resp2 = resp.getJSONObject("user");

                                user = resp2.getString("name");

                                // Concatenation runs left to right, so j+1 is added as numbers
                                // before the text joins. For example, index 0 with user Ann and
                                // score 42 gives "1 - Ann: 42".
                                array[j] = j+1+" - "+user+": "+result;
                            }

                            // Each string fills the textViewList TextView inside one row layout.
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Leaderboard.this, R.layout.row, R.id.textViewList, array);
                            listLead.setAdapter(arrayAdapter);

                        } catch (JSONException e) {

                            Log.i("catch", "ERRORE GET CLASSIFICA");
                            e.printStackTrace();

                        }

                    }


                }
        );
        // Returns immediately; the list stays empty until onCompleted sets the adapter.
        request.executeAsync();
    }

    //##############  PUB  #############################################
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    public void onBackPressed(){
        // The superclass call runs first, so the activity is already finishing when the ad or the
        // menu intent starts.
        super.onBackPressed();
        //##############  PUB  #############################################
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
        else {
            Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            Log.i("ADV", "ELSE");
        }
    }
}
