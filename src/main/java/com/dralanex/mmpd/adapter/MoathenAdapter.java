/*
 * Shows the reciter names from a string array as single-choice radio rows inside a MoathenDialog,
 * where each row can be chosen, downloaded or previewed. The choice lives in static fields
 * (lastChecked, lastCheckedPos, isSelected) that clicks and binds keep in step, and each pick is
 * saved through Utils and passed to the dialog. An icon tap stores its row and view in static
 * fields, then runs a permission check that either raises a system request or goes on to
 * IsDownload or to playback in checkReadingPermission. One static MediaPlayer, with
 * isMediaPlaying, playingPosition and playingView, tracks the current preview.
 */
package com.dralanex.mmpd.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.function.hasConnection;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.preferences.MoathenDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class MoathenAdapter extends RecyclerView.Adapter<MoathenAdapter.ViewHolder> {
    private static View newViewDownload;
    /**
     * Position of the last tapped row. IsDownload and checkReadingPermission take no arguments and
     * read it for the link, file and sound, so it must be set before either runs.
     */
    private static int dPosition;
    private String locale;
    private static MoathenDialog moathenDialog;
    private static String[] moathenNames, moathenDownloadLinks;
    LayoutInflater layoutInflater;
    private static MediaPlayer mediaPlayer;
    /**
     * Icon that shows pause for the current preview; it goes back to play when another preview
     * starts or a row is chosen.
     */
    private static View playingView;
    private static boolean isMediaPlaying;
    /**
     * Chosen row, 0 by default as a static int, so the first row shows checked until another is
     * picked; being static, it carries over to the next adapter in the process.
     */
    private static int lastCheckedPos;
    public static Utils utils;
    /**
     * Row whose preview was last started; while playing, a tap on this row stops it and a tap on
     * any other row starts that one.
     */
    private static int playingPosition;
    private View myViewDownload;
    /**
     * One flag per name, all false at first. A click sets its row's flag to the button's checked
     * state and clears the flag of the row it replaces.
     */
    private Boolean[] isSelected;

    Context context;
    static AudioManager audioManager;
    public MoathenAdapter(MoathenDialog m) {
        context = m.getContext();
        myContext = context;
        utils = Utils.getInstance(m.getContext());
        layoutInflater = LayoutInflater.from(context);
        moathenDialog = m;
        // The two arrays are read by the same index, so MoathenDownloadLinks needs an entry for
        // every index of MoathenNames.
        moathenNames = context.getResources().getStringArray(R.array.MoathenNames);
        moathenDownloadLinks = context.getResources().getStringArray(R.array.MoathenDownloadLinks);
        locale = utils.getAppLanguage();
        isSelected = new Boolean[moathenNames.length];
        Arrays.fill(isSelected, false);
        // Registered once for the dialog, which unregisters it when it closes. When a download
        // finishes it turns the last tapped download icon into a play icon.
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @NonNull
    @Override
    public MoathenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.list_item_moathen_name, parent, false);
        return new ViewHolder(view);
    }
    /**
     * It does not look at the download id, so any completion broadcast it receives updates the
     * last tapped icon.
     */
    public BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            updateView();
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.selected.setTag(position);
        // If row 0's button is still checked from before this bind and no click has flagged it, it
        // becomes the tracked choice, so a later click on another row can uncheck it.
        if (position == 0 && !isSelected[0] && holder.selected.isChecked()) {
            lastChecked = holder.selected;
            lastCheckedPos = 0;
        }
        holder.selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is the built-in takbir sound and never needs a file. Every other row can
                // only be chosen once its mp3 exists under DralaNex/Azan.
                if (!new File(Environment.getExternalStorageDirectory() +
                        "/DralaNex/Azan/" + moathenNames[position] + ".mp3").exists() && position != 0) {
                    holder.selected.setChecked(false);
                    Toast.makeText(context, context.getString(R.string.not_exist), Toast.LENGTH_LONG).show();
                } else {
                    RadioButton checked_rb = (RadioButton) v;
                    int clickedPos = ((Integer) checked_rb.getTag());
                    // Unchecks the previous button and clears its flag so only one row stays
                    // chosen, then stops any preview and puts the playing icon back to play.
                    if (checked_rb.isChecked()) {
                        if (lastChecked != null) {
                            lastChecked.setChecked(false);
                            isSelected[lastCheckedPos] = false;
                        }
                        lastChecked = checked_rb;
                        lastCheckedPos = clickedPos;
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        isMediaPlaying = false;
                        if (playingView != null)
                            ((ImageView) playingView).setImageResource(R.drawable.play);
                        // The choice is stored as index and file name, e.g. index 3 with name N
                        // stores 3 and "N.mp3", and the dialog gets the name together with its
                        // link.
                        utils.setMoathenName(lastCheckedPos, moathenNames[lastCheckedPos] + ".mp3");
                        moathenDialog.selectItem(moathenNames[lastCheckedPos], moathenDownloadLinks[lastCheckedPos]);
                    } else {
                        lastChecked = null;
                    }
                    isSelected[clickedPos] = checked_rb.isChecked();
                }
            }

        });
        // Only the language value "en" shows the name as stored; any other value passes it through
        // utils.shape.
        holder.moathenN.setText(locale.equals("en") ?
                moathenNames[position] : utils.shape(moathenNames[position]));
        // A missing file on any row but 0 shows the download icon; an existing file, or row 0,
        // shows play.
        if (!new File(Environment.getExternalStorageDirectory() +
                "/DralaNex/Azan/" + moathenNames[position] + ".mp3").exists() && position != 0) {
            holder.download.setImageResource(R.drawable.ic_download);
        } else {
            holder.download.setImageResource(R.drawable.play);
        }
        // Re-applies the single choice on every bind, since a recycled button keeps the checked
        // state of the row it showed before.
        if (position == lastCheckedPos)
            holder.selected.setChecked(true);
        else
            holder.selected.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return moathenNames.length;
    }

    /**
     * Only the last tapped icon changes; if a different row's icon was tapped after the download
     * began, that icon gets play instead.
     */
    public void updateView() {
        if (myViewDownload != null)
            ((ImageView) myViewDownload).setImageResource(R.drawable.play);
    }

    private RadioButton lastChecked = null;
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView download;
        private TextView moathenN;
        private RadioButton selected;

        public ViewHolder(View view) {
            super(view);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // One player serves every row and every opening of the dialog, so a playing preview
            // can always be stopped.
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            download = view.findViewById(R.id.download);
            moathenN = view.findViewById(R.id.text1);
            selected = view.findViewById(R.id.selectMoathen);

            if (lastCheckedPos == getAdapterPosition())
                selected.setChecked(true);
            if (getAdapterPosition() != RecyclerView.NO_POSITION && lastCheckedPos == getAdapterPosition()) {
                selected.setChecked(true);
            }

            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File filePath = new File(Environment.getExternalStorageDirectory() +
                            "/DralaNex/Azan/" + moathenNames[getAdapterPosition()] + ".mp3");
                    // The view and position are stored before branching because IsDownload and
                    // checkReadingPermission read them from these fields, not from arguments.
                    myViewDownload = view;
                    newViewDownload = view;
                    dPosition = getAdapterPosition();
                    // A missing file on a row other than 0 starts a download; otherwise the tap
                    // toggles a preview.
                    if (!filePath.exists() && getAdapterPosition() != 0) {
                        checkWritingPermission();
                    } else if (isMediaPlaying) {
                        // isMediaPlaying is already true here, so the position alone decides: the
                        // playing row stops and shows play, and any other row starts playing.
                        if (!isMediaPlaying || getAdapterPosition() == playingPosition) {
                            isMediaPlaying = false;
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            ((ImageView) view).setImageResource(R.drawable.play);
                        } else {
                            playingPosition = getAdapterPosition();
                            if (getAdapterPosition() == 0) {
                                checkReadingPermission();
                            } else {
                                checkReadingPermission();
                            }

                        }
                    } else {
                        playingPosition = getAdapterPosition();
                        if (getAdapterPosition() == 0) {
                            checkReadingPermission();
                        } else {
                            checkReadingPermission();
                        }
                    }
                }
            });
        }
    }

    // check Writing Permission
    static Context myContext;
    /**
     * Stores status 4 through Utils first, while checkReadingPermission stores 3; both requests
     * use code 1. The cast needs myContext to be an Activity when permission is missing, and
     * without permission no download starts here.
     */
    private static void checkWritingPermission() {
        //set permission for result
        utils.setPermissionStatus(4);
        if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) myContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // permission has been granted, continue as usual
            IsDownload();
        }
    }

    /**
     * Enqueues the mp3 for dPosition with DownloadManager when hasConnection.isConnected returns
     * true; otherwise it only shows the disconnect toast.
     */
    public static void IsDownload() {
        DownloadManager mdDownloadManager;
        if (hasConnection.isConnected(myContext)) {
            mdDownloadManager = (DownloadManager) (moathenDialog.getContext().getSystemService(Context
                    .DOWNLOAD_SERVICE));
            Uri uri = Uri.parse(moathenDownloadLinks[dPosition]);
            DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setDescription("دانلود فیلم");
            // Wi-Fi or mobile data are allowed, roaming is not. The destination matches the path
            // the existence checks use, so a finished download is found on the next bind. It is
            // given as a file URI: from Android 10 a public directory must be a standard one.
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request
                    .NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("در حال دانلود فیلم...")
                    .setDescription("فیلم دانلود شد.")
                    .setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() +
                            "/DralaNex/Azan/" + moathenNames[dPosition] + ".mp3")));
            // The id returned by enqueue is not kept; completion reaches onComplete through the
            // broadcast.
            mdDownloadManager.enqueue(req);
        } else {
            Toast.makeText(myContext.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }

    // check Reading Permission
    public static void checkReadingPermission() {
        //set permission for result
        utils.setPermissionStatus(3);
        // Stores status 3 through Utils, then either requests read permission or plays the sound
        // for dPosition. Each branch stops and resets the shared player first, since setDataSource
        // needs the idle state that reset returns it to.
        if (ContextCompat.checkSelfPermission(myContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) myContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            // permission has been granted, continue as usual
            if (dPosition == 0) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                try {
                    // The sound is addressed by an android.resource URI built from the package
                    // name and the resource id.
                    mediaPlayer.setDataSource(myContext, Uri.parse("android.resource://" + myContext.getPackageName() + "/" + R.raw.takbir));
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.start();
                isMediaPlaying = true;
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, utils.getAthanVolume(), 0);
            } else {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(myContext, Uri.parse(Environment.getExternalStorageDirectory() + "/DralaNex/Azan/" + moathenNames[dPosition] + ".mp3"));
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    isMediaPlaying = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, utils.getAthanVolume(), 0);
                } catch (IOException e) {
                    // A file that can't be read plays nothing, so its icon stays as it is.
                    e.printStackTrace();
                    return;
                }
            }
            ((ImageView) newViewDownload).setImageResource(R.drawable.pause);
            if (playingView != null)
                if (playingView != newViewDownload)
                    ((ImageView) playingView).setImageResource(R.drawable.play);
            playingView = newViewDownload;
        }
    }
}
