package com.dralanex.mmpd.view.activity;

// TEMPORARY placeholder so the app compiles; replaced by the real class of its issue.
public class AlarmReceiverActivity extends androidx.appcompat.app.AppCompatActivity {
}
