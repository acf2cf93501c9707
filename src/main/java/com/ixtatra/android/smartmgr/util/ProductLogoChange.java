/*
 * Shows a vendor logo in an ImageView for a device, using a disk cache under Comments.BasePath
 * plus Comments.LogoPath and a server check at most once a day. The key is an MD5 of company,
 * version and type, and preferences remember when that key was last checked. After more than a
 * day, getpicurl fetches the logo info, records the time, makes the view open the logo's link on
 * click, and either loads the cached file or asks getpic to download it. getpic shows the
 * downloaded bitmap and hands it, with the path and key, to CameraRunnable on a new thread.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.thread.CameraRunnable;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Logo;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import de.devland.esperandro.Esperandro;

import org.apache.commons.lang3.StringUtils;

public class ProductLogoChange {
    private ImageView iv;
    private Context context;
    private String path;
    private String serverAddress;
    private String prefix = "logo";
    private String md5 = "";
    private String filename = "name1";
    UserPreferences preferences;

    /**
     * All work starts from the constructor. LogoChange stores the incoming serverAddress, which
     * the handlers read later.
     */
    public ProductLogoChange(Context context,final String serverAddress, Device device, ImageView iv) {
        // 更换图标
        this.iv = iv;
        this.context = context;
        LogoChange(device, serverAddress);
    }



    private void LogoChange(Device device, String serverAddress) {
        path = Comments.BasePath + Comments.LogoPath;
        this.serverAddress = serverAddress;

        // Without a device, extension info or a non-blank company, nothing is requested and the
        // view keeps its current image.
        if (device != null&&device.getExtInfo()!=null&&!StringUtils.isBlank(device.getExtInfo().getCompany())) {
            String company = device.getExtInfo().getCompany();
            String ver = device.getExtInfo().getVer();
            String type = device.getType().toString();
            // Example: company A, version 1 and type 31 hash the text A_1_31. The same triple
            // always maps to the same key and the same file name.
            md5 = Md5Util.Md5_32(company + "_" + ver + "_" + type);
            if (!StringUtils.isBlank(md5)) {
                preferences = Esperandro.getPreferences(
                        UserPreferences.class, context);
                // A missing key reads as 0, so the first call always exceeds the 86,400,000 ms
                // window and fetches.
                long lasttime = preferences.get().getLong(md5, 0);
                if (System.currentTimeMillis() - lasttime > (1000 * 60 * 60 * 24)) {
                    String url = serverAddress+"/logo/info?id=" + md5 +"&nodid="+"nodid";
                    LogFactory.createLog().d("url:"+url);
                    new HttpConnectionUtil(getpicurl).get(url);
                } else {
                    filename = md5 + ".jpg";
                    boolean isexist = FileUtil.isFileExist(path + filename);
                    // Within the window, a missing file leaves the view unchanged, and no download
                    // is tried until the window passes.
                    if (isexist) {
                        Bitmap bitmap = getPic.getBitmap(path + filename);
                        iv.setImageBitmap(bitmap);
                    }
                }
            }

        }
    }

    /**
     * Field initializers run before the constructor body, so context is still null when this
     * handler is built, and HttpHandler falls back to the application context. Inside the
     * callbacks, context names this class's field, which is set by then.
     */
    HttpHandler getpicurl = new HttpHandler(context,false) {
        @Override
        protected void succeeded(String json) {
            LogFactory.createLog().d("pic:"+json);
            RESTResult<Logo> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<Logo>>() {
                    });
            // The check time is saved as soon as any info response arrives, even one without a
            // logo, so the next check waits a full day.
            preferences.get().edit().putLong(md5, System.currentTimeMillis())
                    .commit();
            Logo logo = result.getData();
            if (logo != null) {
                final String url = logo.getUrl();
                if (StringUtils.isNotBlank(url)) {
                    // The click listener opens the link with a VIEW intent through this class's
                    // context.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            context.startActivity(intent);
                        }
                    });
                }
                String fileid = logo.getFileId();
                if (StringUtils.isNotBlank(fileid)) {
                    filename = md5 + ".jpg";
                    boolean isexist = FileUtil.isFileExist(path + filename);
                    if(isexist){
                        Bitmap bitmap = getPic.getBitmap(path + filename);
                        iv.setImageBitmap(bitmap);
                    }else{
                        // The file is downloaded only when it is not cached, and getpic then shows
                        // it and passes it on.
                        String picurl = serverAddress + "/logo/one?fileId="
                                + fileid + "&nodid=nodid";
                        new HttpConnectionUtil(getpic).getPicture(picurl);
                    }

                }
            }

        }
    };
    HttpHandler getpic = new HttpHandler(context,false) {
        @Override
        protected void succeeded(Bitmap bitmap) {
            super.succeeded(bitmap);
            // A null bitmap, which a failed decode produces, leaves the view untouched and starts
            // no thread.
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
                // CameraRunnable receives the bitmap, folder and key on its own thread, which
                // keeps that work off the handler's thread.
                CameraRunnable cameraRunnable = new CameraRunnable(
                        bitmap, path, md5);
                Thread t = new Thread(
                        cameraRunnable);
                t.start();
            }
        }
    };


}
