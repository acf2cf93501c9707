/*
 * Shows a full-screen popup that pages a device list three per page in a ViewPager, with each page
 * a grid backed by a CameraScrollDeviceAdapter tied to the camera id. The constructor splits the
 * list into pages, builds the pager and wires the arrow buttons. Scrolling feeds the visible page
 * index into changeNum, which keeps currentpage and arrow visibility in step. The arrow click
 * handlers read currentpage to pick the neighbouring page. The close icon gets the caller's
 * listener, so closing is left to that listener.
 */
package com.ixtatra.android.smartmgr.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.adapter.CameraPopAdapter;
import com.ixtatra.android.smartmgr.adapter.CameraScrollDeviceAdapter;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.ArrayList;
import java.util.List;

public class CameraDevicePopupWindow extends PopupWindow {
    /** 自定义布局 */
    View conentView;

    private ViewPager lp_camera_device;
    /** 每页显示的item数目 */
    private int numberOfPager = 3;
    private List<View> sceneViews = new ArrayList<View>();
    private CameraScrollDeviceAdapter adapter;
    /**
     * Index of the page the arrows treat as current; reset to 0 in the constructor and afterwards
     * written only by changeNum.
     */
    int currentpage = 0;
    /** 总计页数 */
    int pageNumber;
    ImageView left;
    ImageView right;
    private Context context;

    public CameraDevicePopupWindow(Context mContext, List<Device> subList, String cameraid,
            View.OnClickListener close) {
        this.context = mContext;
        currentpage = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        conentView = inflater.inflate(R.layout.camera_scroll_device, null);
        lp_camera_device = (ViewPager) conentView.findViewById(R.id.lp_camera_device);
        // Drops any children the pager has before the adapter supplies the pages.
        lp_camera_device.removeAllViews();
        left = (ImageView) conentView.findViewById(R.id.iv_left_arrow);
        right = (ImageView) conentView.findViewById(R.id.iv_right_arrow);

        // Ceiling division: 7 devices give 7 % 3 = 1, so 7 / 3 + 1 = 3 pages, while 6 devices give
        // 2. An empty list gives 0 pages, so no grids are built and both arrows stay hidden.
        if (subList.size() % numberOfPager <= 0) {
            pageNumber = subList.size() / numberOfPager;
        } else {
            pageNumber = subList.size() / numberOfPager + 1;
        }
        for (int i = 0; i < pageNumber; i++) {
            List<Device> tmplist;
            // The last page takes whatever remains, e.g. indices 6 to 7 for 7 devices; subList
            // returns views of the caller's list, not copies.
            if (i == pageNumber - 1) {
                tmplist = subList.subList(numberOfPager * i, subList.size());
            } else {
                tmplist = subList.subList(numberOfPager * i, numberOfPager * (i + 1));
            }
            McGridView view = (McGridView) inflater.inflate(R.layout.mc_grid_view, null);
            view.setNumColumns(numberOfPager);
            // The field keeps only the adapter of the last page once the loop ends.
            adapter = new CameraScrollDeviceAdapter(mContext, tmplist, cameraid);
            view.setAdapter(adapter);
            sceneViews.add(view);
        }

        CameraPopAdapter scenePagerAdapter = new CameraPopAdapter(sceneViews);

        lp_camera_device.setAdapter(scenePagerAdapter);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            // 当滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {
                LogFactory.createLog().d("onPageScrollStateChanged:" + arg0);
            }

            // 当前页面被滑动时调用
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                LogFactory.createLog().d("onPageScrolled:" + arg0);
                // Called repeatedly during a swipe; arg0 is the leftmost visible page, so
                // currentpage follows the swipe before it settles.
                changeNum(arg0);
            }

            // 当新的页面被选中时调用
            @Override
            public void onPageSelected(int arg0) {
                LogFactory.createLog().d("onPageSelected:" + arg0);
            }
        };
        lp_camera_device.setOnPageChangeListener(onPageChangeListener);

        ImageView iv_close_scroll_device = (ImageView) conentView
                .findViewById(R.id.iv_close_scroll_device);
        iv_close_scroll_device.setOnClickListener(close);
        // The pager starts on page 0, so left is hidden and right shows only if a second page
        // exists.
        if (pageNumber >= 2) {
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
        }

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page with a smooth scroll; the scroll callbacks that follow
                // update currentpage through changeNum.
                if (currentpage != 0) {
                    if (currentpage - 1 >= 0) {
                        if (lp_camera_device != null) {
                            lp_camera_device.setCurrentItem(currentpage - 1, true);
                        }

                    }
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forward counterpart of the left arrow; on the last page (currentpage ==
                // pageNumber - 1) nothing happens.
                if (currentpage != pageNumber - 1) {
                    if (currentpage + 1 < pageNumber) {
                        if (lp_camera_device != null) {
                            lp_camera_device.setCurrentItem(currentpage + 1, true);
                        }
                    }
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        this.update();
    }

    /**
     * Records the page reported by scrolling and sets the arrows: right shows while a later page
     * exists, left while not on page 0. With 3 pages, page 0 gives 0 + 1 + 1 <= 3, so right is
     * shown and left hidden; page 2 gives 4 <= 3, false, so right is hidden and left shown.
     * Repeated calls with the same index change nothing, and with 0 or 1 page both arrows stay
     * hidden.
     */
    private void changeNum(int tmpnum) {
        if (pageNumber == 0 || pageNumber == 1) {
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
        } else if (tmpnum != currentpage) {
            currentpage = tmpnum;
            if (currentpage + 1 + 1 <= pageNumber) {
                right.setVisibility(View.VISIBLE);
            } else {
                right.setVisibility(View.INVISIBLE);
            }
            if (currentpage > 0) {
                left.setVisibility(View.VISIBLE);
            } else {
                left.setVisibility(View.INVISIBLE);
            }
        }
    }

}
