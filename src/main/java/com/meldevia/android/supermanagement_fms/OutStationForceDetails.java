/*
 * Lists the personnel for one outstation entry, chosen by the "cc_no" extra that OutStation_Force
 * puts in its Intent. The value is shown in tv1 and read back by a one-shot AsyncTask, which posts
 * to the details endpoint with it as the cc_no query parameter. On the main thread the body is
 * parsed into three-line strings of name, rank and mobile number. These are appended to the shared
 * row list and shown through a new PsAdapter. Any network or parse failure leaves the list empty
 * once the progress dialog closes.
 */
package com.meldevia.android.supermanagement_fms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutStationForceDetails extends AppCompatActivity {

    TextView tv1;
    ListView listview1;
    /**
     * Shared with the adapters and never cleared, so each getData call appends another full copy
     * of the records.
     */
    ArrayList row;
    PsAdapter custom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("District Wise List");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));

        tv1 = findViewById(R.id.tv1);

        Intent i=getIntent();
        // Without the extra, setText(null) shows empty text, and the query then carries an empty
        // cc_no.
        tv1.setText(i.getStringExtra("cc_no"));
        Log.e("Job", "data"+ i.getStringExtra("cc_no"));

        listview1 = findViewById(R.id.listview1);

            row = new ArrayList();
            custom = new PsAdapter(this, row);
            listview1.setAdapter(custom);
        // Must follow the setText above, because the task captures tv1's text when it is
        // constructed.
        getData();

        }


        public void getData(){

        class FetchListTask extends AsyncTask<Void, Void, String> {
            /**
             * Evaluated on the main thread when getData constructs the task, before any background
             * work starts.
             */
            final String value = tv1.getText().toString().trim();
            String responseString = "";
            /**
             * Uri.encode already escapes spaces and reserved characters, e.g. "A 1" becomes
             * "A%201", so this URL is used as is.
             */
            private String url = "http://fms.example/api/outstation_details.php?cc_no=" + Uri.encode(value) ;

            private ProgressDialog dialog;
            private TextView myMsg;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(OutStationForceDetails.this);
                dialog.setCancelable(false);
                // Non-cancelable, so only onPostExecute can close it.
                dialog.show();

                // Looked up after show(), because show() is what creates the dialog's views.
                myMsg = dialog.findViewById(android.R.id.message);
                myMsg.setText("Please Wait ...");
                myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                myMsg.setTextSize(16.0f);
                myMsg.setTextColor(Color.BLACK);
            }

            @Override
            protected String doInBackground(Void... params) {

                HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                Log.d("URL For update Status ", url);

                try {
                    httpPost.setEntity(new StringEntity("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = client.execute(httpPost);
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    Log.d("Http Status",""+statusCode);
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        response.getEntity().writeTo(out);
                        out.close();
                        Log.e("URL status code", "response code:::  "+responseString);
                        responseString = out.toString();

                        if (statusCode == HttpStatus.SC_OK) {
                            Log.v("Your data: ", "success");
                            return responseString;
                        } else {
                            Log.e("Getter", "Failed to update status");
                            return "error";
                        }

                    }
                    else {
                        //Closes the connection.
                        response.getEntity().getContent().close();
                        // A non-200 response is turned into an IOException, so it takes the same
                        // "error" return as a failed connection.
                        throw new IOException(statusLine.getReasonPhrase());
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    return "error";
                } catch (IOException e) {
                    e.printStackTrace();
                    return "error";
                }
            }
            @Override
            protected void onPostExecute(String result) {
                Log.e("result", "results" + result);
                super.onPostExecute(result);
                // Skips the dismiss if the activity was destroyed while the request ran.
                if (dialog != null && dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
                JSONObject jobj = null;

                try {
                    jobj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for the "error" marker, since that text is not a JSON object.
                if (jobj == null) {
                    return;
                }
                JSONArray jArry = new JSONArray();

                try {
                    jArry = jobj.getJSONArray("result");

                    for (int i = 0; i < jArry.length(); i++) {

                        JSONObject joj = jArry.getJSONObject(i);
                        // For example, name "A", rank "B" and mobile "C" give "A\nRank: B\nPh No.
                        // C", one three-line item per record.
                        row.add(joj.getString("name")+"\nRank: "+joj.getString("rank")+"\nPh No. "+joj.getString("mobile"));
                        Log.e("Name", "name");

                    }
                    // Replacing the adapter makes the ListView redraw with the appended rows.
                    custom = new PsAdapter(OutStationForceDetails.this, row);
                    listview1.setAdapter(custom);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        FetchListTask task = new FetchListTask();
        task.execute();
        }
}
