/*
 * Loads the user's saved addresses from the server and lists them, each row showing name and phone
 * over the detail text. postAddress fills the shared addressList in place and refreshes the
 * adapter, and it runs again after Edit_Address returns data. Row taps go back to the caller as a
 * result unless the person flag is set, in which case they are ignored.
 */
package view.navigation.homefragment.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

import view.navigation.personalfragment.Edit_Address;

/**
 * 服务地址: the user's addresses from returnaddress. "新增地址" opens Edit_Address and reloads the
 * list when it comes back. A tap on an address returns "name", "phone" and "address" to the caller;
 * opened from the me tab with person="true" the list is only managed, nothing is returned.
 */
public class Activity_Service_Addres extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    TextView tvHint;
    SimpleAdapter adapter;
    /**
     * This is the adapter's backing list; it is cleared and refilled, never replaced, because
     * SimpleAdapter keeps this same reference.
     */
    List<Map<String, Object>> addressList = new ArrayList<>();
    boolean person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_addres);
        // Any other value, or none, counts as false and lets a tap pick an address.
        person = "true".equals(getIntent().getStringExtra("person"));
        tvHint = (TextView) findViewById(R.id.tvHint);
        listView = (ListView) findViewById(R.id.listView);
        // For the row keys, "title" is built in postAddress and "detail" comes straight from the
        // server object.
        adapter = new SimpleAdapter(this, addressList, android.R.layout.simple_list_item_2,
                new String[]{"title", "detail"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                Activity_Service_Addres.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(listView);
        postAddress();
    }

    private void postAddress() {
        RequestParams params = new RequestParams(Http_Url.Url + "returnaddress");
        params.addParameter("ukey", Public_Utils.key);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                addressList.clear();
                // No address comes back as an empty body.
                JSONArray array = (result == null || result.trim().length() == 0) ? null : JSON.parseArray(result);
                for (int i = 0; array != null && i < array.size(); i++) {
                    // A fastjson JSONObject is itself a Map, so the server object goes into the
                    // list unchanged apart from the added title.
                    JSONObject object = array.getJSONObject(i);
                    // Two spaces join name and phone; for example, uname "A" and phone
                    // "13900000001" give "A  13900000001".
                    object.put("title", object.getString("uname") + "  " + object.getString("phone"));
                    addressList.add(object);
                }
                adapter.notifyDataSetChanged();
                // The empty hint follows the list after every successful load.
                tvHint.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable error) {
                // On failure the list and hint keep what they showed before.
                System.out.println("returnaddress error==" + error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.add:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, Edit_Address.class), 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the managing mode a tap does nothing and the screen stays open.
        if (person) {
            return;
        }
        // The cast holds because postAddress only adds JSONObjects.
        JSONObject address = (JSONObject) addressList.get(position);
        Intent intent = new Intent();
        intent.putExtra("name", address.getString("uname"));
        intent.putExtra("phone", address.getString("phone"));
        // The caller gets the server's "detail" field under the name "address".
        intent.putExtra("address", address.getString("detail"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit_Address returns the saved address; without data nothing was saved.
        if (requestCode == 1 && data != null) {
            postAddress();
        }
    }
}
