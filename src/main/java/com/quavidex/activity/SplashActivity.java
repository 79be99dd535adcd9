/*
 * Shows a one-time introduction of three images before the main screen and records in
 * PreferencesManager that it has been completed. initViews goes straight to MainActivity when that
 * flag is already set. Otherwise it hands the images and a SplashHandler to MyImageViewGroup and
 * links CircleView to that group. The group drives the start button through handler messages, and
 * tapping the button opens MainActivity, sets the flag and closes this screen.
 */
package com.quavidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.base.BaseActivity;
import com.quavidex.config.BaseParams;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;
import com.quavidex.view.CircleView;
import com.quavidex.view.MyImageViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity{

    @BindView(R.id.bt_start)
    Button startBT;

    @BindView(R.id.cl_splash)
    CircleView circleView;

    @BindView(R.id.ivg_splash)
    MyImageViewGroup imageViewGroup;

    private SplashHandler splashHandler;
    private List<Integer> imageList;

    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // finish() does not end this method, so the lines below still run on the closing activity.
        if(PreferencesManager.getSplash(this)) {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

        imageList = new ArrayList<>();
        imageList.add(R.drawable.splash1);
        imageList.add(R.drawable.splash2);
        imageList.add(R.drawable.splash3);
        // A Handler built with no Looper argument binds to the looper of the thread running
        // initViews, so the group's messages are handled there, where startBT can be changed.
        splashHandler = new SplashHandler();

        imageViewGroup.initViewGroup(this,imageList);
        imageViewGroup.setFragmentHandler(splashHandler);
        circleView.setImageViewGroup(imageViewGroup);
    }

    private class SplashHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Other codes are ignored. INVISIBLE keeps the button's layout space.
            switch (msg.what){
                // start button shows up
                case BaseParams.MESSAGE_INTRODUCTION_BN_SHOW:
                    startBT.setVisibility(View.VISIBLE);
                    break;
                // start button hides
                case BaseParams.MESSAGE_INTRODUCTION_BN_GONE:
                    startBT.setVisibility(View.INVISIBLE);
                    break;
            }
        }

    }

    @OnClick(R.id.bt_start)
    void onStartClick() {
        startActivity(new Intent(this,MainActivity.class));
        // The flag is set only here, not when the intro is first shown, so the intro repeats on
        // each launch until the user taps start.
        PreferencesManager.setSplash(this,true);
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {

    }
}
