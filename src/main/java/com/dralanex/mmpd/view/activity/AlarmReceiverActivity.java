package com.dralanex.mmpd.view.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralanex.mmpd.R;

/**
 * Opened by the alarms that AddReminderFragment sets. Shows the title, date and time extras and
 * plays the takbir sound over and over until the user closes the screen.
 */
public class AlarmReceiverActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("date"));
        ((TextView) findViewById(R.id.time)).setText(getIntent().getStringExtra("time"));

        mediaPlayer = MediaPlayer.create(this, R.raw.takbir);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Back closes the screen as well, so the sound stops here rather than in the button.
        mediaPlayer.release();
        super.onDestroy();
    }
}
