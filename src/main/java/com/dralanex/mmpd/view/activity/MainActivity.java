/*
 * Hosts the main screen: a navigation drawer and toolbar around two containers, one holding the
 * calendar fragment and the other holding whichever screen the drawer or toolbar picks. selectItem
 * is the single switch point: it runs beforeMenuChange, swaps the fragment by index from the
 * parallel fragments and Tool_Pic arrays, and records the index in the static menuPosition that
 * back handling and menu building read. Creation also starts the background service if needed,
 * checks for a newer release, registers a first install and shows today's advice text. Background
 * threads turn news and media list lengths into badge counts, and a local "day-passed" broadcast
 * makes the next onResume restart the activity.
 */
package com.dralanex.mmpd.view.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.PersianDate;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.DrawerAdapter;
import com.dralanex.mmpd.adapter.MoathenAdapter;
import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.Devices;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.function.hasConnection;
import com.dralanex.mmpd.function.show_multi;
import com.dralanex.mmpd.retrofit.ApiUtils;
import com.dralanex.mmpd.service.ApplicationService;
import com.dralanex.mmpd.util.UpdateUtils;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.fragment.AboutFragmentApp;
import com.dralanex.mmpd.view.fragment.AboutFragmentUs;
import com.dralanex.mmpd.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.mmpd.view.fragment.CalendarFragment;
import com.dralanex.mmpd.view.fragment.CompassFragment1;
import com.dralanex.mmpd.view.fragment.ConverterFragment;
import com.dralanex.mmpd.view.fragment.EventFragment;
import com.dralanex.mmpd.view.fragment.GanjinehFragment;
import com.dralanex.mmpd.view.fragment.IntroduceReligiousSoftwareFragment;
import com.dralanex.mmpd.view.fragment.MultiFragment;
import com.dralanex.mmpd.view.fragment.NewsFragment;
import com.dralanex.mmpd.view.fragment.PrayFragment;
import com.dralanex.mmpd.view.fragment.ReminderFragment;
import com.dralanex.mmpd.view.fragment.ZekrFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Static containers shared across the app: fragment_holder hosts every non-calendar screen and
     * fragment_holder_cal hosts the calendar. selectItem and onOptionsItemSelected keep one of
     * them visible and the other gone.
     */
    public static FrameLayout fragment_holder;
    public static FrameLayout fragment_holder_cal;
    /**
     * Set through setSelectedPersianDate; being static, the chosen date outlives any single
     * activity instance.
     */
    public static PersianDate selectedPersianDate;
    private final String TAG = MainActivity.class.getName();

    /**
     * Created while the activity object is constructed on the main thread, so runnables posted to
     * it from the network threads run on the main thread and may touch views.
     */
    Handler handler = new Handler();
    ProgressDialog progressDialog;
    /**
     * Toolbar image per drawer index, parallel to fragments: index n shows Tool_Pic[n] beside
     * fragments[n]. Index 0 holds null in both arrays. EXIT (15) lies past the end of both, which
     * is why selectItem returns before indexing for it.
     */
    public static Integer[] Tool_Pic =
            {null, R.drawable.toolbar, R.drawable.convertdatetool, R.drawable.qotbtool,
                    R.drawable.remmebertool, R.drawable.zekrtool, R.drawable.daysworktool,
                    R.drawable.mountheventstool, R.drawable.ganjinetool, R.drawable.infotool1, R.drawable.mediatool, R.drawable.toolbar, R.drawable.apps, R.drawable.abouttoolapp, R.drawable.abouttoolus};
    /**
     * Screen classes chosen by drawer index and instantiated by reflection in selectItem, so each
     * needs a public no-argument constructor. Indexes 9 and 10 are the screens opened from the two
     * toolbar badge items.
     */
    private Class<?>[] fragments = {
            null,
            CalendarFragment.class,
            ConverterFragment.class,
            CompassFragment1.class,
            ReminderFragment.class,
            ZekrFragment.class,
            PrayFragment.class,
            EventFragment.class,
            GanjinehFragment.class,
            NewsFragment.class,
            MultiFragment.class,
            ApplicationPreferenceFragment.class,
            IntroduceReligiousSoftwareFragment.class,
            AboutFragmentApp.class,
            AboutFragmentUs.class
    };
    TextView textNewsItemCount;
    TextView textMultiItemCount;
    /**
     * Index of the screen currently shown. It is static, so it survives finish and a restarted
     * activity, and selectItem reads it as the previous screen before overwriting it.
     */
    public static int menuPosition = 0;
    public static ImageView img;
    private DrawerLayout drawerLayout;
    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Badge counts, written by the network threads and by the update*Badge methods and drawn by
     * setupBadge. They are static, so they persist across activity restarts.
     */
    private static int mNewsItemCount;
    private static int mMultiItemCount;
    private static View newsActionView;
    private static View multiActionView;
    /**
     * Kept from onCreateOptionsMenu so selectItem can toggle item visibility. It stays null until
     * the menu is first built, hence the null checks in selectItem.
     */
    private static Menu publicMenu;
    private DrawerAdapter adapter;
    DB db;
    private static Utils utils;
    private UpdateUtils updateUtils;

    private static final int CALENDAR = 1;
    private static final int PREFERENCE = 11;

    private static final int EXIT = 15;

    /**
     * Language and theme captured in onCreate. beforeMenuChange compares against them after the
     * preference screen is left to decide whether to restart.
     */
    private String lastLocale, lastTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and before any view is inflated, so the
        // layout picks it up.
        utils = Utils.getInstance(getApplicationContext());
        utils.setTheme(this, utils.theme);

        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Asynchronous; the update dialog may appear later, once the server replies.
        updateChecker();

        utils.changeAppLanguage(MainActivity.this);
        utils.loadLanguageResource();
        lastLocale = utils.getAppLanguage();
        lastTheme = utils.getTheme();

        db = new DB(MainActivity.this);

        updateUtils = UpdateUtils.getInstance(getApplicationContext());
        // Starts the background service only when it is not already running, so creating or
        // restarting the activity does not issue a second start.
        boolean isServiceRunning = Utils.getInstance(MainActivity.this).isServiceRunning(ApplicationService.class);
        if (!isServiceRunning)
            startService(new Intent(getBaseContext(), ApplicationService.class));

        updateUtils.update(true);
        setContentView(R.layout.activity_main);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا منتظر بمانید...");

        //initialize fragment_holder layout
        fragment_holder = findViewById(R.id.fragment_holder);
        fragment_holder_cal = findViewById(R.id.fragment_holder_cal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        img = findViewById(R.id.img);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setPadding(0, 50, 0, 0);
        } else { // for versions below lollipop
            toolbar.setPadding(0, 50, 0, 0);
        }

        drawerLayout = findViewById(R.id.drawer_layout);


        //set up the drawer's list view with items
        RecyclerView view = findViewById(R.id.navigation_view);
        view.setHasFixedSize(true);
        adapter = new DrawerAdapter(this);
        view.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        view.setLayoutManager(layoutManager);

        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // A transparent scrim leaves the content fully visible behind an open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // The calendar is placed into its own container here, tagged with its class name.
        // selectItem later only toggles visibility, except when it needs a fresh instance.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        try {
            trans.replace(R.id.fragment_holder_cal,
                    CalendarFragment.class.newInstance(),
                    CalendarFragment.class.getName()).commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // Shows the calendar as the starting screen. The calendar branch of selectItem runs
        // whatever static menuPosition was left behind, because reselecting CALENDAR always passes
        // its check.
        selectItem(CALENDAR);
        // Both counts are fetched on background threads and may arrive before or after the menu
        // exists; setupBadge tolerates either order.
        getNewsCount();
        getMultiCount();
        // Listens for "day-passed" from here until onDestroy; onResume acts on the flag it sets.
        LocalBroadcastManager.getInstance(this).registerReceiver(dayPassedReceiver,
                new IntentFilter("day-passed"));

        //sharedpref is first
        if (SharedPref.isFirst(MainActivity.this)) {
            SharedPref.setFirst(true, MainActivity.this);
            add_install();
        }

        //its for showing dialog for today data
        DatabaseHelper myDbHelper = new DatabaseHelper(this, getFilesDir().getAbsolutePath());
        try {
            myDbHelper.prepareDatabase();
            String data = myDbHelper.getTodayData(utils.getToday());
            if (data.length() > 0) {
                showDialog(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button dialog for today's advice text; dismissing it does nothing further.
     */
    private void showDialog(String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("توصیه های اصلاح الگوی مصرف");
        builder.setMessage(data);

        builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        utils.ThemeChange(false);
    }

    /**
     * Counts unseen media items on a background thread, since network calls cannot run on the main
     * thread. When offline nothing happens and the previous count stays in place.
     */
    private void getMultiCount() {
        if (hasConnection.isConnected(MainActivity.this)) {
            Thread t = new Thread() {
                public void run() {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet("http://media.example/service/video-service");
                    httpGet.setHeader("Accept", "application/json");
                    httpGet.setHeader("Content-Type", "application/json");


                    try {
                        HttpResponse response = client.execute(httpGet);
                        String line = EntityUtils.toString(response.getEntity());
                        // Removes this character sequence from the body before parsing so
                        // JSONArray can accept the text.
                        line = line.replace("ï»¿", "");
                        Log.e("jArraylist", line);
                        JSONArray jArray = new JSONArray(line);

                        // Unread count = items on the server − items stored locally + stored items
                        // not yet read. Example: 12 on the server, 10 stored and 3 of those unread
                        // gives 12 − 10 + 3 = 5.
                        mMultiItemCount = jArray.length() - db.GetCountMulti() + db.GetCountNotRedMulti();

                        // setupBadge touches views, so it is posted to the main-thread handler
                        // rather than called from this thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setupBadge();
                            }
                        });


                    } catch (JSONException e) {
                        // Parse and network failures both end in the same error toast, posted to
                        // the main thread; the count keeps its previous value.
                        Log.e("JSONException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            t.start();

        }

    }


    /**
     * Same flow as getMultiCount, run against the news list and feeding mNewsItemCount.
     */
    private void getNewsCount() {
        if (hasConnection.isConnected(MainActivity.this)) {
            Thread t = new Thread() {
                public void run() {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet("http://media.example/service/news-service");
                    httpGet.setHeader("Accept", "application/json");
                    httpGet.setHeader("Content-Type", "application/json");


                    try {
                        HttpResponse response = client.execute(httpGet);
                        String line = EntityUtils.toString(response.getEntity());
                        line = line.replace("ï»¿", "");
                        Log.e("jArraylist", line);
                        JSONArray jArray = new JSONArray(line);
                        // Same formula as the media count: 20 on the server, 18 stored and none
                        // unread gives 2.
                        mNewsItemCount = jArray.length() - db.GetCountNews() + db.GetCountNotRedNews();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setupBadge();
                            }
                        });


                    } catch (JSONException e) {
                        Log.e("JSONException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            t.start();

        }

    }

    String url_install = "http://install.example/app/profile.php";

    /**
     * Reports a first install on a background thread, sending device model, SDK level and package
     * name as form fields. Only an exact "OK" reply clears the first-run flag; other replies and
     * IO errors leave it set.
     */
    public void add_install() {
        if (hasConnection.isConnected(MainActivity.this)) {
            Thread t = new Thread() {
                public void run() {
                    HttpClient client = new DefaultHttpClient();
                    List<NameValuePair> nameValuePairs = new ArrayList<>(3);
                    nameValuePairs.add(new BasicNameValuePair("mmodel", Devices.getDeviceName()));
                    nameValuePairs.add(new BasicNameValuePair("msdkversion", String.valueOf(android.os.Build.VERSION.SDK_INT)));
                    nameValuePairs.add(new BasicNameValuePair("appname", "com.dralanex.mmpd"));
                    HttpPost post = new HttpPost(url_install);
                    try {
                        // If encoding throws, the entity is never set and the request is still
                        // sent without a body.
                        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    try {
                        HttpResponse response = client.execute(post);
                        String line = EntityUtils.toString(response.getEntity());
                        Log.e("answer", line);
                        if (line.equals("OK")) {
                            SharedPref.setFirst(false, MainActivity.this);
                        }
                    } catch (IOException ignored) {

                    }
                }
            };
            t.start();
        }
    }

    /**
     * Reads the layout direction of the current configuration. That API exists from API 17, hence
     * the annotation and the version check in the caller.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isRTL() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        utils.changeAppLanguage(MainActivity.this);
        View root = findViewById(R.id.drawer_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            root.setLayoutDirection(isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by dayPassedReceiver, which stays registered from onCreate until onDestroy. A day
        // change that arrives while the activity is in the background is therefore acted on when
        // it returns.
        if (dayIsPassed) {
            dayIsPassed = false;
            restartActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dayPassedReceiver);
        super.onDestroy();
    }

    public boolean dayIsPassed = false;

    /**
     * Only sets a flag; the actual restart happens only in onResume.
     */
    private BroadcastReceiver dayPassedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dayIsPassed = true;
        }
    };

    /**
     * Back closes an open drawer first, then returns any other screen to the calendar, and exits
     * only from the calendar.
     */
    @Override
    public void onBackPressed() {
        //when back button pressed
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            if (menuPosition != CALENDAR) {
                selectItem(CALENDAR);
            } else {
                // menuPosition is static, so it is reset before finishing and the next activity
                // instance starts from 0.
                menuPosition = 0;
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            //open and close drawer when menu key pressed
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs before a screen switch. The switch tests menuPosition, which still holds the screen
     * being left, so the preference block runs when leaving PREFERENCE or reselecting it.
     */
    private void beforeMenuChange(int position) {
        // The language is reapplied only when the target differs from the current screen.
        if (position != menuPosition)
            utils.changeAppLanguage(MainActivity.this);

        switch (menuPosition) {
            case PREFERENCE:
                // Stored preferences are refreshed and update(true) is rerun so new settings take
                // effect. Locale and theme are then compared with the captured values, and either
                // change updates the captured value and restarts. A language change alone also
                // reloads language resources before the restart.
                utils.updateStoredPreference();
                updateUtils.update(true);

                boolean recreate = false;
                String currentLocale = utils.getAppLanguage();
                if (!currentLocale.equals(lastLocale)) {
                    recreate = true;
                    lastLocale = currentLocale;
                    utils.changeAppLanguage(MainActivity.this);
                    utils.loadLanguageResource();
                }

                if (!lastTheme.equals(utils.getTheme())) {
                    recreate = true;
                    lastTheme = utils.getTheme();
                }

                if (recreate) {
                    restartActivity();
                }
                break;
        }
    }

    /**
     * Restarts by finishing and relaunching with the same intent. Static state such as
     * menuPosition and the badge counts carries over to the new instance.
     */
    public void restartActivity() {
        Intent i = getIntent();
        finish();
        startActivity(i);
    }

    /**
     * Central screen switch used by back handling and the toolbar items. EXIT finishes at once.
     * Otherwise the work runs when the index changes or when the calendar is selected again, so
     * reselecting any other screen only updates the drawer highlight and closes the drawer.
     */
    public void selectItem(int position) {
        Log.e("item", String.valueOf(position));
        if (position == EXIT) {
            finish();
            return;
        }

        // May restart the activity when leaving the preference screen with a changed language or
        // theme.
        beforeMenuChange(position);
        int oldPosition = menuPosition;
        // Example: 5 to 5 fails both tests and skips the swap, while 1 to 1 passes the second test
        // and re-shows the calendar.
        if (oldPosition != position || (oldPosition == CALENDAR && position == CALENDAR)) {
            if (position == CALENDAR) {
                // Only when returning from PREFERENCE or position 4 is the calendar fragment replaced
                // by a fresh instance. From any other screen, the instance already in
                // fragment_holder_cal is just made visible again.
                if (menuPosition == PREFERENCE || menuPosition == 4) {
                    try {
                        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                        trans.replace(R.id.fragment_holder_cal,
                                CalendarFragment.class.newInstance(),
                                CalendarFragment.class.getName()).commit();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Calendar mode: the screen container is hidden and the calendar container is
                // shown.
                fragment_holder.setVisibility(View.GONE);
                fragment_holder_cal.setVisibility(View.VISIBLE);
                // Only the back item stays visible. invalidateOptionsMenu rebuilds the menu, and
                // onCreateOptionsMenu then derives visibility from menuPosition.
                if (publicMenu != null) {
                    MenuItem itemBack = publicMenu.findItem(R.id.back);
                    MenuItem itemNews = publicMenu.findItem(R.id.info);
                    MenuItem itemMulti = publicMenu.findItem(R.id.multimedia);
                    itemBack.setVisible(true);
                    itemNews.setVisible(false);
                    itemMulti.setVisible(false);
                    this.invalidateOptionsMenu();
                }
                // For CALENDAR this is Tool_Pic[1].
                MainActivity.img.setImageResource(Tool_Pic[position]);
                menuPosition = position;
            } else {
                if (publicMenu != null) {
                    MenuItem itemBack = publicMenu.findItem(R.id.back);
                    MenuItem itemNews = publicMenu.findItem(R.id.info);
                    MenuItem itemMulti = publicMenu.findItem(R.id.multimedia);
                    itemBack.setVisible(true);
                    itemNews.setVisible(false);
                    itemMulti.setVisible(false);
                    this.invalidateOptionsMenu();
                }
                fragment_holder.setVisibility(View.VISIBLE);
                fragment_holder_cal.setVisibility(View.GONE);
                try {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    // Resets the reminder screen's static type to "event" on every non-calendar
                    // switch.
                    ReminderFragment.type = "event";
                    FragmentManager fragManager = getSupportFragmentManager();
                    //clearing back stack
                    fragManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction trans = fragManager.beginTransaction();
                    trans.replace(R.id.fragment_holder,
                            (Fragment) fragments[position].newInstance(),
                            fragments[position].getName()).commit();
                    // menuPosition and the toolbar image change only after the commit call. If
                    // instantiation throws, for example for index 0 whose class entry is null, the
                    // error is logged and the old position stays.
                    menuPosition = position;
                    img.setImageResource(Tool_Pic[position]);
                } catch (Exception e) {
                    Log.e(TAG, position + " is selected as an index", e);
                }
            }
        }
        // Runs for every non-EXIT call, so the drawer highlight follows menuPosition even when
        // nothing was swapped.
        adapter.setSelectedItem(menuPosition);
        drawerLayout.closeDrawers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Code 23 is forwarded as a local "location-permission-result" broadcast.
        // REQUEST_CODE_PERMISSION is routed by the stored permission status: 1 calls
        // show_multi.IsPlay, 2 calls show_multi.IsDownload, 3 calls
        // MoathenAdapter.checkReadingPermission and 4 calls MoathenAdapter.IsDownload. Each acts
        // only when the first result is granted; an empty result array does nothing.
        if (requestCode == 23) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("location-permission-result"));
        } else if (requestCode == REQUEST_CODE_PERMISSION && utils.getPermissionStatus() == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    show_multi.IsDownload();
                }
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION && utils.getPermissionStatus() == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    show_multi.IsPlay();
                }
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION && utils.getPermissionStatus() == 4) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MoathenAdapter.IsDownload();
                }
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION && utils.getPermissionStatus() == 3) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MoathenAdapter.checkReadingPermission();

                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt after every invalidateOptionsMenu, so item visibility is derived
        // from menuPosition here. On the calendar the two badge items show and back is hidden; on
        // any other screen it is the reverse.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        publicMenu = menu;
        final MenuItem itemNews = menu.findItem(R.id.info);
        final MenuItem itemMulti = menu.findItem(R.id.multimedia);
        MenuItem itemBack = menu.findItem(R.id.back);
        if (menuPosition != CALENDAR) {
            itemMulti.setVisible(false);
            itemNews.setVisible(false);
            itemBack.setVisible(true);
        } else {
            itemMulti.setVisible(true);
            itemNews.setVisible(true);
            itemBack.setVisible(false);
        }


        // The badge items use custom action views whose cart_badge text views show the counts. The
        // views are stored in fields so setupBadge and the update*Badge methods can reach them
        // later.
        newsActionView = MenuItemCompat.getActionView(itemNews);
        textNewsItemCount = newsActionView.findViewById(R.id.cart_badge);


        multiActionView = MenuItemCompat.getActionView(itemMulti);
        textMultiItemCount = multiActionView.findViewById(R.id.cart_badge);


        // Draws counts that may have arrived before the menu existed.
        setupBadge();

        // Clicks on a custom action view do not reach onOptionsItemSelected on their own, so they
        // are forwarded to it.
        newsActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onOptionsItemSelected(itemNews);
            }
        });
        multiActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onOptionsItemSelected(itemMulti);
            }
        });


        return true;
    }

    /**
     * Hides a badge at zero and otherwise shows the count capped at 99, formatted by utils: 150
     * shows 99 and 7 shows 7. The null checks cover calls made before the menu is built, and
     * visibility is changed only when it differs.
     */
    private void setupBadge() {

        if (textNewsItemCount != null) {
            if (mNewsItemCount == 0) {
                if (textNewsItemCount.getVisibility() != View.GONE) {
                    textNewsItemCount.setVisibility(View.GONE);
                }
            } else {
                textNewsItemCount.setText(utils.formatNumber(Math.min(mNewsItemCount, 99)));
                if (textNewsItemCount.getVisibility() != View.VISIBLE) {
                    textNewsItemCount.setVisibility(View.VISIBLE);
                }
            }
        }

        if (textMultiItemCount != null) {
            if (mMultiItemCount == 0) {
                if (textMultiItemCount.getVisibility() != View.GONE) {
                    textMultiItemCount.setVisibility(View.GONE);
                }
            } else {
                textMultiItemCount.setText(utils.formatNumber(Math.min(mMultiItemCount, 99)));
                if (textMultiItemCount.getVisibility() != View.VISIBLE) {
                    textMultiItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shows the screen container first; the back case then passes through selectItem, which
        // sets both containers again.
        fragment_holder.setVisibility(View.VISIBLE);
        fragment_holder_cal.setVisibility(View.GONE);
        switch (item.getItemId()) {
            // Index 9 is NewsFragment and 10 is MultiFragment in the fragments array.
            case R.id.info:
                selectItem(9);
                break;
            case R.id.multimedia:
                selectItem(10);
                break;
            case R.id.back:
                //when back button pressed
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    if (menuPosition != CALENDAR) {
                        selectItem(CALENDAR);
                    } else {
                        menuPosition = 0;
                        finish();
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once per item read; lowers the count by one, not below zero, and redraws the badge.
     */
    public void updateNewsBadge() {
        textNewsItemCount = newsActionView.findViewById(R.id.cart_badge);
        mNewsItemCount = Math.max(0, mNewsItemCount - 1);
        setupBadge();
    }

    /**
     * Media counterpart of updateNewsBadge: a count of 1 becomes 0 and hides the badge, and a
     * count of 0 stays 0.
     */
    public void updateMultiBadge() {
        textMultiItemCount = multiActionView.findViewById(R.id.cart_badge);
        mMultiItemCount = Math.max(0, mMultiItemCount - 1);
        setupBadge();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

    }

    @Override
    public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view,
                          int year, int monthOfYear, int dayOfMonth) {


    }

    /**
     * Stores the date in a static field that other classes can read.
     */
    public static void setSelectedPersianDate(PersianDate date) {
        selectedPersianDate = date;
    }

    /**
     * Sends the package name and version to the update service asynchronously, and a body of
     * exactly "1" opens the update dialog. String.valueOf turns a null body into "null", so an
     * empty response shows nothing; failures are ignored.
     */
    private void updateChecker() {
        String Package_Name = "com.dralanex.mmpd";
        String Version_App = "5.4.2";
        ApiUtils.getAPIService().updateCheck(Package_Name, Version_App).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (String.valueOf(response.body()).equals("1")) {
                    internetDialog();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Custom dialog that cannot be cancelled, so only its two buttons close it; the positive
     * button also opens the store listing.
     */
    public void internetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.update_dialog, null);
        TextView dialog_txt_title = dialogView
                .findViewById(R.id.internet_dialog_txt_title);
        TextView dialog_txt_message = dialogView
                .findViewById(R.id.internet_dialog_txt_message);
        Button btn_dialog_negative = dialogView
                .findViewById(R.id.internet_dialog_btn_negative);
        Button btn_dialog_positive = dialogView
                .findViewById(R.id.internet_dialog_btn_positive);

        dialog_txt_title.setText("نسخه جدید در دسترس میباشد!");
        dialog_txt_message.setText(
                "برای استفاده از ویژگی های جدید، نسخه به روز را دانلود کنید.");
        btn_dialog_negative.setText("فعلا نه!");
        btn_dialog_positive.setText("بروزرسانی");
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        btn_dialog_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // redirect to bazaar
                openBazaar();
            }
        });
        btn_dialog_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Tries the store app's URI scheme with this package's id first. If no installed app handles
     * it, the ActivityNotFoundException falls back to the store's web page.
     */
    private void openBazaar() {
        String my_app_package_name = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("bazaar://details?id=" + my_app_package_name));
            startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://cafebazaar.ir/app/dralanex.mmpd"));
            startActivity(intent);
        }
    }
}
