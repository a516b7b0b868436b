/*
 * Lists multimedia videos fetched as JSON from a url kept in the local database, with a fixed
 * fallback endpoint when none is stored. When online, connect downloads and parses the list on a
 * worker thread, records new items in DB and reads back their seen flags, then posts the finished
 * list to the main thread for display. When offline, it shows the stored rows, and a video opens
 * only if its file is on external storage or the connection has returned. Opening an unread item
 * marks it seen in memory and in the database and asks MainActivity to refresh its badge.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.dralanex.mmpd.R;
import com.dralanex.mmpd.adapter.LazyAdapterMessage;
import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.hasConnection;
import com.dralanex.mmpd.function.show_multi;
import com.dralanex.mmpd.item.MESSAGE;
import com.dralanex.mmpd.view.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiFragment extends Fragment {

    RelativeLayout rel;
    ProgressBar progressBar;
    /**
     * Holds the stored video rows and their seen flags; the url itself comes from the separate
     * DatabaseHelper.
     */
    DB db;
    ListView newsList;
    View view;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the fragment,
     * normally the main thread, where the view updates below must run.
     */
    Handler handler = new Handler();
    /**
     * Replaced as a whole rather than edited. Click listeners index into it by the position the
     * adapter reports, so it must be the same list the adapter shows.
     */
    List<MESSAGE> messageList = new ArrayList<>();
    String url;
    Context context;
    Snackbar snackbar;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        rel = view.findViewById(R.id.rel);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        newsList = view.findViewById(R.id.newslist);
        context = getContext();
        db = new DB(context);
        //Variables and objects
        final DatabaseHelper db_helper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            db_helper.prepareDatabase();
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
        }
        url = db_helper.getUrl("multimedia");
        // A null stored url falls back to the fixed endpoint, so connect always has something to
        // request.
        if (url == null)
            url = "http://media.example/service/video-service";
        Log.e("url", url);
        connect();
        return view;
    }

    public void connect() {
        if (hasConnection.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            // Network calls can't run on the main thread on Android, so fetching and parsing
            // happen here and only the results go back through handler.
            new Thread() {
                public void run() {
                    // A new list is filled here and handed to the view in handler.post, so the list
                    // that the shown adapter holds is never changed from this thread.
                    final List<MESSAGE> messages = new ArrayList<>();
                    final HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet(url);
                    // add request header
                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-Type", "application/json");

                    HttpResponse response;
                    String result;

                    try {
                        response = client.execute(request);
                        // Every occurrence of that character sequence is removed from the body
                        // before it is parsed.
                        result = EntityUtils.toString(response.getEntity()).replace("ï»¿", "");
                        Log.e("jArraylist", result);
                        // The body must be a JSON array at its top level; anything else throws
                        // JSONException and ends in the error toast instead of a new list.
                        JSONArray jArray = new JSONArray(result);
                        int count_seen = 0;

                        for (int i = 0; i < jArray.length(); i++) {
                            MESSAGE message = new MESSAGE();
                            JSONObject jobj = jArray.getJSONObject(i);
                            // getString and getJSONObject throw on a missing key, which abandons
                            // the whole list, not just this item.
                            message.setTitle(jobj.getString("title"));

                            String message_url = "http://media.example/sites/default/files" + jobj.getJSONObject("field_video").getString("uri")
                                    .replace("public:/", "");
                            Log.e("uri", message_url);
                            // A new item is stored under the next free id, so stored rows keep the
                            // order in which they arrived and no two share an id.
                            message.setId(String.valueOf(db.GetCountMulti()));
                            message.setMessage(message_url);
                            String img = "http://media.example/sites/default/files" + jobj.getJSONObject("field_image_video").getString("uri")
                                    .replace("public:/", "");
                            Log.e("uri", img);
                            message.setImg(img);

                            // A null result means this url is not stored yet, so it is added. A
                            // stored "t" marks the item seen, and any other stored value leaves it
                            // as new.
                            String seen = db.IsSeenMulti(message_url);
                            if (seen == null)
                                db.AddMulti(message);
                            else {
                                if (seen.equals("t")) {
                                    message.setSeen("t");
                                    // This is a flag, set to 1 once any item is seen and never
                                    // raised higher. The offline path passes db.GetCountMulti() in
                                    // the same adapter argument.
                                    count_seen = 1;
                                }
                            }
                            messages.add(message);
                        }
                        // The anonymous Runnable can only capture a final local, so the flag is
                        // copied here.
                        final int finalCount_seen = count_seen;
                        handler.post(new Runnable() {
                            public void run() {
                                messageList = messages;
                                LazyAdapterMessage adapter = new LazyAdapterMessage(context, messageList, false, finalCount_seen);
                                newsList.setAdapter(adapter);
                                progressBar.setVisibility(View.INVISIBLE);
                                newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        TextView title = view.findViewById(R.id.title);
                                        title.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                                        // Read before setSeen, so the badge is refreshed only the
                                        // first time an item is opened.
                                        boolean unread = !messageList.get(i).getSeen().equals("t");
                                        messageList.get(i).setSeen("t");
                                        // Persists the seen state by the video's url, as IsSeenMulti
                                        // reads it.
                                        db.UpdateSeenMulti(messageList.get(i).getMessage(), "t");
                                        show_multi.show(context, messageList.get(i).getMessage());
                                        // The cast assumes the hosting activity is MainActivity.
                                        if (unread) ((MainActivity) getActivity()).updateMultiBadge();
                                    }
                                });
                            }
                        });

                    } catch (JSONException e) {
                        Log.e("JSONException", e.toString());
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        handler.post(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // Reached after success or after either caught failure, and releases the
                    // client's connections.
                    client.getConnectionManager().shutdown();
                }
            }.start();
        } else if (db.GetCountMulti() != 0) {
            // The stored rows are read on the main thread, and the adapter gets the stored row
            // count.
            messageList = db.GetMulti();
            LazyAdapterMessage adapter = new LazyAdapterMessage(context, messageList, false, db.GetCountMulti());
            newsList.setAdapter(adapter);
            progressBar.setVisibility(View.INVISIBLE);
            newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    // The video file name is the last path segment of the stored url. For example,
                    // ".../files/videos/a.mp4" gives "a.mp4", which is looked up under
                    // DralaNex/Video on external storage.
                    String[] tmp = messageList.get(i).getMessage().split("/");
                    String vname = tmp[tmp.length - 1];
                    File sdcard = Environment.getExternalStorageDirectory();
                    File videoFile = new File(sdcard.getAbsolutePath() + "/DralaNex/Video/" + vname);
                    // A downloaded file lets the video play offline; otherwise the connection must
                    // be back. If neither holds, a persistent snackbar offers to call connect
                    // again, which checks connectivity afresh and may load the online list.
                    if (videoFile.exists() || hasConnection.isConnected(context)) {
                        TextView title = view.findViewById(R.id.title);
                        title.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                        boolean unread = !messageList.get(i).getSeen().equals("t");
                        messageList.get(i).setSeen("t");
                        db.UpdateSeenMulti(messageList.get(i).getMessage(), "t");
                        show_multi.show(context, messageList.get(i).getMessage());
                        if (unread) ((MainActivity) getActivity()).updateMultiBadge();
                    } else {
                        snackbar = Snackbar
                                .make(view, R.string.disconnect, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.RED)
                                .setAction(R.string.closeDrawer, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        connect();
                                    }
                                });
                        snackbar.show();
                    }
                }
            });
        } else {
            // Offline with nothing stored, so there is nothing to show.
            progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(context.getApplicationContext(), R.string.disconnect, Toast.LENGTH_LONG).show();
        }
    }

}
