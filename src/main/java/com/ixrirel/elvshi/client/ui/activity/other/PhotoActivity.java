package com.ixrirel.elvshi.client.ui.activity.other;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixrirel.elvshi.client.R;

/**
 * Shows photos[index] full screen; swiping pages through the rest.
 */
public class PhotoActivity extends Activity {
    String[] photos;
    int index;
    ViewPager viewPager;

    void initView() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoActivity.this);
                container.addView(imageView);
                Glide.with(PhotoActivity.this).load(photos[position]).placeholder(R.mipmap.pictures_no).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(index);
    }
}
