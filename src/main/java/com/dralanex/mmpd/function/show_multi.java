/*
 * Shows a full-screen video dialog for a URL. If a file named after the URL's last path segment
 * already exists under DralaNex/Video in external storage, that copy plays once read permission is
 * granted and the download button is hidden. Otherwise the URL streams and the download button
 * starts a check for write permission, then a connectivity check, then a DownloadManager request
 * to that same path. The context, URL, file name, file and latest views are kept in static fields
 * from the last show(), and IsPlay and IsDownload repeat the granted branch of each permission
 * check using that state.
 */
package com.dralanex.mmpd.function;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.util.Utils;

import java.io.File;

public class show_multi {
    private static Dialog d;
    private static Button ok_btn,download_btn;
    public static TextView title;
    public static VideoView video;
    public static Utils utils;
    /**
     * These describe only the most recent show() call and are read later by the permission checks,
     * IsPlay, IsDownload and downloadFiles.
     */
    static File myFile;
    static Context myContext;
    static String nameVideo,txtDownload;
    public static ProgressBar progressBar;

    public static void show(final Context context, String text) {

        utils = Utils.getInstance(context);
        txtDownload=text;
        myContext = context;
        // For "x/y/clip.mp4" nameVideo is "clip.mp4"; split drops a trailing empty piece, so
        // "x/y/" gives "y".
        String[] parts = text.split("/");
        nameVideo = parts[parts.length - 1];
            d = new Dialog(context);
            d.setCancelable(true);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            d.setContentView(R.layout.multi_dialog);
            d.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ok_btn = d.findViewById(R.id.okbtn);
            download_btn = d.findViewById(R.id.download_btn);
            video = d.findViewById(R.id.video);
            progressBar = d.findViewById(R.id.progressBar);
            MediaController vidControl = new MediaController(context);
            vidControl.setMediaPlayer(video);
            video.setMediaController(vidControl);
            video.requestFocus();
            File sd = Environment.getExternalStorageDirectory();
        // This path must match the download destination in downloadFiles. Both resolve to
        // DralaNex/Video/<name> under external storage.
        myFile = new File(sd.getAbsolutePath() +"/DralaNex/Video/"+nameVideo);
        // play the downloaded copy if present, otherwise stream from the url
        if (myFile.exists()) {
            download_btn.setVisibility(View.GONE);
            // The local path is set only if read permission is already granted; otherwise nothing
            // plays until IsPlay is called.
            checkReadingPermission();
        }else{
            download_btn.setVisibility(View.VISIBLE);
            video.setVideoPath(text);
        }
        // The bar stays visible until onPrepared hides it, which happens only after a video path
        // has been set.
        progressBar.setVisibility(View.VISIBLE);
        // The listeners keep this dialog's own views, so a newer dialog does not change what they
        // start, hide or close.
        final Dialog dialog = d;
        final VideoView dialogVideo = video;
        final ProgressBar dialogProgressBar = progressBar;
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                dialogProgressBar.setVisibility(View.INVISIBLE);
                dialogVideo.start();

                // The background is cleared only after the player is prepared and playing.
                dialogVideo.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        });


            title= d.findViewById(R.id.title);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWritingPermission();
            }
        });


            if(!d.isShowing()) {
                d.show();
            }
    }

    private static void checkReadingPermission() {
        // Both permission requests use request code 1, so the code alone does not tell them apart;
        // the status set here is 1 for read and 2 for write.
        utils.setPermissionStatus(1);
        if (ContextCompat.checkSelfPermission(myContext,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // myContext must be an Activity here, or the cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) myContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        } else {
            video.setVideoPath(myFile.getPath());
        }
    }

    private static void checkWritingPermission() {
        utils.setPermissionStatus(2);
        if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)myContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);

        } else {
            IsDownload();
        }
    }

    /**
     * Uses myFile from the last show(), the same step as the granted branch of
     * checkReadingPermission.
     */
    public static void IsPlay() {
        video.setVideoPath(myFile.getPath());
    }

    /**
     * Without a connection nothing is queued and only a toast is shown.
     */
    public static void IsDownload() {
        if (hasConnection.isConnected(myContext)) {
            downloadFiles(txtDownload, nameVideo, myContext);
        } else {
            Toast.makeText(myContext.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }

    public static void downloadFiles(String url, String file_name, Context context) {
        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDescription("دانلود فیلم");

        // Roaming is not allowed, so the download waits while the device is roaming; the
        // destination matches the path show() checks for an existing copy.
        request
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("در حال دانلود فیلم...")
                .setDescription("فیلم دانلود شد.")
                .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DralaNex/Video/" + file_name)));
                // The id returned by enqueue is not kept, so nothing here follows the download's
                // progress or completion.
                mgr.enqueue(request);

    }

}
