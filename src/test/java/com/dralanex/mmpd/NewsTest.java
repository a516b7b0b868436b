/*
 * Drives MainActivity under Robolectric through the news and multimedia screens. It checks toolbar
 * badges, the unread counts kept by DB, the stored lists shown offline, error and disconnect
 * messages, video playback and downloads. Most steps open a screen and use list to wait until the
 * shared newslist ListView has the expected number of rows, then tap a row and idle so its dialog
 * and database writes land. Some tests write a reversed or truncated answer under
 * /tmp/mmpd-stub/service and delete it in a finally block, so later tests get the stub's own data
 * again. Connectivity is faked by replacing the network info of the shadow ConnectivityManager.
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.view.activity.MainActivity;
import com.dralanex.mmpd.view.fragment.CalendarFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * News and multimedia against the stub news and media servers.
 */
public class NewsTest extends AppTest {

    @Test
    public void newsFromToolbarShowsMessageMarksReadAndLowersBadge() throws Exception {
        MainActivity a = start();
        // Waits until the news badge is visible before reading its count, which must be three in
        // Persian digits.
        waitFor(() -> badge(a, R.id.info).getVisibility() == View.VISIBLE);
        assertEquals("۳", badge(a, R.id.info).getText().toString());
        // The toolbar items use action views, so the click goes to the view itself rather than
        // through the menu item.
        bar(a).getMenu().findItem(R.id.info).getActionView().performClick();
        ListView list = list(a, 3);
        // Each poll of loaded moves the main looper clock on by 300 ms, which lets Picasso deliver
        // the first row's image.
        waitFor(() -> loaded(list, 0));
        assertTrue(loaded(list, 0));
        // Row 1 opens a dialog whose message view holds that item's text.
        tap(list, 1);
        assertEquals("متن خبر دوم", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        // A second tap on the same item must not count it again: the badge goes from three to two
        // on the first read and stays at two.
        tap(list, 1);
        assertEquals("۲", badge(a, R.id.info).getText().toString());
        // The database agrees with the badge: two items are still unread.
        assertEquals(2, new DB(a).GetCountNotRedNews());
        // an item read where the server now lists it keeps its own read state
        tapReversed(a, "news-service", 9, 3, 2);
        // With three items reversed, the server lists at position 2 the item it first listed at
        // position 0; its seen state is looked up by image URL.
        assertEquals("t", new DB(a).IsSeenNews("http://news.example/sites/default/files/news/news1.png"));

        // Leaving for drawer item 1 first makes the next open build the news screen afresh, now
        // with the network reported as down.
        a.selectItem(1);
        offline(a);
        open(a, 9);
        ListView stored = list(a, 3);
        // Offline, the list is built from what was stored, and the title colour sets rows apart:
        // row 2 takes text_normal and row 1 takes dark_text_day_name.
        assertEquals(a.getColor(R.color.text_normal), color(stored, 2));
        assertEquals(a.getColor(R.color.dark_text_day_name), color(stored, 1));
    }

    @Test
    public void newsOfflineWithNothingStoredSaysDisconnected() throws Exception {
        // The "wiget" value is stored before start, so the home's first widget tile, clicked
        // below, is the one this test needs.
        SharedPref.setDefaults("wiget", "8", RuntimeEnvironment.getApplication());
        // Going offline before start means no answer can be fetched or stored before the tile is
        // clicked.
        offline(RuntimeEnvironment.getApplication());
        MainActivity a = start();
        CalendarFragment.wigetRecycle.getChildAt(0).performClick();
        // idle runs the click's work so that the toast exists before it is read.
        idle();
        assertEquals(a.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenNewsAnswerShowsError() throws Exception {
        MainActivity a = start();
        // Waiting for the badge lets the startup request finish with the normal answer before the
        // truncated one is written.
        waitFor(() -> badge(a, R.id.info).getVisibility() == View.VISIBLE);
        File broken = new File("/tmp/mmpd-stub/service/news-service");
        broken.getParentFile().mkdirs();
        // A JSON array cut off after its first key, so parsing the answer fails.
        Files.write(broken.toPath(), "[{\"title\":".getBytes());
        try {
            open(a, 9);
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            broken.delete();
        }
        assertEquals(a.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void multimediaStreamsAndDownloadsAfterPermission() throws Exception {
        MainActivity a = start();
        waitFor(() -> badge(a, R.id.multimedia).getVisibility() == View.VISIBLE);
        // Two videos are unread at start.
        assertEquals("۲", badge(a, R.id.multimedia).getText().toString());
        bar(a).getMenu().findItem(R.id.multimedia).getActionView().performClick();
        ListView list = list(a, 2);
        waitFor(() -> loaded(list, 1));
        assertTrue(loaded(list, 1));
        // Row 0's dialog streams its video straight from the media server URL.
        tap(list, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(url("video1.mp4"), shadowOf((VideoView) d.findViewById(R.id.video)).getVideoPath());
        // Opening the video lowers both the badge and the stored unread count from two to one.
        assertEquals("۱", badge(a, R.id.multimedia).getText().toString());
        assertEquals(1, new DB(a).GetCountNotRedMulti());

        // The download button first asks for write access to external storage.
        d.findViewById(R.id.download_btn).performClick();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(write[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // A result of -1 is PERMISSION_DENIED, so no download request is queued.
        a.onRequestPermissionsResult(1, write, new int[]{-1});
        assertEquals(0, dm.getRequestCount());
        // The permission is granted in the shadow application as well as by the result code 0,
        // PERMISSION_GRANTED; after that exactly one request is queued.
        shadowOf(a.getApplication()).grantPermissions(write);
        a.onRequestPermissionsResult(1, write, new int[]{0});
        assertEquals(1, dm.getRequestCount());
        assertEquals(url("video1.mp4"), shadowOf(dm.getRequest(0)).getUri().toString());
        // The request saves to the path that copy() returns, which is also where the dialog looks
        // for a local copy.
        assertEquals(copy().getPath(), shadowOf(dm.getRequest(0)).getDestination().getPath());
    }

    @Test
    public void storedMultimediaPlaysLocalCopyOffline() throws Exception {
        // As in the offline news test, the stored "wiget" value decides which widget tile comes
        // first.
        SharedPref.setDefaults("wiget", "7", RuntimeEnvironment.getApplication());
        MainActivity a = start();
        CalendarFragment.wigetRecycle.getChildAt(0).performClick();
        // The two rows are loaded while online, before the local copy is made and the network is
        // switched off.
        list(a, 2);
        File copy = copy();
        // An empty file at copy() stands as the local copy of video1.mp4 that the dialog looks
        // for.
        copy.getParentFile().mkdirs();
        copy.createNewFile();
        a.selectItem(1);
        offline(a);
        CalendarFragment.wigetRecycle.getChildAt(0).performClick();
        ListView stored = list(a, 2);
        tap(stored, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // With a local copy present, the download button is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.download_btn).getVisibility());
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Once the read permission is granted, the video plays from the local file instead of the
        // server URL.
        a.onRequestPermissionsResult(1, read, new int[]{0});
        assertEquals(copy.getPath(), shadowOf((VideoView) d.findViewById(R.id.video)).getVideoPath());
        // Only video1.mp4 has a local file, so tapping row 1 offline leaves the disconnect
        // snackbar.
        tap(stored, 1);
        assertEquals(a.getString(R.string.disconnect), ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // a row tapped while the retry reloads the list, which the server now sends in another
        // order, opens the video that the row shows
        File answer = serveReversed("video-service");
        try {
            online(a);
            // The snackbar's action retries loading the list, now online and with the server's
            // items reversed.
            a.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            Thread.sleep(1000);
            tap(stored, 0);
        } finally {
            answer.delete();
        }
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.download_btn).getVisibility());
    }

    @Test
    public void multimediaKeepsEachVideosSeenStateWhereverTheServerListsIt() throws Exception {
        MainActivity a = start();
        open(a, 10);
        // Marks the first listed video as seen.
        tap(list(a, 2), 0);
        tapReversed(a, "video-service", 10, 2, 0);
        // With two videos reversed, the tap at position 0 hits the video that stood at position 1,
        // so both are seen and the unread count reaches zero.
        assertEquals(0, new DB(a).GetCountNotRedMulti());
    }

    /** Opens that drawer screen again while the server lists its items the other way round, and taps one. */
    private void tapReversed(MainActivity a, String service, int screen, int size, int position) throws Exception {
        File answer = serveReversed(service);
        try {
            // Leaving for drawer item 1 first makes open rebuild the screen and fetch the reversed
            // answer.
            a.selectItem(1);
            open(a, screen);
            // list waits for the given number of rows before the row is tapped.
            tap(list(a, size), position);
        } finally {
            answer.delete();
        }
    }

    /** The stub server lists that service's items the other way round until the returned file is deleted. */
    private static File serveReversed(String service) throws Exception {
        // Reads the stub's own data file for the service, decoded as UTF-8.
        JSONArray items = new JSONArray(new String(Files.readAllBytes(new File("stubs/server/data/service/" + service).toPath()), "UTF-8"));
        JSONArray reversed = new JSONArray();
        // Walks from the last index down, so the new array holds the items in reverse order.
        for (int i = items.length() - 1; i >= 0; i--)
            reversed.put(items.get(i));
        // A file at this path is what the stub server answers with instead of its data file.
        File answer = new File("/tmp/mmpd-stub/service/" + service);
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), reversed.toString().getBytes("UTF-8"));
        return answer;
    }

    private static String url(String video) {
        // All video URLs share this media server prefix, and the tests compare whole URLs built
        // from it.
        return "http://media.example/sites/default/files/videos/" + video;
    }

    /** Where a download lands and where the dialog looks for a local copy. */
    private static File copy() {
        // The path is relative to the shadow external storage directory, so the test can create
        // and check the file itself.
        return new File(Environment.getExternalStorageDirectory(), "DralaNex/Video/video1.mp4");
    }

    private static void offline(Context c) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The Wi-Fi entry, the mobile entry and the active network all report DISCONNECTED,
        // whichever of them the app checks.
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        cm.setActiveNetworkInfo(off);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
    }

    private static void online(Context c) {
        // Only the active network is set back to connected; the per-type entries that offline set
        // stay disconnected.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Toolbar bar(MainActivity a) {
        return a.findViewById(R.id.toolbar);
    }

    private static TextView badge(MainActivity a, int item) {
        // Each badge is the cart_badge view inside the menu item's action view.
        return bar(a).getMenu().findItem(item).getActionView().findViewById(R.id.cart_badge);
    }

    private ListView list(MainActivity a, int size) throws InterruptedException {
        idle();
        ListView list = a.findViewById(R.id.newslist);
        // The wait ends once the expected rows are laid out; the assert repeats the check so a
        // timeout fails showing the actual count.
        waitFor(() -> list.getChildCount() == size);
        assertEquals(size, list.getChildCount());
        return list;
    }

    private void tap(ListView list, int position) {
        // The position is passed as the item id too, and idle then runs whatever the click posted.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static int color(ListView list, int position) {
        // Reads the current colour of the row's title text, which marks read and unread rows.
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getCurrentTextColor();
    }

    /**
     * Picasso hands its results to the main thread in batches after a delay, so the clock moves on.
     */
    private static boolean loaded(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Only a BitmapDrawable counts as loaded; any other drawable, or none, returns false.
        return ((ImageView) list.getChildAt(position).findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable;
    }
}
