/*
 * Search screen that turns a keyword into a store, mall, brand or activity search; the keyword
 * comes from the text box, a hot-word grid or the recent-history list. The string returnOption
 * ("0" to "3") picks the category. gotoNewPage maps that code to a numeric record type, saves the
 * keyword to history, and then either opens StoreActivity or returns the keyword to the caller.
 * Hot words arrive asynchronously through getHotSearchHandler. History is reloaded in
 * onActivityResult when StoreActivity comes back with request code 36. fromPage, read once in
 * initView, decides which flow and header layout apply.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.adpater.HotSearchAdapter;
import com.vv.adpater.HotSearchHistoryAdapter;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.HistoricalRecord;
import com.vv.model.HotSearchModel;
import com.vv.utils.HistoricalRecordUtil;
import com.vv.view.ClearEditText;
import com.vv.view.RepairGridView;
import com.vv.view.RepairListView;
import com.vv.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HuntActivity extends Activity {

    private ImageView btn_cancel;
    private LinearLayout btn_clear, lnl_over;
    private LinearLayout btn_filter;
    private ClearEditText cet_search;
    private AppModel app;
    private HotSearchHistoryAdapter adapter;
    /**
     * Full history as returned by HistoricalRecordUtil.read(); btn_clear deletes by the ids in
     * this list, so it must be loaded before that button is used.
     */
    private List<HistoricalRecord> recordList;
    /**
     * Created anew on each showFilterView call; the filter buttons in btnClick dismiss it, so they
     * only work after the popup has been shown.
     */
    private PopupWindow pw_filter;
    private TextView txt_cancel;
    /**
     * "StoreActivity" or "Home_Page" from the launching intent; any other value, or none, gets the
     * cancel-text header and the return-result branch of gotoNewPage.
     */
    private String fromPage;
    private ScrollView search_page1;
    private LinearLayout search_page2;
    private TextView tv_storeinfor_title;
    /**
     * Category code: "0" store, "1" mall, "2" brand, "3" activity, matching the titles set in
     * initView. It stays null when not launched from StoreActivity, until a filter button or a
     * StoreActivity result sets it.
     */
    private String returnOption;
    /**
     * At most the first 10 entries of recordList; this is the list the history adapter displays.
     */
    private List<HistoricalRecord> showList;

    private RepairListView lv_search_history;

    private RepairGridView gv_hot_search;
    /**
     * Receives the hot-word response on the main thread. Only what == 1 is handled, and it expects
     * the raw response bytes under the "resp" key; any other message is ignored, so the grid stays
     * empty.
     */
    Handler getHotSearchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                List<HotSearchModel> hotSearch = app.getParseResponce()
                        .getHotSearch(msg.getData().getByteArray("resp"));
                HotSearchAdapter adapter = new HotSearchAdapter(
                        HuntActivity.this, android.R.layout.simple_list_item_1,
                        hotSearch);
                gv_hot_search.setAdapter(adapter);
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hunt);
        initView();
    }

    private void initView() {
        app = (AppModel) getApplication();
        btn_filter = (LinearLayout) findViewById(R.id.btn_filter);
        tv_storeinfor_title = (TextView) findViewById(R.id.tv_storeinfor_title);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        lnl_over = (LinearLayout) findViewById(R.id.lnl_over);
        lnl_over.setVisibility(View.GONE);
        // Stays empty unless the caller is StoreActivity, so other entry points start with a blank
        // search box.
        String keyword = "";
        Bundle b = getIntent().getExtras();
        if (b != null) {
            fromPage = b.getString("fromPage");
            if (fromPage != null && fromPage.equals("StoreActivity")) {
                returnOption = b.getString("OPTION");
                keyword = b.getString("keyWord");
            }
        }

        // Two header layouts: from StoreActivity an icon cancel button plus the category filter,
        // whose title reflects OPTION; otherwise a text cancel button and no filter.
        if (fromPage != null && fromPage.equals("StoreActivity")) {
            btn_cancel.setVisibility(View.VISIBLE);
            txt_cancel.setVisibility(View.GONE);
            btn_filter.setVisibility(View.VISIBLE);
            if (returnOption != null && returnOption.equals("0")) {
                tv_storeinfor_title.setText("门店");
            } else if (returnOption != null && returnOption.equals("1")) {
                tv_storeinfor_title.setText("商场");
            } else if (returnOption != null && returnOption.equals("2")) {
                tv_storeinfor_title.setText("品牌");
            } else if (returnOption != null && returnOption.equals("3")) {
                tv_storeinfor_title.setText("活动");
            }
        } else {
            btn_cancel.setVisibility(View.GONE);
            txt_cancel.setVisibility(View.VISIBLE);
            btn_filter.setVisibility(View.GONE);
        }
        search_page1 = (ScrollView) findViewById(R.id.search_page1);
        search_page2 = (LinearLayout) findViewById(R.id.search_page2);
        cet_search = (ClearEditText) findViewById(R.id.cet_search);
        // Set before the TextWatcher below is attached, so a keyword prefilled from StoreActivity
        // does not switch pages.
        cet_search.setText(keyword);
        // 搜索框输入监听
        cet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Live switching between the history/hot page and the category-choice page only
                // happens when entered from "Home_Page". A non-empty word shows page 2 with the
                // word filled in, and clearing the box returns to page 1.
                if (fromPage != null && fromPage.equals("Home_Page")) {
                    String word = s.toString();
                    if (!TextUtils.isEmpty(word)) {
                        search_page1.setVisibility(View.GONE);
                        search_page2.setVisibility(View.VISIBLE);
                        refreshPage2(word);
                    } else {
                        search_page1.setVisibility(View.VISIBLE);
                        search_page2.setVisibility(View.GONE);
                    }
                }
            }
        });
        cet_search.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true). Other actions
                // return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // 品牌类商场门店
                    String keywordStr = cet_search.getText().toString();
                    // Option-to-type mapping: "0"→2, "1"→3, "2"→1, "3"→4. For example, brand
                    // option "2" saves type 1. A null or unknown option falls back to store ("0",
                    // type 2), and clickHistoryRecord inverts the same mapping.
                    if (!TextUtils.isEmpty(keywordStr)) {
                        if (returnOption != null && returnOption.equals("0")) {
                            gotoNewPage(keywordStr, 2, "0");
                        } else if (returnOption != null
                                && returnOption.equals("1")) {
                            gotoNewPage(keywordStr, 3, "1");
                        } else if (returnOption != null
                                && returnOption.equals("2")) {
                            gotoNewPage(keywordStr, 1, "2");
                        } else if (returnOption != null
                                && returnOption.equals("3")) {
                            gotoNewPage(keywordStr, 4, "3");
                        } else {
                            gotoNewPage(keywordStr, 2, "0");
                        }
                    } else {
                        // 0 is Toast.LENGTH_SHORT; empty input only shows this message and does
                        // not navigate.
                        Toast.makeText(HuntActivity.this, "搜索关键字不能为空", 0).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // 热词显示
        gv_hot_search = (RepairGridView) findViewById(R.id.gv_hot_search);
        gv_hot_search.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HotSearchModel model = (HotSearchModel) parent
                        .getItemAtPosition(position);
                String keywordStr = model.getSearchWord();
                // setText also fires the TextWatcher above, so from "Home_Page" this shows page 2
                // with the word.
                cet_search.setText(keywordStr);
                // Unlike the keyboard path, there is no fallback branch here, so with returnOption
                // null the click only fills the box.
                if (!TextUtils.isEmpty(keywordStr)) {
                    if (returnOption != null && returnOption.equals("0")) {
                        gotoNewPage(keywordStr, 2, "0");
                    } else if (returnOption != null
                            && returnOption.equals("1")) {
                        gotoNewPage(keywordStr, 3, "1");
                    } else if (returnOption != null
                            && returnOption.equals("2")) {
                        gotoNewPage(keywordStr, 1, "2");
                    } else if (returnOption != null
                            && returnOption.equals("3")) {
                        gotoNewPage(keywordStr, 4, "3");
                    }
                }
            }
        });
        // 加载热词
        getHotSearchData();

        // 历史搜索提取
        lv_search_history = (RepairListView) findViewById(R.id.lv_search_history);
        btn_clear = (LinearLayout)findViewById(R.id.btn_clear);
        // A HistoricalRecordUtil is constructed with argument 1 before each static read or save in
        // this class.
        new HistoricalRecordUtil(1);
        recordList = (List<HistoricalRecord>) HistoricalRecordUtil.read();
        showList = new ArrayList<HistoricalRecord>();
        if (recordList != null && recordList.size() > 0) {
            btn_clear.setVisibility(View.VISIBLE);
            // Copies only indices 0–9, so at most ten records are shown even when more are stored.
            for (int i = 0; i < recordList.size(); i++) {
                if (i < 10) {
                    showList.add(recordList.get(i));
                }
            }
        } else {
            btn_clear.setVisibility(View.GONE);
        }

        adapter = new HotSearchHistoryAdapter(this,
                R.layout.item_search_history_record, showList);
        lv_search_history.setAdapter(adapter);
        lv_search_history.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The record is taken from the row view's tag rather than from position, so the
                // adapter is expected to tag each row with its HistoricalRecord.
                HistoricalRecord historicalRecord = (HistoricalRecord) view
                        .getTag();
                clickHistoryRecord(historicalRecord);
            }
        });
    }

    /**
     * 初始化第二个页面
     */
    private void refreshPage2(String keywords) {
        // All four category rows get the same word; btnClick later reads it back from whichever
        // row is tapped.
        TextView tv_mall = (TextView) findViewById(R.id.tv_mall);
        tv_mall.setText(keywords);
        TextView tv_store = (TextView) findViewById(R.id.tv_store);
        tv_store.setText(keywords);
        TextView tv_activity = (TextView) findViewById(R.id.tv_activity);
        tv_activity.setText(keywords);
        TextView tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_brand.setText(keywords);
    }


    /**
     * 加载热词
     */
    private void getHotSearchData() {
        // Request for the hot-word list with argument "9"; the reply goes to getHotSearchHandler.
        String url = app.getSettingsModel().service_Url + "/search/searchWords";
        app.getRequestBuilder().getHotSearch(url, getHotSearchHandler, "9");
    }

    /**
     * Dispatches by the clicked view's id; both cancel variants finish with result code 0.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:

                setResult(0);
                finish();
                break;
            case R.id.txt_cancel:

                setResult(0);
                finish();
                break;

            case R.id.btn_clear:
                // Deletes every stored record by id, not just the ten shown. recordList itself is
                // not emptied, and showList is cleared in place so the existing adapter sees the
                // change.
                for (int i = 0; i < recordList.size(); i++) {
                    HistoricalRecordUtil.delete(recordList.get(i).getId());
                }
                showList.clear();
                adapter.notifyDataSetChanged();
                btn_clear.setVisibility(View.GONE);
                break;
            case R.id.btn_filter:
                // lnl_over is shown while the filter popup is open and hidden again by the popup's
                // dismiss listener.
                if (lnl_over.getVisibility() == View.GONE) {
                    lnl_over.setVisibility(View.VISIBLE);
                }
                showFilterView(findViewById(R.id.filter_patent_view));
                break;

            case R.id.ll_mall:
                // Looks up the child TextView inside the tapped row, whose text refreshPage2 set
                // to the current keyword.
                TextView tv_mall = (TextView) view.findViewById(R.id.tv_mall);
                String str = tv_mall.getText().toString();
                gotoNewPage(str, 3, "1");
                break;
            case R.id.ll_store:
                TextView tv_store = (TextView) view.findViewById(R.id.tv_store);
                String str1 = tv_store.getText().toString();
                gotoNewPage(str1, 2, "0");
                break;
            case R.id.ll_activity:
                TextView tv_activity = (TextView) view
                        .findViewById(R.id.tv_activity);
                String str2 = tv_activity.getText().toString();
                gotoNewPage(str2, 4, "3");
                break;
            case R.id.ll_brand:
                TextView tv_brand = (TextView) view.findViewById(R.id.tv_brand);
                String str3 = tv_brand.getText().toString();
                gotoNewPage(str3, 1, "2");
                break;
            case R.id.tv_pollen_btn:
                // Filter choices only change returnOption and the title; the next search then uses
                // the new category.
                returnOption = "0";
                tv_storeinfor_title.setText("门店");
                pw_filter.dismiss();
                break;
            case R.id.tv_market_btn:
                returnOption = "1";
                tv_storeinfor_title.setText("商场");
                pw_filter.dismiss();
                break;
            case R.id.tv_activity_btn:
                returnOption = "3";
                tv_storeinfor_title.setText("活动");
                pw_filter.dismiss();
                break;
            case R.id.tv_Brand_btn:
                returnOption = "2";
                tv_storeinfor_title.setText("品牌");
                pw_filter.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * 点击历史搜索关键字跳转至Store
     */
    private void clickHistoryRecord(HistoricalRecord historicalRecord) {
        cet_search.setText(historicalRecord.getData());
        Intent intent = new Intent(HuntActivity.this, StoreActivity.class);
        intent.putExtra("fromPage", "HuntActivity");
        // Maps stored types back to search options: 1→"2", 2→"0", 3→"1", 4→"3". Any other type
        // sends no searchOption extra.
        if (historicalRecord.getType() == 1) {
            intent.putExtra("searchOption", "2");
        } else if (historicalRecord.getType() == 2) {
            intent.putExtra("searchOption", "0");
        } else if (historicalRecord.getType() == 3) {
            intent.putExtra("searchOption", "1");
        } else if (historicalRecord.getType() == 4) {
            intent.putExtra("searchOption", "3");
        }
        intent.putExtra("keyWord", historicalRecord.getData());
        // Request code 36 is what onActivityResult checks to refresh the header and history.
        startActivityForResult(intent, 36);
    }

    /**
     * 显示PopUpWindow
     */
    private void showFilterView(final View parent) {
        LinearLayout lnl = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.store_poupwindow, null);
        // The popup is sized from the screen: on a 1080×1920 screen it is 432 wide (1080·2/5) and
        // 720 high (1920·3/8). Integer division truncates any fraction.
        int w = ScreenUtils.getScreenW(this) * 2 / 5;
        int h = ScreenUtils.getScreenH(this) * 3 / 8;

        pw_filter = new PopupWindow(lnl, w, h);
        // A background drawable, focusability and outside-touchability together let a touch
        // outside the popup close it, which then runs the dismiss listener.
        pw_filter.setBackgroundDrawable(new BitmapDrawable());
        pw_filter.setFocusable(true);
        pw_filter.setOutsideTouchable(true);
        // Shown below parent and shifted 30 pixels right.
        pw_filter.showAsDropDown(parent, 30, 0);
        pw_filter.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                lnl_over.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 保存历史记录，并跳转到新页面
     *
     * @param keyWords 搜索关键字
     */
    private void gotoNewPage(String keyWords, int type, String option) {
        SharedPreferences preferences = getSharedPreferences(
                "HotSearchHistory", Context.MODE_PRIVATE);
        // Id is the entry count of the "HotSearchHistory" preferences plus one; with 3 entries the
        // new record gets id "4".
        String id = String.valueOf(preferences.getAll().size() + 1);
        new HistoricalRecordUtil(1);
        HistoricalRecordUtil.save(new HistoricalRecord(id, type, keyWords));

        Intent intent = new Intent();
        // From "Home_Page" the search opens StoreActivity and this screen stays on the stack. From
        // any other caller the keyword and option are returned with RESULT_OK and this screen
        // closes.
        if (fromPage != null && fromPage.equals("Home_Page")) {
            intent.setClass(HuntActivity.this, StoreActivity.class);
            intent.putExtra("fromPage", "HuntActivity");
            intent.putExtra("searchOption", option);
            intent.putExtra("keyWord", keyWords);
            startActivityForResult(intent, 36);
        } else {
            intent.putExtra("searchOption", option);
            intent.putExtra("keyWord", keyWords);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After StoreActivity returns, the header switches by result. RESULT_OK adopts
        // StoreActivity's layout and its OPTION, with a missing or unknown option titled as store.
        // Anything else resets to the home layout with no category.
        if (requestCode == 36) {
            if (resultCode == RESULT_OK) {
                btn_cancel.setVisibility(View.VISIBLE);
                txt_cancel.setVisibility(View.GONE);
                btn_filter.setVisibility(View.VISIBLE);
                Bundle b = data.getExtras();
                if (b != null) {
                    returnOption = b.getString("OPTION");
                }
                if (returnOption != null && returnOption.equals("0")) {
                    tv_storeinfor_title.setText("门店");
                } else if (returnOption != null && returnOption.equals("1")) {
                    tv_storeinfor_title.setText("商场");
                } else if (returnOption != null && returnOption.equals("2")) {
                    tv_storeinfor_title.setText("品牌");
                } else if (returnOption != null && returnOption.equals("3")) {
                    tv_storeinfor_title.setText("活动");
                } else {
                    tv_storeinfor_title.setText("门店");
                }
            } else {
                returnOption = null;
                btn_cancel.setVisibility(View.GONE);
                txt_cancel.setVisibility(View.VISIBLE);
                btn_filter.setVisibility(View.GONE);
            }
            // Always returns to page 1 so the refreshed history is visible.
            search_page1.setVisibility(View.VISIBLE);
            search_page2.setVisibility(View.GONE);
            // 重新获取最新的搜索记录显示
            new HistoricalRecordUtil(1);
            recordList = (List<HistoricalRecord>) HistoricalRecordUtil.read();
            // A new list and adapter are built only when records exist. With none, only the clear
            // button is hidden.
            if (recordList != null && recordList.size() > 0) {
                showList = new ArrayList<HistoricalRecord>();
                btn_clear.setVisibility(View.VISIBLE);
                for (int i = 0; i < recordList.size(); i++) {
                    if (i < 10) {
                        showList.add(recordList.get(i));
                    }
                }
                adapter = new HotSearchHistoryAdapter(this,
                        R.layout.item_search_history_record, showList);
                lv_search_history.setAdapter(adapter);
            } else {
                btn_clear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the statistics service so it can track time on this screen.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
