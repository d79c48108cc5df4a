/*
 * Fetches the details of the single complaint named by the Intent's "name" extra and fills
 * read-only fields with them. getData shows a blocking progress dialog and queues a Volley
 * request. The success callback dismisses the dialog and passes the body to showJSON, while the
 * error callback only dismisses it. showJSON uses only the first entry of the "list" array and
 * falls back to empty strings when parsing fails.
 */
package com.meldevia.android.supermanagement_fms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class List_Details extends AppCompatActivity {

    EditText mEt_ph, mEt_com, mEt_ps, mEt_date_time;
    TextView mTv_name;
    ImageView mImg_view;
    /**
     * Created in getData, which onCreate always calls, so onDestroy can dismiss it without a null
     * check.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Complain List Details");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));

        mTv_name = findViewById(R.id.tv_name);
        Intent i=getIntent();
        mTv_name.setText(i.getStringExtra("name"));

        mEt_ph = findViewById(R.id.et_ph);
        mEt_date_time = findViewById(R.id.et_dt);
        mEt_ps = findViewById(R.id.et_ps);
        mEt_com = findViewById(R.id.et_com);
        mImg_view = findViewById(R.id.img);
        getData();


    }

    private void getData() {

        // Read back from the TextView, so the name shown and the name queried are always the same
        // text.
        String value = mTv_name.getText().toString().trim();

        //Showing a progress dialog while our app fetches the data from url
        loading = ProgressDialog.show(List_Details.this, "Please wait...", "Fetching...", false, false);

        String url = "http://fms.example/api/com_list_details.php?name=" + Uri.encode(value);

        String urll = url.replaceAll(" ", "%20");
        Log.e("URL", urll);
        //Creating a string request to get the json from our api
        StringRequest stringRequest = new StringRequest(urll,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Calling method to parse the json
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure every field stays blank, with no retry and no message to the
                        // user.
                        loading.dismiss();
                    }
                });

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(List_Details.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }
    private void showJSON(String response) {

        // These defaults are shown when the body is not valid JSON, when "list" is missing or
        // empty, or when a key is absent.
        String phone_no = "";
        String unit_name = "";
        String date_time = "";
        String message = "";
        String image = null;

        try {
            //Creating a json object of the response request
            JSONObject jsonObject = new JSONObject(response);

            //Getting the complaint json array from the response
            JSONArray result = jsonObject.getJSONArray("list");

            //Getting the first complaint object from the json array
            JSONObject obj = result.getJSONObject(0);

            // Keys are read in order, so if "message" is missing, for example, phone, unit and
            // date are already set and shown while the message field stays empty.
            phone_no = obj.getString("phone_no");
            unit_name = obj.getString("unit_name");
            date_time = obj.getString("date_time");
            message = obj.getString("message");
            image = obj.getString("image");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mEt_ph.setText(phone_no);
        mEt_ps.setText(unit_name);
        mEt_date_time.setText(date_time);
        mEt_com.setText(message);

        // Runs even when parsing failed, in which case image is still null.
        Picasso.with(List_Details.this).load(image).into(mImg_view);
    }

    @Override
    protected void onDestroy() {
        // an answer that comes after the screen is gone finds its dialog already dismissed
        loading.dismiss();
        super.onDestroy();
    }
}
