/*
 * Feeds the home ad banner with image pages from the controller's adList. A very large page count
 * and a modulo make the pager appear to loop. When there is no list, a single built-in placeholder
 * image is shown instead.
 */
package com.evvinia.EvviniaClient.Controller;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvinia.orchid.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

final class HomeAdPagerAdapter extends PagerAdapter {
    final HomeController controller;

    HomeAdPagerAdapter(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // A large multiple of the ad count lets the pager scroll in a loop
    @Override
    public final int getCount() {
        // With 3 ads the count is 30000, and with an empty list it is 0.
        return (controller.adList == null) ? 1 : controller.adList.size() * 10000;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (controller.adList != null && controller.adList.size() > 0) {
            // Page 30001 with 3 ads maps to ad 1. The size check avoids division by zero.
            position = position % controller.adList.size();
        }
        ImageView imageView = (ImageView) controller.getLayoutInflater().inflate(R.layout.item_home_ad_image, container, false);
        if (controller.adList == null) {
            imageView.setImageResource(R.drawable.home_eg);
            container.addView(imageView);
        } else {
            // Each entry must be a Map holding "imgUrl" and "linkUrl" strings. Clicking the image
            // hands the link to HomeAdClickListener.
            Map map = (Map) controller.adList.get(position);
            final String imgUrl = (String) map.get("imgUrl");
            final String linkUrl = (String) map.get("linkUrl");
            ImageLoader.getInstance().displayImage(imgUrl, imageView);
            imageView.setOnClickListener(new HomeAdClickListener(this, linkUrl));
            container.addView(imageView);
        }
        return imageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }
}
