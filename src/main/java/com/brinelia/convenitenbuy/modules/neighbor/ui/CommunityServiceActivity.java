/*
 * Shows the life-services grid of twelve icons; each tap opens Discover_ServiceActivity with a
 * "type" code and a "name" label as string extras. findViews registers this activity as the click
 * listener for every icon, and onClick picks the extras by the tapped view's id. init sets up a
 * white title bar from the community_service string, while initEvent and loadData do nothing.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import android.content.Intent;
import android.view.View;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.home.ui.Discover_ServiceActivity;

/**
 * Description: 生活服务界面
 */
public class CommunityServiceActivity extends MTHBaseActivity implements View.OnClickListener {

    @Override
    protected int setView() {
        return R.layout.activity_community_service;
    }

    @Override
    protected void findViews() {

        // All twelve icons share this one listener. If an id were missing from the layout,
        // findViewById would return null and this call would throw.
        findViewById(R.id.discover_icon_1).setOnClickListener(this);
        findViewById(R.id.discover_icon_2).setOnClickListener(this);
        findViewById(R.id.discover_icon_3).setOnClickListener(this);
        findViewById(R.id.discover_icon_4).setOnClickListener(this);
        findViewById(R.id.discover_icon_5).setOnClickListener(this);
        findViewById(R.id.discover_icon_6).setOnClickListener(this);
        findViewById(R.id.discover_icon_7).setOnClickListener(this);
        findViewById(R.id.discover_icon_8).setOnClickListener(this);
        findViewById(R.id.discover_icon_9).setOnClickListener(this);
        findViewById(R.id.discover_icon_10).setOnClickListener(this);
        findViewById(R.id.discover_icon_11).setOnClickListener(this);
        findViewById(R.id.discover_icon_12).setOnClickListener(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

        // The type codes do not follow icon order. Icons 1 to 12 send 1, 2, 3, 6, 21, 8, 14, 16,
        // 20, 26, 27 and 28, so the code cannot be computed from the icon position. A view id that
        // matches no case falls through and does nothing.
        switch (v.getId()) {
            case R.id.discover_icon_1: {
                Intent intent_service1 = new Intent(this, Discover_ServiceActivity.class);
                // The type is put as a String extra, so the receiver must read it with
                // getStringExtra; getIntExtra would return its default instead.
                intent_service1.putExtra("type", "1");
                // The name extra is a hard-coded label here, not a string resource like the title
                // set in init.
                intent_service1.putExtra("name", "免费WiFi");
                startActivity(intent_service1);
                break;
            }
            case R.id.discover_icon_2: {
                Intent intent_service2 = new Intent(this, Discover_ServiceActivity.class);
                intent_service2.putExtra("type", "2");
                intent_service2.putExtra("name", "免费厕所");
                startActivity(intent_service2);
                break;
            }

            case R.id.discover_icon_3: {
                Intent intent_service3 = new Intent(this, Discover_ServiceActivity.class);
                intent_service3.putExtra("type", "3");
                intent_service3.putExtra("name", "免费热水");
                startActivity(intent_service3);
                break;
            }


            // From icon 4 on, the cases have no braces, so their intent variables share the switch
            // block's scope. Each variable name must stay distinct or the class will not compile.
            case R.id.discover_icon_4:
                Intent intent_service4 = new Intent(this, Discover_ServiceActivity.class);
                // Icon 4 sends type 6, not 4, so reordering the icons means updating these values
                // by hand.
                intent_service4.putExtra("type", "6");
                intent_service4.putExtra("name", "手机充电");
                startActivity(intent_service4);
                break;

            case R.id.discover_icon_5:
                Intent intent_service5 = new Intent(this, Discover_ServiceActivity.class);
                intent_service5.putExtra("type", "21");
                intent_service5.putExtra("name", "简易工具");
                startActivity(intent_service5);
                break;

            case R.id.discover_icon_6:
                Intent intent_service6 = new Intent(this, Discover_ServiceActivity.class);
                intent_service6.putExtra("type", "8");
                intent_service6.putExtra("name", "快递收发");
                startActivity(intent_service6);
                break;
            case R.id.discover_icon_7:
                Intent intent_service7 = new Intent(this, Discover_ServiceActivity.class);
                intent_service7.putExtra("type", "14");
                intent_service7.putExtra("name", "便民开锁");
                startActivity(intent_service7);
                break;

            case R.id.discover_icon_8:
                Intent intent_service8 = new Intent(this, Discover_ServiceActivity.class);
                intent_service8.putExtra("type", "16");
                intent_service8.putExtra("name", "管道疏通");
                startActivity(intent_service8);
                break;

            case R.id.discover_icon_9:
                Intent intent_service9 = new Intent(this, Discover_ServiceActivity.class);
                intent_service9.putExtra("type", "20");
                intent_service9.putExtra("name", "家电维修");
                startActivity(intent_service9);
                break;

            case R.id.discover_icon_10:
                Intent intent_service10 = new Intent(this, Discover_ServiceActivity.class);
                intent_service10.putExtra("type", "26");
                intent_service10.putExtra("name", "二手回收");
                startActivity(intent_service10);
                break;
            case R.id.discover_icon_11:
                Intent intent_service11 = new Intent(this, Discover_ServiceActivity.class);
                intent_service11.putExtra("type", "27");
                intent_service11.putExtra("name", "保险代理");
                startActivity(intent_service11);
                break;
            case R.id.discover_icon_12:
                Intent intent_service12 = new Intent(this, Discover_ServiceActivity.class);
                intent_service12.putExtra("type", "28");
                intent_service12.putExtra("name", "其他");
                startActivity(intent_service12);
                break;
        }


    }

    @Override
    protected void init() {
        // The base init runs first. The title text, colour and style are then set, and
        // initSystemBar is called last.
        super.init();

        setTitleText(R.string.community_service);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();

    }
}
