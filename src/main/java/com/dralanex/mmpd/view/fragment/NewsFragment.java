/*
 * Shows a list of news messages, downloaded as a JSON array over HTTP when the device is online or
 * read back from the local DB when it is not. onCreateView prepares the bundled database to look
 * up the feed address, with a built-in fallback, and then calls connect. When online, connect
 * downloads and parses on a worker thread, stores unseen items in DB, and posts to the Handler to
 * attach a LazyAdapterMessage and a click listener. Tapping an item marks it seen in memory and in
 * DB, shows its body, and may refresh MainActivity's badge. messageList is shared by the worker,
 * the adapter and the click handlers.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.dralanex.mmpd.function.show_message;
import com.dralanex.mmpd.item.MESSAGE;
import com.dralanex.mmpd.view.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {

    DB db;
    Context context;
    View view;
    ListView newslist;
    ProgressBar progressBar;
    String url;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment; the worker posts
     * all view updates through it so views are only touched on that thread.
     */
    Handler handler = new Handler();
    /**
     * Click handlers index this list by adapter position, so it must hold exactly the items given
     * to the adapter; connect either refills it in place or replaces it with the DB copy.
     */
    List<MESSAGE> messageList = new ArrayList<>();
    Snackbar snackbar;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        // Focus is requested on the root view as soon as it is inflated.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        newslist = view.findViewById(R.id.newslist);
        context = getContext();
        db = new DB(context);

        // A failure to prepare the database is only logged, and getUrl is still called on the
        // helper afterwards.
        DatabaseHelper db_helper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {

            db_helper.prepareDatabase();
        } catch (IOException mIOException) {
            Log.e("TAG", mIOException.getMessage());
        }

        // A null lookup result falls back to the fixed feed address, so connect always has a URL.
        url = db_helper.getUrl("news");
        if (url == null)
            url = "http://news.example/service/news-service";
        Log.e("url", url);
        connect(view);
        return view;

    }

    /**
     * Picks the data source from hasConnection: network on a worker thread, otherwise the cached
     * rows in DB, otherwise a "disconnect" toast.
     */
    public void connect(final View view) {
        if (hasConnection.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            Thread t = new Thread() {

                public void run() {
                    // Cleared first so that a repeated connect does not append a second copy of
                    // the feed.
                    messageList.clear();
                    HttpClient httpclient;
                    HttpGet request;
                    HttpResponse response = null;
                    String jArraylist = "";
                    httpclient = new DefaultHttpClient();
                    request = new HttpGet(url);

                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-Type", "application/json");


                    try {
                        response = httpclient.execute(request);
                        HttpEntity entity = response.getEntity();
                        jArraylist = (EntityUtils.toString(entity));
                        // Removes this character sequence wherever it occurs in the body before it
                        // is parsed as JSON.
                        jArraylist=jArraylist.replace("ï»¿", "");
                        Log.e("jArraylist",jArraylist);

                        // The body must be a top-level JSON array; anything else throws
                        // JSONException and ends in the error toast.
                        JSONArray jArray = new JSONArray(jArraylist);
                        int countOfSeenMessage = 0;

                        for (int i = 0; i < jArray.length(); i++) {
                            MESSAGE msg = new MESSAGE();
                            JSONObject json_data;
                            json_data = jArray.getJSONObject(i);

                            // getString throws if "title" or "body" is missing, which abandons the
                            // whole list, not just this item.
                            msg.setTitle(json_data.getString("title"));
                            msg.setMessage(json_data.getString("body"));
                            // The id is the item's position in the feed as text, so the third item
                            // gets "2".
                            msg.setId(String.valueOf(i));
                            String uri = null;
                            try {
                                uri = json_data.getJSONObject("field_image").getString("uri");
                                uri = uri.replace("public:/", "");
                                uri = "http://news.example/sites/default/files" + uri;
                                Log.e("uri", uri);
                                msg.setImg(uri);
                            } catch (Exception e) {
                                msg.setImg(null);
                            }
                            // The image uri is the key for seen state. A null answer means the
                            // item is not stored yet, so it is added; "t" marks it seen; any other
                            // value leaves it unseen.
                            String IsSeen = db.IsSeenNews(uri);
                            if (IsSeen == null) {
                                db.AddNews(msg);
                            } else if (IsSeen.equals("t")) {
                                // Holds 1 once at least one item has been seen, otherwise 0; this
                                // value is handed to the adapter.
                                countOfSeenMessage = 1;
                                msg.setSeen("t");
                            }
                            messageList.add(msg);
                        }
                        // A final copy is needed so the anonymous Runnable can capture it.
                        final int finalCountOfSeenMessage = countOfSeenMessage;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LazyAdapterMessage adapter = new LazyAdapterMessage(context, messageList, true, finalCountOfSeenMessage);
                                newslist.setAdapter(adapter);
                                progressBar.setVisibility(View.INVISIBLE);
                                newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> activity, View view, int position, long id) {

                                        TextView title = view.findViewById(R.id.title);
                                        title.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                                        // Read before setSeen, otherwise every tap would look like
                                        // a read item.
                                        boolean unread = !messageList.get(position).getSeen().equals("t");
                                        messageList.get(position).setSeen("t");
                                        show_message.show(context, messageList.get(position).getMessage());
                                        // Persists with the same image-uri key that IsSeenNews
                                        // looks up.
                                        db.UpdateSeenNews(messageList.get(position).getImg(), "t");
                                        MainActivity m = (MainActivity) getActivity();
                                        // The badge is refreshed only when this tap changed the
                                        // item from unread to read.
                                        if (unread) m.updateNewsBadge();
                                    }
                                });
                            }
                        });

                    } catch (JSONException e) {
                        // On a parse or I/O error the progress bar is hidden and a toast shown on
                        // the Handler's thread; the list keeps whatever was already attached.
                        Log.e("JSONException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error,
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (IOException e) {
                        Log.e("IOException", e.toString());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(context.getApplicationContext(), R.string.error,
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // Runs after success or after either caught error, releasing the client's
                    // connections.
                    httpclient.getConnectionManager().shutdown();

                }

            };
            t.start();

        } else {
            // Offline, cached news from DB is shown if any exists, with the stored count passed to
            // the adapter.
            if (db.GetCountNews() != 0) {
                // Replacing the reference makes the click listener below read the same rows the
                // adapter shows.
                messageList = db.GetNews();
                LazyAdapterMessage adapter = new LazyAdapterMessage(context, messageList, true, db.GetCountNews());
                newslist.setAdapter(adapter);
                progressBar.setVisibility(View.INVISIBLE);
                newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> activity, View view, int position, long id) {

                        TextView title = view.findViewById(R.id.title);
                        title.setTextColor(getResources().getColor(R.color.dark_text_day_name));
                        boolean unread = !messageList.get(position).getSeen().equals("t");
                        messageList.get(position).setSeen("t");
                        show_message.show(context, messageList.get(position).getMessage());
                        db.UpdateSeenNews(messageList.get(position).getImg(), "t");
                        MainActivity m = (MainActivity) getActivity();
                        if (unread) m.updateNewsBadge();
                    }
                });
            } else {
                // With no network and nothing cached, the list stays empty and a "disconnect"
                // toast is shown.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context.getApplicationContext(), R.string.disconnect,
                        Toast.LENGTH_LONG).show();

            }

        }

    }

}
