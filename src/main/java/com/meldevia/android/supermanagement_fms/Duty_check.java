/*
 * Shows the duty list for the unit named in the "unit_name" extra, with a search box that filters
 * it. onCreate shows the name, attaches an empty DutyAdapter to the list, and calls getData.
 * getData runs an AsyncTask that POSTs to the duty profile endpoint off the main thread. Back on
 * the main thread, each object of the reply's "result" array becomes one multi-line string in the
 * shared row list, and a fresh adapter is set over that list. The search box filters through
 * whichever adapter custom refers to at the time.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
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

public class Duty_check extends AppCompatActivity {
    ListView listview1;
    EditText ed1;
    DutyAdapter custom;
    /**
     * Raw list of formatted duty strings, shared by the first adapter and the one built after
     * loading.
     */
    ArrayList row;
    TextView mTv_duty_ps;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duty);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Duty Profile");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mTv_duty_ps = findViewById(R.id.tv_duty);
        Intent intent = getIntent();
        mTv_duty_ps.setText(intent.getStringExtra("unit_name"));
        Log.e("Job", "data" + intent.getStringExtra("unit_name"));
        ed1 = findViewById(R.id.ed1);
        listview1 = findViewById(R.id.listview1);
        row = new ArrayList<>();
        custom = new DutyAdapter(Duty_check.this, row);
        listview1.setAdapter(custom);
        // Every edit passes the whole current text to the adapter's filter. Before data arrives it
        // filters the first, still empty adapter.
        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("Text ["+s+"]");
                custom.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getData();
    }
    public void getData() {

        class FetchListTask extends AsyncTask<Void,Void,String> {

            private ProgressDialog dialog;
            String responseString = "";
            /**
             * Field initializers run when FetchListTask is constructed on the main thread, so the
             * name is read after onCreate has set it. It is trimmed and percent-encoded, so "Town
             * PS" is sent as "Town%20PS".
             */
            final String value = mTv_duty_ps.getText().toString().trim();
            String url = "http://fms-api.example/fms/duty_profile_super.php?unit_name="+Uri.encode(value);
            String urll = url.replaceAll(" ","%20");
            private TextView myMsg;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(Duty_check.this);
                dialog.setCancelable(false);
                dialog.show();
                // The message view is looked up after show(), which builds the dialog's views.
                myMsg = dialog.findViewById(android.R.id.message);
                myMsg.setText("Please Wait ...");
                myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                myMsg.setTextSize(16);
                myMsg.setTextColor(Color.BLACK);
            }
            @Override
            protected String doInBackground(Void... notused) {
                // Runs on a worker thread and returns the body for status 200, otherwise "error".
                // A non-200 status closes the content and is turned into an IOException, which the
                // catch below also maps to "error".
                HttpClient client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urll);
                Log.d("URL For update Status ", urll);
                try {
                    httpPost.setEntity(new StringEntity("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    HttpResponse response = client.execute(httpPost);
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    Log.d("Http Status", statusCode + "");
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        response.getEntity().writeTo(bos);
                        bos.close();
                        Log.e("URL status code","response code:::  "+ responseString);
                        responseString = bos.toString();
                        if(statusCode == HttpStatus.SC_OK){
                            Log.v("Your data: ", "success");
                            return responseString;
                        } else{
                            Log.e("Getter","Failed to update status");
                            return "error";
                        }
                    } else {
                        response.getEntity().getContent().close();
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
                Log.e("result","results"+result);
                super.onPostExecute(result);
                // isDestroyed prevents dismissing a dialog whose activity has already gone.
                if (dialog != null && dialog.isShowing() && !isDestroyed()) {
                    dialog.dismiss();
                }
                JSONObject jobj = null;
                try {
                    // The "error" marker is not JSON, so it lands here and leaves jobj null.
                    jobj = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // nothing to show when the request failed or the reply was not JSON
                if (jobj == null) {
                    return;
                }
                JSONArray jArry = new JSONArray();
                try {
                    jArry = jobj.getJSONArray("result");
                    // Each entry needs cc_no, from_ps, name, date_from, date_to and duty_type. For
                    // cc_no "12", from_ps "A", name "B", dates "d1" and "d2" and duty_type "X",
                    // the row is "CC_NO: 12\nA\nB\nd1 -to- d2\nX". A missing key aborts the loop:
                    // rows added before it stay in row, but the new adapter is not set.
                    for(int i = 0; i<jArry.length(); i++){
                        JSONObject joj = jArry.getJSONObject(i);
                        row.add("CC_NO: " + joj.getString("cc_no") + "\n" + joj.getString("from_ps") +
                                "\n" + joj.getString("name") + "\n" + joj.getString("date_from") + " -to- " + joj.getString("date_to") + "\n" + joj.getString("duty_type"));
                    }
                    // A new adapter over the same list makes the ListView redraw with every row,
                    // and the search box filters through it from now on.
                    custom = new DutyAdapter(Duty_check.this, row);
                    listview1.setAdapter(custom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A task instance can run only once, so each getData call builds a new one. Its rows are
        // appended to row, not replacing earlier ones.
        FetchListTask task = new FetchListTask();
        task.execute();
    }
}
