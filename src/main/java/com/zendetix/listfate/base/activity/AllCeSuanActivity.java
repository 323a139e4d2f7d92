/*
 * Shows a grid of 29 entries; tapping one builds an intent that opens WebActivity with that
 * entry's page URL and title. The page is only opened directly once isAssess is true. Otherwise a
 * rating dialog is built whose five-star button opens the app market and stores the launch time
 * under the "millis" preference. onResume and onActivityResult compare that stored time with the
 * current time to decide isAssess, where 10 stands for "no time stored". The message icon goes to
 * the message center or, without a stored FTE_ID, to login.
 */
package com.zendetix.listfate.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendetix.listfate.base.adapter.MyAdapter;
import com.zendetix.listfate.base.helper.Utility;
import com.zendetix.listfate.base.view.MyDialog;
import com.zendetix.listfate.info.activity.LoginActivity;
import com.zendetix.listfate.utils.PreferenceUtils;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: AllCeSuanActivity
 * @Description: 测算大全页面
 */
public class AllCeSuanActivity extends BaseActivity {
    private String[] titles;
    @ViewInject(id = R.id.act_all_gv)
    GridView gv;
    @ViewInject(id = R.id.act_all_answer)
    ImageView iv_answer;
    /**
     * Set to true on every grid tap before initDailog runs.
     */
    private boolean isShowDialog=false;
    /**
     * Recomputed from the "millis" preference in onResume and onActivityResult and never stored
     * itself, so the stored timestamp is what keeps the grid unlocked across launches.
     */
    private  boolean isAssess=false;
    @Override
    protected int getLayoutId() {
        return R.layout.act_all_cesuan;
    }

    @Override
    protected void setListener() {
        super.setListener();
        iv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank stored FTE_ID goes straight to MessageCenterActivity; otherwise
                // LoginActivity is opened with action "message" so it can tell where it was
                // entered from.
                if(!Utility.isBlank(sh.getString("FTE_ID"))){
                    Intent intent=new Intent(context,MessageCenterActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(context,LoginActivity.class);
                    intent.putExtra("action","message");//消息中心
                    startActivity(intent);
                }
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Kept on the listener and overwritten on each tap; the adapter holds exactly the 29
            // titles, so every position reaches one of the cases below.
            String url, title;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same titles array that was handed to MyAdapter, so the position
                // always fits inside it.
                title=titles[position];
                isShowDialog=true;
                // Positions 0 to 28 must stay in the same order as titles and the icon
                // array in initData.
                switch (position) {
                    case 0:
                        url = "http://www.fortune-pages.example/site/m/xingmingceshi.html";
                        break;
                    case 1:
                        url = "http://www.fortune-pages.example/site/m/xingmingwuge.html";
                        break;
                    case 2:
                        url = "http://www.fortune-pages.example/site/m/xingmingpeidui.html";
                        break;
                    case 3:
                        url = "http://www.fortune-pages.example/site/m/xingzuoxiangjie.html";
                        break;
                    case 4:
                        url = "http://www.fortune-pages.example/site/m/wannianli.html";
                        break;
                    case 5:
                        url = "http://www.fortune-pages.example/site/m/huangdaojiri.html";
                        break;
                    case 6:
                        url = "http://www.fortune-pages.example/site/m/minsuyuncheng.html";
                        break;
                    case 7:
                        url = "http://www.fortune-pages.example/site/m/zaixianqiming.html";
                        break;
                    case 8:
                        url = "http://www.fortune-pages.example/site/m/shengxiaowenzhang.html";
                        break;
                    case 9:
                        url = "http://www.fortune-pages.example/site/m/zhugecezi.html";
                        break;
                    case 10:
                        url = "http://www.fortune-pages.example/site/m/shengrimima.html";
                        break;
                    case 11:
                        url = "http://www.fortune-pages.example/site/m/shengrihuayuyu.html";
                        break;
                    case 12:
                        url = "http://www.fortune-pages.example/site/m/zhiwensuanming.html";
                        break;
                    case 13:
                        url = "http://www.fortune-pages.example/site/m/yantiaojixiong.html";
                        break;
                    case 14:
                        url = "http://www.fortune-pages.example/site/m/taluoceshi.html";
                        break;
                    case 15:
                        url = "http://www.fortune-pages.example/site/m/cezisuanming.html";
                        break;
                    case 16:
                        url = "http://www.fortune-pages.example/site/m/jiajufengshui.html";
                        break;
                    case 17:
                        url = "http://www.fortune-pages.example/site/m/xuexingwenzhang.html";
                        break;
                    case 18:
                        url = "http://www.fortune-pages.example/site/m/chouqianzhanbu.html";
                        break;
                    case 19:
                        url = "http://www.fortune-pages.example/site/m/QQ.html";
                        break;
                    case 20:
                        url = "http://www.fortune-pages.example/site/m/wuxingxiangke.html";
                        break;
                    case 21:
                        url = "http://www.fortune-pages.example/site/m/wuxingquesha.html";
                        break;
                    case 22:
                        url = "http://www.fortune-pages.example/site/m/shengnanshengnv.html";
                        break;
                    case 23:
                        url = "http://www.fortune-pages.example/site/m/shenglijixiong.html";
                        break;
                    case 24:
                        url = "http://www.fortune-pages.example/site/m/jintian.html";
                        break;
                    case 25:
                        url = "http://www.fortune-pages.example/site/m/jishi.html";
                        break;
                    case 26:
                        url = "http://www.fortune-pages.example/site/m/jeiqi.html";
                        break;
                    case 27:
                        url = "http://www.fortune-pages.example/site/m/shouxiang.html";
                        break;
                    case 28:
                        url = "http://www.fortune-pages.example/site/m/zhougongjiemeng.html";
                        break;
                }
                // The intent is only passed to initDailog, which starts it or shows the rating
                // dialog instead.
                Intent it=new Intent(context, WebActivity.class);
                it.putExtra("url", url);
                it.putExtra("title",title);
                initDailog(it);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Default 10 is the "nothing stored" marker, also written back by onActivityResult after a
        // failed attempt, so any other value is a real market launch time.
        long millis=PreferenceUtils.getLong(context,"millis",10);
        long millisCurrent=System.currentTimeMillis();
        if(millis!=10){
            // Unlocks only when more than 5 seconds have passed since the market was opened; for
            // example, stored 1,000,000 and now 1,007,000 gives 7000, so isAssess becomes true.
            if (millisCurrent-millis>5000) {
                isAssess=true;
            }else{
                isAssess=false;
            }
        }
    }

    /**
     * Starts the page when isAssess is true; otherwise, because the item listener sets
     * isShowDialog just before calling here, it builds the rating dialog, and the page intent is
     * not started from that path, so the user taps the entry again after returning.
     */
    private void initDailog(Intent intent){
        if(isAssess){
            startActivity(intent);
        }else if(isShowDialog){
            final MyDialog myDialog=new MyDialog(context);
            myDialog.setTitleText("赐五星好评，解锁所有功能!");
            myDialog.setTitleSize(18);
            myDialog.setBackgroundResource();
            myDialog.setLeftButton("残忍拒绝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            // Dismisses first, then tries to open this app's own market page for a result so
            // onActivityResult can judge how long the user stayed away.
            myDialog.setRightButton("五星好评",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    try {
                        // With no app to handle the market URI, startActivityForResult throws, the
                        // catch shows a toast, and no timestamp is saved because the putLong comes
                        // after the launch.
                        String mAddress = "market://details?id=" + getPackageName();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(mAddress));
                        // Request code 100 is not checked in onActivityResult, so any returning
                        // result runs the same timing check.
                        startActivityForResult(marketIntent, 100);
                        long millis=System.currentTimeMillis();
                        PreferenceUtils.putLong(getApplicationContext(),"millis",millis);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),
                                "未找到可评分的应用平台!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            startActivity(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        long millis=PreferenceUtils.getLong(context,"millis",10);
        long millisCurrent=System.currentTimeMillis();
        if(millis!=10){
            // Back after more than 5 seconds counts as rated; back within 5 seconds (say 3000 ms)
            // clears the timestamp and shows "评价失败", so the next attempt starts from scratch.
            if (millisCurrent-millis>5000) {
                isAssess=true;
            }else{
                isAssess=false;
                PreferenceUtils.putLong(getApplicationContext(),"millis",10);
                Utility.showToast(context,"评价失败");
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The 29 icons must match titles and the switch cases by index, since MyAdapter pairs them
        // by position.
        int[] iconIds = new int[]{
                R.drawable.ic_csdq1, R.drawable.ic_csdq2,
                R.drawable.ic_csdq3, R.drawable.ic_csdq4, R.drawable.ic_csdq5,
                R.drawable.ic_csdq6, R.drawable.ic_csdq7, R.drawable.ic_csdq8,
                R.drawable.ic_csdq9, R.drawable.ic_csdq10, R.drawable.ic_csdq11,
                R.drawable.ic_csdq12, R.drawable.ic_csdq13, R.drawable.ic_csdq14,
                R.drawable.ic_csdq15, R.drawable.ic_csdq16, R.drawable.ic_csdq17,
                R.drawable.ic_csdq18, R.drawable.ic_csdq19, R.drawable.ic_csdq20,
                R.drawable.ic_csdq30, R.drawable.ic_csdq31, R.drawable.ic_csdq32,
                R.drawable.ic_csdq33, R.drawable.ic_csdq34, R.drawable.ic_csdq35,
                R.drawable.ic_csdq36, R.drawable.ic_csdq37, R.drawable.ic_csdq38};
        titles = new String[]{
                "姓名测试", "姓名五格", "姓名配对", "星座详解", "万年历", "黄道吉日",
                "民俗运程", "在线起名", "生肖文章", "诸葛测字", "生日密码", "生日花语",
                "指纹算命", "眼跳吉凶", "塔罗测试", "测字算命", "家居风水", "血型文章",
                "抽签占卜", "QQ号测试", "五行相克", "五行缺啥", "生男生女", "生理吉凶",
                "历史今天", "吉时查询", "节气查询", "手相算命", "周公解梦"
        };
        // Puts the header image in the left slot and hides the title text and the right icon, so
        // this screen shows no text title.
        setTitleImgResource(R.drawable.ic_title_cesuan);
        MyAdapter adapter = new MyAdapter(context,iconIds, titles);
        gv.setAdapter(adapter);
    }
}
