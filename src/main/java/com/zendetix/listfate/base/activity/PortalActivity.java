/*
 * Shows a grid of fortune-telling features for one of six categories, chosen by the launching
 * intent's "type" extra, and sends each tapped cell to a detail screen, a web page or a network
 * article fetch. initView fills the grid and records the category. The click listener in
 * setListener reads that category and the titles array to build an Intent, which then passes
 * through initDailog. Article fetches go through getArticle and DataMgr, and their replies, along
 * with login broadcasts from MyReceiver, arrive in the handler, which parses them and opens
 * StarResultActivity. A timestamp stored under the preference key "millis" sets isAssess, which
 * controls both the progress dialog and whether a rating prompt stands in the way of navigation.
 */
package com.zendetix.listfate.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendetix.listfate.base.adapter.MyAdapter;
import com.zendetix.listfate.base.entity.XZYSResultInfo;
import com.zendetix.listfate.base.helper.Constants;
import com.zendetix.listfate.base.helper.HttpHelper;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.service.DataMgr;
import com.zendetix.listfate.base.service.MyReceiver;
import com.zendetix.listfate.base.view.MyDialog;
import com.zendetix.listfate.info.activity.LoginActivity;
import com.zendetix.listfate.info.activity.RegistActivity;
import com.zendetix.listfate.star.activity.StarResultActivity;
import com.zendetix.listfate.utils.PreferenceUtils;
import com.zendetix.listfate.zodiac.activity.ZhiActivity;
import com.zendetix.listfate.zodiac.activity.ZodiacActivity;

import java.util.ArrayList;
import java.util.List;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalActivity extends BaseActivity {
    /**
     * Views are bound by resource id through the ViewInject annotation, so these fields are null
     * until that injection has run; initData and setListener rely on them being set.
     */
    @ViewInject(id = R.id.gv_one)
    GridView gvOne;
    @ViewInject(id = R.id.gv_login)
    Button login;
    @ViewInject(id = R.id.gv_regist)
    Button regist;
    @ViewInject(id = R.id.gv_login_layout)
    ViewGroup login_layout;
    @ViewInject(id = R.id.gv_answer)
    ImageView gv_answer;
    /**
     * Created and registered in initData and unregistered in onDestroy; it is given the handler so
     * a login broadcast can reach it as message 9001.
     */
    private MyReceiver receiver;

    /**
     * Title arrays for categories 1, 2 and 3. The click listener reads them by grid position, so
     * their order must stay aligned with the matching icon arrays in initView and with the
     * position cases in setListener.
     */
    public static String[] lahy_strs = new String[]{"爱情命盘查询", "详解一生爱情", "算算另一半", "今年桃花运",
            "命中结婚运", "你的月老在哪", "透析你的恋人", "TA是否真爱你", "幸福爱情秘籍", "八字合婚配对",
            "如何追到TA", "婚后是否出轨", "爱情大师解惑"};
    public static String[] sycf_strs = new String[]{"事业命盘查询", "一生事业命运", "你的职场杀锏",
            "今年财富运", "是否有老板命", "你的财富命运", "今年事业运", "预知职场成就",
            "化解工作不顺", "评测人际关系", "学业前程详批", "大师事业解惑"};
    public static String[] mgys_strs = new String[]{"终生命盘查询", "今年整体运势", "预测黄金大运",
            "详解终生命运", "本月将发生什么", "何时迎来转机", "透析你的性格", "身体健康预测",
            "孩子一生命运", "大师人生解惑"};

    /**
     * Titles of the grid currently shown; set in initView and indexed by the tapped position in
     * onItemClick.
     */
    private String[] titles = null;

    /**
     * Overriding dispatchMessage rather than handleMessage sends every message, including any
     * posted Runnable, straight into this switch. The no-argument constructor ties the handler to
     * the Looper of the thread creating the activity, so this code may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // getArticle shows the progress dialog only when isAssess is true, so it is dismissed
            // under the same condition, on any incoming message.
            if (isAssess && dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {

                // Article reply: msg.obj is expected to hold the text of a JSON array of article
                // objects.
                case 1:
                    if (msg.obj == null
                            || Utility.isBlank(msg.obj.toString())) {
                        Utility.showToast(context, "获取数据失败");
                        break;
                    }
                    JSONArray ja;
                    try {
                        // A reply that is not a JSON array, or an element that is not an object,
                        // throws JSONException and ends in the failure toast below.
                        ja = new JSONArray(msg.obj.toString());
                        List<XZYSResultInfo> list = new ArrayList<XZYSResultInfo>();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            XZYSResultInfo info = new XZYSResultInfo();
                            // optString returns an empty string for a missing key, so a sparse
                            // object still yields an entry instead of failing.
                            info.setCid(jo.optString("cid"));
                            info.setId(jo.optString("id"));
                            info.setTid(jo.optString("tid"));
                            info.setTitle(jo.optString("title"));
                            info.setCreate_time(jo.optString("create_time"));
                            info.setImg_url(jo.optString("img_url"));
                            String content = jo.optString("content");
                            if (!Utility.isBlank(content)) {
                                // Strips every "<br />" tag from the content. replaceAll takes a
                                // regular expression, but this pattern has no special characters
                                // and matches literally. Null or blank content is stored
                                // unchanged.
                                if (content.contains("<br />")) {
                                    content = content.replaceAll("<br />", "");
                                }
                            }
                            info.setContent(content);
                            list.add(info);

                        }
                        // An empty array such as "[]" parses fine but yields no entries, so the
                        // user gets a "no data" toast and no screen opens.
                        if (list.size() == 0) {
                            Utility.showToast(context, "没有获取到数据");
                            break;
                        }
                        // The parsed list goes through the shared app object rather than the
                        // Intent, which carries only the type and title remembered when the fetch
                        // started.
                        app.list = list;
                        Intent intent = new Intent(context,
                                StarResultActivity.class);
                        intent.putExtra("type", tType);
                        intent.putExtra("title", tTitle);
                        // Uses the same gate as grid taps, so the rating prompt may stand between
                        // the fetch and the result screen.
                        initDailog(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(context, "获取数据失败");
                    }
                    break;
                // Message 3 carries text to show the user directly; null or blank text falls back
                // to the generic failure toast.
                case 3:
                    if (msg.obj == null
                            || Utility.isBlank(msg.obj.toString())) {
                        Utility.showToast(context, "获取数据失败");
                        break;

                    }
                    Utility.showToast(context, msg.obj.toString());
                break;
                // login broadcast forwarded by MyReceiver
                case 9001:
                    // Same effect as the stored-username check in initData, applied while the
                    // screen is already open.
                    login_layout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * tTitle and tType remember which cell started an article fetch, so the reply handled in case
     * 1 can label the result screen. Each tap overwrites them.
     */
    private String tTitle;
    private int tType;
    /**
     * A single progress dialog, created lazily by getArticle and reused for later fetches.
     */
    private ProgressDialog dialog;
    /**
     * Set per category in onItemClick: true for categories 4 and 5, false for the others.
     * initDailog considers the rating prompt only when this is true.
     */
    private boolean isShowDialog = false;
    /**
     * True once a rating attempt has lasted long enough; recomputed in onResume and
     * onActivityResult from the "millis" preference.
     */
    private boolean isAssess = false;
    /**
     * Category currently shown, stored by initView so the click listener can pick the matching
     * mapping.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grid;
    }

    /**
     * Picks the header image, the icon ids and the titles for one category, then gives icons and
     * titles to MyAdapter, which pairs them by index. For example, type 2 gives twelve icons and
     * the twelve titles of sycf_strs, so cell 3 shows ic_sycf4 beside the fourth title.
     */
    private void initView(int type) {
        this.type = type;
        int[] iconIds = null;
        int resid = 0;
        // Cleared first so a type outside 1 to 6 does not keep titles from an earlier call.
        titles = null;
        switch (type) {
            case 1:
                resid = R.drawable.img_title_lahy;
                iconIds = new int[]{R.drawable.ic_lahy1, R.drawable.ic_lahy2,
                        R.drawable.ic_lahy3, R.drawable.ic_lahy4,
                        R.drawable.ic_lahy5, R.drawable.ic_lahy6,
                        R.drawable.ic_lahy7, R.drawable.ic_lahy8,
                        R.drawable.ic_lahy9, R.drawable.ic_lahy10,
                        R.drawable.ic_lahy11, R.drawable.ic_lahy12,
                        R.drawable.ic_lahy13};
                titles = lahy_strs;
                break;
            case 2:
                resid = R.drawable.img_title_sycf;
                iconIds = new int[]{R.drawable.ic_sycf1, R.drawable.ic_sycf2,
                        R.drawable.ic_sycf3, R.drawable.ic_sycf4,
                        R.drawable.ic_sycf5, R.drawable.ic_sycf6,
                        R.drawable.ic_sycf7, R.drawable.ic_sycf8,
                        R.drawable.ic_sycf9, R.drawable.ic_sycf10,
                        R.drawable.ic_sycf11, R.drawable.ic_sycf12};
                titles = sycf_strs;
                break;
            case 3:
                resid = R.drawable.img_title_mgys;
                iconIds = new int[]{R.drawable.ic_mgys1, R.drawable.ic_mgys2,
                        R.drawable.ic_mgys3, R.drawable.ic_mgys4,
                        R.drawable.ic_mgys5, R.drawable.ic_mgys6,
                        R.drawable.ic_mgys8, R.drawable.ic_mgys9,
                        R.drawable.ic_mgys10, R.drawable.ic_mgys11};
                titles = mgys_strs;
                break;
            case 4:
                resid = R.drawable.img_title_xzys;
                iconIds = new int[]{R.drawable.ic_xzys1, R.drawable.ic_xzys2,
                        R.drawable.ic_xzys3, R.drawable.ic_xzys4,
                        R.drawable.ic_xzys5, R.drawable.ic_xzys6,
                        R.drawable.ic_xzys7, R.drawable.ic_xzys8,  R.drawable.ic_xzys10, R.drawable.ic_xzys11,
                         R.drawable.ic_xzys12};
                titles = new String[]{"个人星盘解析", "星座月运势", "星座年运势",
                        "星座性格", "星座配对", "星座排行",
                        "星盘情侣速配", "星座生肖血型", "星座生肖", "星座血型","星座爱情魔法"};
                break;
            case 5:
                resid = R.drawable.img_title_sxxx;
                iconIds = new int[]{R.drawable.ic_sxxx1, R.drawable.ic_sxxx2,
                        R.drawable.ic_sxxx3,R.drawable.ic_sxxx4,  R.drawable.ic_sxxx5,
                        R.drawable.ic_sxxx6,R.drawable.ic_sxxx7, R.drawable.ic_sxxx8,
                        R.drawable.ic_sxxx9, R.drawable.ic_sxxx10};
                titles = new String[]{"生肖运势", "生肖性格", "生肖配对",
                        "血型性格", "血型配对","生肖血型","手机号测吉凶", "车牌号测吉凶","痣相占卜","周公解梦"};
                break;

            case 6:
                resid = R.drawable.img_title_xlcs;
                iconIds = new int[]{R.drawable.ic_xlcs1, R.drawable.ic_xlcs2,
                        R.drawable.ic_xlcs3,R.drawable.ic_xlcs4,  R.drawable.ic_xlcs5,
                        R.drawable.ic_xlcs6,R.drawable.ic_xlcs7, R.drawable.ic_xlcs8
                        };
                titles = new String[]{"生活小测试", "工作小测试", "财富小测试",
                        "社交小测试", "人生小测试","感情小测试","性格小测试", "综合小测试"};
                break;

        }
        // resid stays 0 when the type matches no case.
        setTitleImgResource(resid);
        MyAdapter adapter = new MyAdapter(context, iconIds, titles);
        gvOne.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        super.initData();

        // Registered before initView so a login broadcast during setup is not missed; onDestroy
        // unregisters it.
        receiver = new MyReceiver(handler);
        registerReceiver(receiver, new IntentFilter("LOGIN_ACTION"));

        // The launching intent's "type" extra selects the category. Without it the value is 0,
        // which matches no case in initView.
        initView(getIntent().getIntExtra("type", 0));

        // A stored username means the user is already logged in, so the login and register buttons
        // are hidden.
        String username = sh.getString("username");
        if (!Utility.isBlank(username)) {
            login_layout.setVisibility(View.GONE);
        }
    }

    // Features count as unlocked once more than 5 s passed since the store was opened for rating
    @Override
    protected void onResume() {
        super.onResume();
        // 10L is the default returned when nothing is stored, and onActivityResult writes it back
        // after a failed attempt, so it means no rating attempt is pending. In that case isAssess
        // keeps its current value.
        long time = PreferenceUtils.getLong(context, "millis", 10L);
        long millis = System.currentTimeMillis();
        if (time != 10L) {
            // Example: a timestamp of 1000 stored when the store opened and a resume at 7000 gives
            // 6000 > 5000, so isAssess becomes true. A resume at 3000 gives 2000 and sets it
            // false.
            if (millis - time > 5000L) {
                isAssess = true;
            } else {
                isAssess = false;
            }
        }
    }

    /**
     * Final step for every navigation. The intent starts at once when isAssess is true or when the
     * tapped category does not ask for the prompt. Otherwise a MyDialog is built that offers to
     * open the app store page for a rating.
     */
    private void initDailog(Intent intent) {
        if (isAssess) {
            startActivity(intent);
        } else {
            if (!isShowDialog) {
                startActivity(intent);

            } else {
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setTitleText("赐五星好评，解锁所有功能!");
                myDialog.setTitleSize(18);
                myDialog.setBackgroundResource();
                myDialog.setLeftButton("残忍拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.setRightButton("五星好评", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        try {
                            // The market scheme asks the device's app store for this package's own
                            // page. Request code 100 routes the return through onActivityResult.
                            String mAddress = "market://details?id="+getPackageName();
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse(mAddress));
                            startActivityForResult(marketIntent, 100);
                            // The timestamp is written only after startActivityForResult returns.
                            // If no app can handle the market URI, the exception skips this write,
                            // the sentinel stays in place and only the toast is shown.
                            long millis = System.currentTimeMillis();
                            PreferenceUtils.putLong(getApplicationContext(), "millis",millis);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "未找到可评分的应用平台!",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        long time = PreferenceUtils.getLong(context, "millis", 10L);
        long millis = System.currentTimeMillis();
        if (time != 10L) {
            if (millis - time > 5000L) {
                isAssess = true;
            } else {
                isAssess = false;
                PreferenceUtils.putLong(getApplicationContext(), "millis", 10L);
                Utility.showToast(context, "评价失败");
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Each tap builds an Intent aimed at SMActivity with the cell title. The category and
        // position then pick the target class and a numeric "type" extra, usually the category
        // times 100 plus the position plus 1; for example, category 1 position 9 gives 110 with
        // SM1Activity. Cells that fetch an article return early and skip initDailog.
        gvOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setClass(PortalActivity.this, SMActivity.class);
                // Stored in the field as well as the extra so a fetch reply handled later can
                // still label the result screen.
                tTitle = titles[position];
                intent.putExtra("title", tTitle);
                switch (type) {
                    // 恋爱婚姻
                    case 1:
                        isShowDialog = false;
                        switch (position) {
                            // 爱情命盘
                            case 0:
                                intent.putExtra("type", 101);
                                break;
                            // 一生爱情
                            case 1:
                                intent.putExtra("type", 102);
                                break;
                            // 算算另一半
                            case 2:
                                intent.putExtra("type", 103);
                                break;
                            // 今年桃花运
                            case 3:
                                intent.putExtra("type", 104);
                                break;
                            // 命中结婚运
                            case 4:
                                intent.putExtra("type", 105);
                                break;
                            // 你的月老在哪
                            case 5:
                                intent.putExtra("type", 106);
                                break;
                            // 透析你的恋人
                            case 6:
                                intent.putExtra("type", 107);
                                break;
                            // TA是否真爱你
                            case 7:
                                intent.putExtra("type", 108);
                                break;
                            // 幸福爱情秘籍
                            case 8:
                                // Positions 8 to 11 switch to SM1Activity and position 12 to
                                // QinsuanActivity; earlier positions keep SMActivity.
                                intent.setClass(context, SM1Activity.class);
                                intent.putExtra("type", 109);
                                break;
                            // 八字合婚配对
                            case 9:
                                intent.setClass(context, SM1Activity.class);
                                intent.putExtra("type", 110);
                                break;
                            // 如何追到TA
                            case 10:
                                intent.setClass(context, SM1Activity.class);
                                intent.putExtra("type", 111);
                                break;
                            // 婚后是否出轨
                            case 11:
                                intent.setClass(context, SM1Activity.class);
                                intent.putExtra("type", 112);
                                break;

                            // 爱情大师
                            case 12:
                                intent.setClass(context, QinsuanActivity.class);
                                intent.putExtra("type", 113);
                                break;
                        }
                        break;
                    // 事业测试
                    case 2:
                        isShowDialog = false;
                        switch (position) {
                            // 事业命盘查询
                            case 0:
                                intent.putExtra("type", 201);
                                break;
                            // 一生事业命运
                            case 1:
                                intent.putExtra("type", 202);
                                break;
                            // 你的职场杀锏
                            case 2:
                                intent.putExtra("type", 203);
                                break;
                            // 今年财富运
                            case 3:
                                intent.putExtra("type", 204);
                                break;
                            // 是否有老板命
                            case 4:
                                intent.putExtra("type", 205);
                                break;
                            // 你的财富运
                            case 5:
                                intent.putExtra("type", 206);
                                break;
                            // 今年事业运
                            case 6:
                                intent.putExtra("type", 207);
                                break;
                            // 预知职场成就
                            case 7:
                                intent.putExtra("type", 208);
                                break;
                            // 化解工作不顺
                            case 8:
                                intent.putExtra("type", 209);
                                break;
                            // 评测人际关系
                            case 9:
                                intent.putExtra("type", 210);
                                break;
                            // 学业前程详批
                            case 10:
                                intent.putExtra("type", 211);
                                break;
                            // 大师事业解惑
                            case 11:
                                intent.setClass(context, QinsuanActivity.class);
                                intent.putExtra("type", 212);
                                break;

                        }
                        break;
                    // 命运测试
                    case 3:
                        isShowDialog = false;
                        switch (position) {
                            // 终生命盘查询
                            case 0:
                                intent.putExtra("type", 301);
                                break;
                            // 今年整体运势
                            case 1:
                                intent.putExtra("type", 302);
                                break;
                            // 预测黄金大运
                            case 2:
                                intent.putExtra("type", 303);
                                break;
                            // 详解终生命运
                            case 3:
                                intent.putExtra("type", 304);
                                break;
                            // 本月将发生什么
                            case 4:
                                intent.putExtra("type", 305);
                                break;
                            // 何时迎来转机
                            case 5:
                                intent.putExtra("type", 306);
                                break;
                            // 透析你的性格
                            case 6:
                                // From this position on, the value is the position plus 302:
                                // position 6 sends 308 and position 9 sends 311.
                                intent.putExtra("type", 308);
                                break;
                            // 身体健康预测
                            case 7:
                                intent.putExtra("type", 309);
                                break;
                            // 孩子一生命运
                            case 8:
                                intent.putExtra("type", 310);
                                break;
                            // 大师人生解惑
                            case 9:
                                intent.setClass(context, QinsuanActivity.class);
                                intent.putExtra("type", 311);
                                break;

                        }
                        break;
                    // 星座
                    case 4:
                        // Categories 4 and 5 are the only ones that let initDailog show the rating
                        // prompt.
                        isShowDialog = true;
                        switch (position) {
                            // 个人星盘解析
                            case 0:
                                String url = "http://horoscope.example/m/gerenxingpan.html";
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url", url);
                                break;
                            // 月运势
                            case 1:
                                // Article cells store tType, start the fetch and return. Handler
                                // case 1 later opens the result screen with this tType and the
                                // title set above.
                                tType = 402;
                                getArticle(tType, HttpHelper.GET_XZYS);
                                return;
                            // 年运势
                            case 2:
                                tType = 403;
                                getArticle(tType, HttpHelper.GET_XZYS);
                                return;
                            // 星座性格
                            case 3:
                                tType = 404;
                                getArticle(tType, HttpHelper.GET_XZYS);
                                return;
                            // 星座配对
                            case 4:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/xingzuopeidui.html");
                                break;
                            // 星座排行
                            case 5:
                                tType = 406;
                                getArticle(tType, HttpHelper.GET_XZYS);
                                return;
                            // 星盘情侣速配
                            case 6:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/xingpanqinglv.html");
                                break;
                            // 星座生肖血型
                            case 7:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra(
                                        "url",
                                        "http://horoscope.example/m/xingzuoshengxiaoxuexing.html");
                                break;

                            // 星座生肖
                            case 8:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/xingzuoshengxiao.html");
                                break;
                            // 星座血型
                            case 9:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/xingzuoxuexing.html");
                                break;
                            case 10:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/xingzuoaiqingmofa.html");
                                break;
                            // Positions outside 0 to 10 only show a "still in development" toast
                            // and open nothing.
                            default:
                                Toast.makeText(PortalActivity.this, "此功能正在开发",
                                        Toast.LENGTH_LONG).show();
                                return;
                        }
                        break;
                    case 5:
                        isShowDialog = true;
                        switch (position) {
                            // 生肖运势
                            case 0:
                                tType = 501;
                                getArticle(tType, HttpHelper.GET_SXXX);
                                return;
                            // 生肖性格
                            case 1:
                                tType = 502;
                                getArticle(tType, HttpHelper.GET_SXXX);
                                return;
                            // 生肖配对
                            case 2:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/shengxiaopeidui.html");
                                break;
                            // 血型性格
                            case 3:
                                // Position 3 opens ZodiacActivity and position 8 opens ZhiActivity
                                // with their own type values; the other non-article cells here are
                                // web pages.
                                intent.setClass(PortalActivity.this,
                                        ZodiacActivity.class);
                                intent.putExtra("type", 504);
                                break;
                            // 血型配对
                            case 4:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/xuexingpeidui.html");
                                break;
                            // 生肖血型
                            case 5:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/shengxiaoxuexing.html");
                                break;
                            // 手机号测吉凶
                            case 6:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/shoujihao.html");
                                break;
                            // 车牌号测吉凶
                            case 7:
                                intent.setClass(PortalActivity.this,
                                        WebActivity.class);
                                intent.putExtra("url",
                                        "http://horoscope.example/m/chepaihao.html");
                                break;
                            // 痣相占卜
                            case 8:
                                intent.setClass(PortalActivity.this,
                                        ZhiActivity.class);
                                intent.putExtra("type", 509);
                                break;
                            // 周公
                            case 9:
                                intent.setClass(context, ZhouGonJieMengActivity.class);
                                intent.putExtra("type", 510);
                                break;
                            default:
                                Toast.makeText(PortalActivity.this, "此功能正在开发",
                                        Toast.LENGTH_LONG).show();
                                return;
                        }
                        break;
                    // 心理测试
                    case 6:
                        isShowDialog = false;
                        // All psychology test cells share XLCSResultActivity, so only the type
                        // differs, from 601 for position 0 up to 608 for position 7.
                        intent.setClass(context, XLCSResultActivity.class);
                        switch (position) {
                            // 生活小测试
                            case 0:
                                intent.putExtra("type", 601);
                                break;
                            // 工作小测试
                            case 1:
                                intent.putExtra("type", 602);
                                break;
                            // 财富小测试
                            case 2:
                                intent.putExtra("type", 603);
                                break;

                            // 社交小测试
                            case 3:
                                intent.putExtra("type", 604);
                                break;
                            // 人生小测试
                            case 4:
                                intent.putExtra("type", 605);
                                break;
                            // 感情小测试
                            case 5:
                                intent.putExtra("type", 606);
                                break;
                            // 性格小测试
                            case 6:
                                intent.putExtra("type", 607);
                                break;
                            // 综合小测试
                            case 7:
                                intent.putExtra("type", 608);
                                break;

                            default:
                                break;
                        }
                        break;

                    // For a category outside 1 to 6, the intent still targets SMActivity with only
                    // the title and goes through initDailog.
                    default:
                        break;
                }
                // Reached by every path that did not return, including the web page cases that
                // carry a "url" extra for WebActivity.
                initDailog(intent);
            }
        });

        gv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank "FTE_ID" in the stored preferences opens the message center
                // directly; otherwise login starts, tagged with action "message".
                if (!Utility.isBlank(sh.getString("FTE_ID"))) {
                    Intent intent = new Intent(context,
                            MessageCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("action", "message");
                    startActivity(intent);
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });

        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegistActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initData ran. Unregistering before
        // super keeps the receiver from leaking past the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Builds the request for one article category and sends it through DataMgr with this
     * activity's handler. cid comes from Constants.getProductSN for the given type number, and the
     * request asks for page 1 with 20 items per page. The parameters and URL are also kept on the
     * shared app object.
     */
    private void getArticle(int type, String url) {
        // The dialog appears only when isAssess is true, matching the dismissal at the top of the
        // handler.
        if (isAssess) {
            if (dialog == null) {
                // setCancelable(true) lets the user dismiss the spinner with the back key.
                dialog = ProgressDialog.show(context, null, null);
                dialog.setCancelable(true);
            } else {
                dialog.show();
            }
        }
        AjaxParams params = new AjaxParams();
        params.put("cid", Constants.getProductSN(type, "sn"));
        params.put("page", "1");
        params.put("page_num", "20");
        app.params = params;
        app.url = url;
        DataMgr.getInstance(context).getDate(url, params, handler);
    }

}
