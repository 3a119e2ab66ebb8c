package com.obverio.giamma.sushichallenge;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The screen the app starts on: the challenge, the leaderboard, an invite for a chosen day and the
 * Facebook login that posting a score and the leaderboard need.
 */
public class MenuActivity extends AppCompatActivity {

    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        callbackManager = CallbackManager.Factory.create();

        Button b_challenge = findViewById(R.id.b_challenge);
        assert b_challenge != null;
        b_challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        Button b_leaderboard = findViewById(R.id.b_leaderboard);
        assert b_leaderboard != null;
        b_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                Intent intent = new Intent(getApplicationContext(), Leaderboard.class);
                startActivity(intent);
            }
        });

        //invite: asks for the day, Sushata2Activity asks for the time
        Button b_invite = findViewById(R.id.b_invite);
        assert b_invite != null;
        b_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(MenuActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker counts months from 0, so 24 December 2026 becomes "24/12/2026".
                        Intent intent = new Intent(getApplicationContext(), Sushata2Activity.class);
                        intent.putExtra("myVar", day + "/" + (month + 1) + "/" + year);
                        startActivity(intent);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //login: the exit dialog of MainActivity and the leaderboard need a signed-in user
        Button b_login = findViewById(R.id.b_login);
        assert b_login != null;
        b_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                LoginManager.getInstance().logInWithReadPermissions(MenuActivity.this, Arrays.asList("public_profile"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login screen's answer reaches the SDK only through the CallbackManager.
        super.onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
