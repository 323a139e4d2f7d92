/*
 * Shows the About screen: once the base class has inflated act_about, initData fills the title bar
 * with text and a left and a right icon, then writes "V" followed by the app version name into the
 * injected TextView.
 */
package com.zendetix.listfate.base.activity;

import android.widget.TextView;

import com.zendetix.listfate.base.helper.Utility;

import net.bazisuanmingdashi.android.R;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: AboutActivity
 * @Description: 关于页面
 */
public class AboutActivity extends BaseActivity{
    @ViewInject(id = R.id.act_version_name)
    TextView tv;

    @Override
    protected void initData() {
        super.initData();
        setTitle("关  于",R.drawable.ic_head_left,R.drawable.ic_head_right);
        tv.setText("V"+ Utility.getAppVersionName(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_about;
    }

}
