/*
 * Checks three preferences of the settings screen, opened from drawer item 11. The place fills the
 * home's prayer times and the compass's qibla text and needle. The theme restarts the activity in
 * a new primary colour, whose text must stay readable. The muezzin dialog's rows download, preview
 * and select audio files. tap opens the settings anew each time and returns the dialog that the
 * click showed. contrast and luminance compute the ratio used to judge text colours against the
 * calendar background.
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.adapter.MoathenAdapter;
import com.dralanex.mmpd.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

public class SettingsTest extends AppTest {
    private MainActivity activity;

    /**
     * Opens the settings from the drawer and taps a preference row: 0 theme, 1 muezzin, 2 place.
     */
    private AlertDialog tap(int row) {
        // open returns the drawer screen's fragment, here a PreferenceFragmentCompat.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) open(activity, 11);
        // The row must already be bound in the RecyclerView, or the view holder is null.
        settings.getListView().findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void placeShowsPrayerTimesAndQibla() {
        activity = start();
        // Chooses the first place in the list dialog.
        tap(2).getListView().performItemClick(null, 0, 0);
        idle();
        // Back returns to the home screen, where the prayer times are shown.
        activity.onBackPressed();
        idle();
        // Each time must be two Persian digits, a colon and two more digits.
        for (int id : new int[]{R.id.fajr, R.id.sunrise, R.id.dhuhr, R.id.asr, R.id.sunset, R.id.maghrib, R.id.isgha, R.id.midnight})
            assertTrue(((TextView) activity.findViewById(id)).getText().toString().matches("[۰-۹]{2}:[۰-۹]{2}"));

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is registered before the compass opens, so that screen can find
        // it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        View compass = open(activity, 3).getView();
        assertEquals("جهت قبله در تهران: ۲۱۸ درجه از شمال", ((TextView) compass.findViewById(R.id.qibla)).getText().toString());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{100, 0, 0}).build());
        // A heading of 100 degrees is sent, and the needle must turn to 118.4 degrees, within 0.1.
        assertEquals(118.4, compass.findViewById(R.id.compass_needle).getRotation(), 0.1);
    }

    @Test
    public void themeChoiceRestartsIntoIt() {
        activity = start();
        // Chooses theme entry 5.
        tap(0).getListView().performItemClick(null, 5, 5);
        idle();
        // Choosing a theme finishes the activity; the restart is built from the intent it started
        // next.
        assertTrue(activity.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TypedValue color = new TypedValue();
        again.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        // The new theme's primary colour.
        assertEquals(0xFF1565C0, color.data);
        // the home's dates and the converter's typed digits read on their background
        int text = ((TextView) again.findViewById(R.id.shamsi_date)).getCurrentTextColor();
        int typed = ((TextView) open(again, 2).getView().findViewById(R.id.converter_day)).getCurrentTextColor();
        // 4.5 is the WCAG minimum ratio for normal text.
        for (int read : new int[]{text, typed})
            assertTrue(contrast(read, again.getColor(R.color.bg_color_cal)) >= 4.5);
    }

    /** The contrast ratio of two colours, as the WCAG defines it. */
    private static double contrast(int a, int b) {
        double la = luminance(a), lb = luminance(b);
        // Lighter luminance plus 0.05 over darker luminance plus 0.05: white against black gives
        // 1.05 / 0.05 = 21, the highest ratio.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int color) {
        double l = 0;
        // Bytes 0, 1 and 2 of the colour int are blue, green and red, so the weights follow that
        // order.
        double[] weights = {0.0722, 0.7152, 0.2126};
        for (int i = 0; i < 3; i++) {
            double c = (color >> (8 * i) & 0xFF) / 255.0;
            // Each channel is linearised from sRGB: values up to 0.03928 are divided by 12.92, and
            // the rest follow the 2.4 power curve.
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    public void muezzinNeedsItsFileDownloadsAndPreviews() throws Exception {
        activity = start();
        String[] names = activity.getResources().getStringArray(R.array.MoathenNames);
        // Only names[1] gets a file, so row 1 exists locally and row 2 does not.
        File azan = new File(Environment.getExternalStorageDirectory(), "DralaNex/Azan");
        azan.mkdirs();
        new File(azan, names[1] + ".mp3").createNewFile();
        // Empty media info for any source lets the shadow player play previews.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AlertDialog dialog = tap(1);
        RecyclerView rows = dialog.findViewById(R.id.RecyclerView);
        // While open, the dialog has one download-complete receiver registered.
        assertEquals(1, downloadReceivers());

        // Selecting row 2, which has no file, only shows not_exist.
        row(rows, 2, R.id.selectMoathen).performClick();
        assertEquals(activity.getString(R.string.not_exist), ShadowToast.getTextOfLatestToast());

        // The download asks for write permission, and once it is granted one request is queued
        // with this URL and destination.
        row(rows, 2, R.id.download).performClick();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("http://media.example/sites/default/files/azan/moathen2.mp3", request.getUri().toString());
        assertEquals(Uri.fromFile(new File(azan, names[2] + ".mp3")), request.getDestination());

        // Row 0's download view acts as its preview button, and its drawable shows pause while it
        // plays.
        ImageView preview = (ImageView) row(rows, 0, R.id.download);
        preview.performClick();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(R.drawable.pause, shadowOf(preview.getDrawable()).getCreatedFromResId());

        // Selecting row 1, which has a file, stores its name, closes the dialog and unregisters
        // the receiver.
        row(rows, 1, R.id.selectMoathen).performClick();
        idle();
        assertEquals(names[1], PreferenceManager.getDefaultSharedPreferences(activity).getString("Moathen", null));
        assertFalse(dialog.isShowing());
        assertEquals(0, downloadReceivers());
        // the first preview tap after a choice plays
        preview = (ImageView) row(tap(1).findViewById(R.id.RecyclerView), 0, R.id.download);
        preview.performClick();
        assertEquals(R.drawable.pause, shadowOf(preview.getDrawable()).getCreatedFromResId());
        // closed while it plays, the dialog opened again stops that preview
        Field player = MoathenAdapter.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer playing = (MediaPlayer) player.get(null);
        // Back closes the dialog while the preview plays; a preview tap in the reopened dialog
        // stops it and shows the play icon.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        preview = (ImageView) row(tap(1).findViewById(R.id.RecyclerView), 0, R.id.download);
        preview.performClick();
        assertEquals(R.drawable.play, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertFalse(playing.isPlaying());
    }

    private int downloadReceivers() {
        int count = 0;
        // Counts the registered receivers whose filter includes ACTION_DOWNLOAD_COMPLETE.
        for (ShadowApplication.Wrapper receiver : shadowOf(activity.getApplication()).getRegisteredReceivers())
            if (receiver.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                count++;
        return count;
    }

    private View row(RecyclerView rows, int position, int id) {
        // The row must be bound at that adapter position, or the view holder is null.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The user allows the permission that the app has just asked for.
     */
    private void grant(String permission) {
        // The last request must be for exactly this permission before it is granted, with request
        // code 1 and result 0.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(1, new String[]{permission}, new int[]{0});
        idle();
    }
}
