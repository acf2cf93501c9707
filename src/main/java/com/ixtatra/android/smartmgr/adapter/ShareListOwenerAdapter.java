/*
 * Lists shared devices, where each row is an optional parent device followed by its child devices,
 * and each device has a status icon for its secrecy flag that a tap toggles. getView empties the
 * row's container and rebuilds it on every call. It inflates one share_device view for the parent
 * and one per child, with a 1-pixel divider line before each child. Tapping the parent copies its
 * new flag to every child, and switching a child on also switches the parent on. Flags are written
 * straight into the Device objects of the backing list, so getDate returns the edited state.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.ShareDevice;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShareListOwenerAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Backing list, held by reference; setData only swaps it and does not notify, so the caller
     * has to refresh the list view itself.
     */
    private List<ShareDevice> datas;
    private Context context;

    /*************
     * CONSTRUCT
     *************/
    public ShareListOwenerAdapter(Context context, List<ShareDevice> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<ShareDevice> datas){
        this.datas = datas;
    }

    /**
     * Returns the same list whose Device secrecy flags the click handlers have changed in place.
     */
    public List<ShareDevice> getDate(){
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Standard recycling: a new row is inflated and tagged with its holder only when no old
        // view is offered.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.list_view_share_item_null, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous item's device views, so the container is emptied
        // first; without this, views would pile up as the list scrolls.
        holder.ll_share_top.removeAllViews();
        final ShareDevice sd = datas.get(position);
        final Device fatherDevice = sd.getDevice();
        // Created even when there is no parent, so the child click handlers can close over it; it
        // only gets its views through setV inside the parent branch.
        final ChildViewHolder fatherViewHolder = new ChildViewHolder();
        // Filled in the loop below in the same order as childdevices, so index i in both lists is
        // the same child, a pairing the parent click handler depends on.
        final List<ChildViewHolder> childViewHolderList = new ArrayList<ChildViewHolder>();
        final List<Device> childdevices = sd.getChilddevicelist();
        if (fatherDevice != null) {// fahter
            final View v = mInflater.inflate(R.layout.share_device, null);
            fatherViewHolder.setV(v);//直接填充组件到fatherViewHolder
            int imageResource = DeviceImageUtil.getImageResource(fatherDevice);
            // A result of -1 means no image is known, so the image is cleared rather than left
            // empty from the layout.
            if (imageResource != -1) {
                fatherViewHolder.iv_image.setImageResource(imageResource);
            } else {
                fatherViewHolder.iv_image.setImageDrawable(null);
            }
            fatherViewHolder.tv_name.setText(fatherDevice.getName());
            fatherViewHolder.tv_location.setText(fatherDevice.getExtInfo().getLocation());
            // Only the text "true" counts as on, so a missing or other value shows the no icon.
            boolean f = Boolean.valueOf(fatherDevice.getSecrecy());
            if (f) {
                fatherViewHolder.iv_status.setImageResource(R.drawable.yes);
            } else {
                fatherViewHolder.iv_status.setImageResource(R.drawable.no);
            }
            holder.ll_share_top.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is re-read at click time, because child clicks can have changed it
                    // since the row was built.
                    boolean f = Boolean.valueOf(fatherDevice.getSecrecy());
                    if (f) {
                        fatherViewHolder.iv_status.setImageResource(R.drawable.no);
                        fatherDevice.setSecrecy("false");
                    } else {
                        fatherViewHolder.iv_status.setImageResource(R.drawable.yes);
                        fatherDevice.setSecrecy("true");
                    }
                    // Children take the parent's new state: f is the old value, so a parent that
                    // was "true" with two children leaves all three "false".
                    if(childViewHolderList != null && childViewHolderList.size() > 0){
                        for(int i=0;i<childViewHolderList.size();i++){
                            ChildViewHolder c = childViewHolderList.get(i);
                            Device cdevice = childdevices.get(i);
                            if (f) {
                                c.iv_status.setImageResource(R.drawable.no);
                                cdevice.setSecrecy("false");
                            } else {
                                c.iv_status.setImageResource(R.drawable.yes);
                                cdevice.setSecrecy("true");
                            }
                        }
                    }
                }
            });
        }
        // Each child gets a divider line, then its own view, holder and click handler.
        if(childdevices != null && childdevices.size() >0){//children
            for(final Device d : childdevices){
                View v = mInflater.inflate(R.layout.share_device, null);
                //设置线
                ImageView iv = new ImageView(context);
                iv.setImageResource(R.color.line_gray);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                holder.ll_share_top.addView(iv, p);
                final ChildViewHolder childViewHolder = new ChildViewHolder(v);
                childViewHolderList.add(childViewHolder);
                int imageResource = DeviceImageUtil.getImageResource(d);
                if (imageResource != -1) {
                    childViewHolder.iv_image.setImageResource(imageResource);
                } else {
                    childViewHolder.iv_image.setImageDrawable(null);
                }
                childViewHolder.tv_name.setText(d.getName());
                // The child's location text is the parent's location, set only when the parent has
                // a non-blank company; otherwise the fresh view keeps its layout text.
                if (fatherDevice != null && fatherDevice.getExtInfo() != null && StringUtils.isNotBlank(fatherDevice.getExtInfo().getCompany())) {
                    childViewHolder.tv_location.setText(fatherDevice.getExtInfo().getLocation());
                }
                if (Boolean.valueOf(d.getSecrecy())) {
                    childViewHolder.iv_status.setImageResource(R.drawable.yes);
                } else {
                    childViewHolder.iv_status.setImageResource(R.drawable.no);
                }
                holder.ll_share_top.addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Switching a child off leaves the parent alone, but switching one on also
                        // switches the parent on, if there is one.
                        boolean f = Boolean.valueOf(d.getSecrecy());
                        if (f) {
                            childViewHolder.iv_status.setImageResource(R.drawable.no);
                            d.setSecrecy("false");
                        } else {
                            childViewHolder.iv_status.setImageResource(R.drawable.yes);
                            d.setSecrecy("true");
                            if (fatherDevice != null) {
                                fatherViewHolder.iv_status.setImageResource(R.drawable.yes);
                                fatherDevice.setSecrecy("true");
                            }
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Holds only the container that each getView call refills.
     */
    class ViewHolder{
        LinearLayout ll_share_top;

        public ViewHolder(View v){
            ll_share_top = (LinearLayout) v.findViewById(R.id.ll_share_top);
        }
    }

    /**
     * Holds the views of one share_device view; the no-argument constructor plus setV lets the
     * parent holder exist before its view is inflated.
     */
    class ChildViewHolder{
        private View v;
        ImageView iv_image;
        ImageView iv_status;
        TextView tv_name;
        TextView tv_location;

        public ChildViewHolder(){
            super();
        }

        public ChildViewHolder(View v){
            this.v = v;
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
            iv_status = (ImageView) v.findViewById(R.id.iv_status);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_location = (TextView) v.findViewById(R.id.tv_location);

        }

        public void setV(View v){
            this.v = v;
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
            iv_status = (ImageView) v.findViewById(R.id.iv_status);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_location = (TextView) v.findViewById(R.id.tv_location);
        }
    }

}
