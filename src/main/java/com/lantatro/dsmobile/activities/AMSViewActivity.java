/*
 * Shows a list of records that a server returns for the list type passed in the "callBy" extra. It
 * loads twenty rows at first and more each time the user scrolls to the end. onCreate reads the
 * extra and finds the views, then initLayout sets the title and starts a ListLoadTask. Its success
 * callback turns each JSON object into one row string and only then builds the adapter and scroll
 * listener. The scroll listener appends a null placeholder row, sets loadingMore and asks for the
 * next range, and the callback swaps the placeholder for the new rows.
 */
package com.lantatro.dsmobile.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.adapter.RecyclerViewAdapter;
import com.lantatro.dsmobile.activities.modules.DSMCustomListCheckedListener;
import com.lantatro.dsmobile.activities.modules.DSMCustomListSelectedListener;
import com.lantatro.dsmobile.activities.webview_module.CustomWebviewListener;
import com.lantatro.dsmobile.ams.getInfoByAPI;
import com.lantatro.dsmobile.utils.DSMLogs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMSViewActivity extends SlideActivity implements View.OnClickListener, DSMCustomListCheckedListener, DSMCustomListSelectedListener, CustomWebviewListener {

    public static String TAG = AMSViewActivity.class.getSimpleName();
    public Intent mIntent = null;
    public RecyclerViewAdapter adapter;
    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * Row strings behind the adapter. While a scroll load runs, the last entry is a null
     * placeholder, so items.size()-1 points at it rather than at a real row.
     */
    public ArrayList<String> items = new ArrayList<>();
    public boolean firstLoad = true;
    /**
     * True from the moment a scroll request starts until its callback removes the placeholder, so
     * onScrolled starts at most one request at a time.
     */
    public boolean loadingMore = false;
    /**
     * The list type sent to getList and appended as the last field of every row; initLayout
     * compares it with "D", "C" and "R".
     */
    public String callBy = null;

    @Override
    public void onClickUrl(String url) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onListSelected(int position) {

    }

    @Override
    public void onListChecked(ArrayList<String> list, Handler handler) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ams_list);

        DSMLogs.i(this, TAG, "onCreate()");

        mIntent = getIntent();
        callBy = mIntent.getStringExtra("callBy");

        recyclerView = findViewById(R.id.ams_list_recyclerview);
        titleView = findViewById(R.id.list_title);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        initLayout();

    }

    public void initLayout() {
        // Each of the three codes picks its own title; any other value leaves the layout's title
        // as it is.
        if(callBy.equals("D")){
            titleView.setText("결제 대기 목록");
        } else if(callBy.equals("C")){
            titleView.setText("결제 완료 목록");
        } else if(callBy.equals("R")){
            titleView.setText("결제 반려 목록");
        }

        // A fresh list drops rows from an earlier load, as when onActivityResult reloads, and
        // setupRecyclerView later builds a new adapter on it.
        items = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            items.remove(i);
            adapter.notifyDataSetChanged();
        }


        // The first page asks for the range 1 to 20. The adapter and scroll listener exist only
        // after it succeeds, so no scroll load can start before the first rows are in.
        new ListLoadTask(new OnEventListener<String>() {
            @Override
            public void onSuccess(JSONArray jsonArrayValues) {
                for (int i = 0; i< jsonArrayValues.length() ; i++){
                    try {
                        JSONObject jsonObject = jsonArrayValues.getJSONObject(i);
                        // Each object becomes one string with four "||"-separated parts: num,
                        // title, a middle part joining userName, writeDate and destination with "
                        // |  ", and callBy. An object lacking one of these keys throws
                        // JSONException and is skipped, while the rest are still added.
                        items.add(
                                jsonObject.getString("num")
                                        + "||"
                                        + jsonObject.getString("title")
                                        + "||"
                                        + jsonObject.getString("userName")
                                        + "  |  "
                                        + jsonObject.getString("writeDate")
                                        + "  |  "
                                        + jsonObject.getString("destination")
                                        + "||"
                                        + callBy);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setupRecyclerView();
                setupScrollListener();
                firstLoad = false;
            }
            @Override
            public void onFailure(Exception exception) {
                // On failure only a toast is shown and no adapter or scroll listener is set, so
                // the list stays empty until initLayout runs again.
                Toast.makeText(AMSViewActivity.this, "결재 목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }).execute(1, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code keeps the current list as it is.
        if (resultCode ==RESULT_OK){
            initLayout();
        }
    }

    public final void setupRecyclerView(){
        // Called after every successful first-page load, so a reload replaces both the adapter and
        // the layout manager rather than updating the old adapter.
        adapter = new RecyclerViewAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void setupScrollListener(){
        // Set again on each reload; setOnScrollListener replaces the earlier listener rather than
        // adding a second one.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 다음 추가 데이터 있음을 표시하기 위해 요청 중임을 아이템에 추가하여 가시적으로 표시한다.
                // Only a scroll down asks: a layout pass (dy 0) after an empty page would ask again
                // every second while the end of the list is on screen.
                if (!loadingMore && dy > 0 && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == items.size()-1){
                    // The range is computed before the placeholder is added: with 20 rows it asks
                    // for 21 to 40. onPostExecute runs on the main thread only after this
                    // onScrolled call returns, so the placeholder is always in place before a
                    // callback removes it.
                    new ListLoadTask(new OnEventListener<String>() {
                        @Override
                        public void onSuccess(JSONArray jsonArrayValues) {
                            // The placeholder row was added when the request started, and the new
                            // rows replace it on the next pass of the main loop.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //현재 비활성화 중인 progress item 를 제거한다.
                                    items.remove(items.size() - 1);
                                    // Once the placeholder is removed, the size equals its old
                                    // index. For example, 21 entries drop to 20, and position 20
                                    // is reported as removed.
                                    int scrollPosition = items.size();
                                    adapter.notifyItemRemoved(scrollPosition);
                                    // 불러온 추가 데이터를 추가해준다.
                                    // 결과를 넣어주고 notifyDataSetChanged() 메소드를 호출해준다.
                                    for (int i = 0; i< jsonArrayValues.length() ; i++){
                                        try {
                                            JSONObject jsonObject = jsonArrayValues.getJSONObject(i);
                                            items.add(
                                                    jsonObject.getString("num")
                                                            + "||"
                                                            + jsonObject.getString("title")
                                                            + "||"
                                                            + jsonObject.getString("userName")
                                                            + "  |  "
                                                            + jsonObject.getString("writeDate")
                                                            + "  |  "
                                                            + jsonObject.getString("destination")
                                                            + "||"
                                                            + callBy);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // An empty page adds nothing, so the list returns to its real
                                    // rows, and a later scroll down at the end asks for the same
                                    // range again.
                                    adapter.notifyDataSetChanged();
                                    loadingMore = false;
                                }
                            }, 0);
                        }
                        // Cleared on failure too, so a later scroll to the end asks again.
                        @Override
                        public void onFailure(Exception e) {
                            // The same removal as on success: the real rows stay and only the
                            // placeholder goes.
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());
                            loadingMore = false;
                        }
                    }).execute(items.size() + 1, items.size() + 20);
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                    loadingMore = true;
                }
            }
        });
    }

    /**
     * The callback pair the tasks report through; both methods are called from onPostExecute on
     * the main thread.
     */
    public interface OnEventListener<T> {
        void onSuccess(JSONArray jsonArrayValues);
        void onFailure(Exception e);
    }

    /**
     * An inner class, so doInBackground reads the activity's callBy at the time it runs.
     */
    public class ListLoadTask extends AsyncTask<Integer, Void, JSONArray> {
        public OnEventListener<String> listener;
        public Exception error;

        public ListLoadTask(OnEventListener callback) {
            this.listener = callback;
        }

        @Override
        public JSONArray doInBackground(Integer... integers) {
            JSONArray jsonArray;
            try {
                // Runs off the main thread with the two range bounds passed to execute. Any
                // exception is kept in error for onPostExecute to hand on.
                jsonArray = getInfoByAPI.getList(callBy, integers[0], integers[1]);
            } catch (Exception e) {
                error = e;
                return null;
            }
            return jsonArray;
        }

        @Override
        public void onPostExecute(JSONArray jsonArry) {
            // Without a listener the result is dropped silently. getList answers null when the
            // server can't be reached or answers no list.
            if (listener != null) {
                if (jsonArry != null) {
                    listener.onSuccess(jsonArry);
                } else {
                    // error is still null here when getList returned null without throwing.
                    listener.onFailure(error);
                }
            }
        }
    }
}
