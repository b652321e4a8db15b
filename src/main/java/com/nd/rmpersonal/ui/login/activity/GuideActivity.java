/*
 * Shows the full-screen guide pages. onCreate sets the start state to false through AccountPrefs,
 * so later getStartState calls return false. It then switches the window to full screen and fills
 * the ViewPager with one GuideFragment per image in guideImages, starting on the first page.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.adapter.ViewPagerAdapter;
import com.nd.rmpersonal.ui.login.fragment.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity {
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private Context context;

    public static void launch(Context context){
        Intent intent = new Intent(context,GuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Page order follows this array; only the last image's fragment gets true as its second
     * constructor argument.
     */
    private int[] guideImages = new int[]{R.drawable.guide_1, R.drawable.guide_2,
            R.drawable.guide_3, R.drawable.guide_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        context = this;
        AccountPrefs accountPrefs = new AccountPrefs(context);
        // Written before any page is shown, so the flag is already false even if the user leaves
        // during the guide.
        accountPrefs.setStartState(false);
        initView();
        initViewPager();
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        // With four images, indexes 0 to 2 get false, and index 3, where i equals length - 1, gets
        // true.
        for (int i = 0; i < guideImages.length; i++) {
            int id = guideImages[i];
            GuideFragment guideFragment;
            if (i==guideImages.length -1) {
                 guideFragment = new GuideFragment(id, true);
            }else {
                 guideFragment = new GuideFragment(id, false);
            }
            fragments.add(guideFragment);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
    }


}
