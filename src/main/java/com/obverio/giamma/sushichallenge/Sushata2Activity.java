/*
 * Builds an invitation text from a value passed in by the launching activity and a time chosen on
 * a TimePicker, then hands it to the system share chooser. The next button reads the "myVar" extra
 * and zero-pads the minute. It then joins two string resources with that value and an
 * "hour:minute" time ending in "?". The action bar up arrow explicitly starts MenuActivity; back
 * press relies on the superclass. Both play the slide-from-left transition.
 */
package com.obverio.giamma.sushichallenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

public class Sushata2Activity extends AppCompatActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sushata2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Button b_next = findViewById(R.id.b_next);
        assert b_next != null;
        b_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {

                TimePicker timePicker = findViewById(R.id.timePicker);

                String data;

                // The launching intent must carry extras holding the "myVar" string, which becomes
                // the middle of the message.
                data = getIntent().getExtras().getString("myVar");

                // getCurrentMinute gives 0 to 59, so its text is a single digit only for 0 to 9,
                // the only values the switch changes.
                String minuti = timePicker.getCurrentMinute().toString();

                // Pad single-digit minutes with a leading zero
                switch(minuti) {

                    case "1":
                        minuti = "01";
                        break;
                    case "2":
                        minuti = "02";
                        break;
                    case "3":
                        minuti = "03";
                        break;
                    case "4":
                        minuti = "04";
                        break;
                    case "5":
                        minuti = "05";
                        break;
                    case "6":
                        minuti = "06";
                        break;
                    case "7":
                        minuti = "07";
                        break;
                    case "8":
                        minuti = "08";
                        break;
                    case "9":
                        minuti = "09";
                        break;
                    case "0":
                        minuti = "00";
                        break;
                    // Two-digit minutes, 10 to 59, pass through unchanged.
                    default:
                        break;
                }



                // Only the minute is padded. For example, hour 9, minute 5 and data "Friday" give
                // richiesta1, "Friday", richiesta2 and "9:05?" joined by spaces.
                String output = getString(R.string.richiesta1) + " " + data + " " + getString(R.string.richiesta2) + " " + timePicker.getCurrentHour() + ":" + minuti + "?";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, output);
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.condividi));
                // Opens the chooser only if some app can handle a plain-text ACTION_SEND, so
                // startActivity is never called with no handler.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in onCreate; any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:

                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void  onBackPressed(){
        // The superclass call finishes the activity first; the transition then animates that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
