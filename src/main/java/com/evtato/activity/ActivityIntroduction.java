/*
 * Pages through three fixed introduction texts in a ViewPager whose pages are plain TextViews
 * built in code, with Skip and Next buttons beneath. Next advances one page at a time until the
 * last page, where its label reads Get Started and a tap leaves the screen. Skip leaves at once.
 * Both ways out go through showLogin, which clears the first-launch flag, opens the login screen
 * and closes this one.
 */
package com.evtato.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtato.R;
import com.evtato.util.IntroductionScreenSession;

/**
 * First-launch introduction: a few pages, then login. Leaving it clears the first-launch flag.
 */
public class ActivityIntroduction extends AppCompatActivity {

    /**
     * Page count and order come from this array; adding a text adds a page and moves the point
     * where Next turns into Get Started.
     */
    private static final String[] PAGES = {
            "Make a board for anything you are planning, from your own topic or a ready-made one.",
            "Add members to your boards and get their suggestions.",
            "Add text, pictures, places, contacts, dates and web pages to your boards."};

    private Context context;
    private ViewPager viewPager;
    private Button btnSkip, btnNext;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        btnNext = (Button) findViewById(R.id.btnNext);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the TextView itself as the page key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView tvPage = new TextView(context);
                tvPage.setText(PAGES[position]);
                tvPage.setGravity(Gravity.CENTER);
                // A unitless setTextSize is in scaled pixels, while the padding values are raw
                // pixels.
                tvPage.setTextSize(20);
                tvPage.setPadding(48, 0, 48, 0);
                tvPage.setTextColor(getResources().getColor(R.color.white));
                container.addView(tvPage);
                return tvPage;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so only the pages the pager still
                // holds stay attached.
                container.removeView((View) object);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages the last index is 2, so selecting page 2 shows Get Started, and
                // going back to 0 or 1 restores Next.
                btnNext.setText(position == PAGES.length - 1 ? "Get Started" : "Next");
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogin();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 0 or 1 this moves one page on; on page 2 it leaves through showLogin
                // instead.
                if (viewPager.getCurrentItem() < PAGES.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    showLogin();
                }
            }
        });
    }

    private void showLogin() {
        // The flag is cleared before leaving, and finish removes this screen so Back from login
        // does not return here.
        new IntroductionScreenSession(context).setFirstTimeLaunch(false);
        startActivity(new Intent(context, ActivityLogin.class));
        finish();
    }
}
