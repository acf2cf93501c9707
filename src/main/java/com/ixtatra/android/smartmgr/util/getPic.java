/*
 * Decodes images from files or app resources into RGB_565 bitmaps sized for display. The
 * getBitmapByLM variants decode once at full size, derive an inSampleSize from a target width and
 * height (or take it from the caller), and decode again with it. getBitmapByMartix and
 * getBitmapByLarge instead scale the decoded bitmap with a Matrix and limit how far they enlarge.
 * Methods that test the first decode return null when it yields nothing.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixtatra.android.log.LogFactory;

public class getPic {
	/**
	 * Targets for getBitmapByLM(path, kind): kind 1 uses the _M pair, any other kind the _H pair.
	 */
	public static final int WIDTH_NEED_M = 80;
	public static final int HEIGHT_NEED_M = 60;
	public static final int WIDTH_NEED_H = 160;
	public static final int HEIGHT_NEED_H = 120;
	
	public static Bitmap getBitmapByLM(String path,int kind){
		 BitmapFactory.Options op = new BitmapFactory.Options();
	     op.inJustDecodeBounds = false;
	     // This full-size decode only supplies the dimensions; op is then reused with the sampling
	     // settings for the second decode.
	     Bitmap bit = new BitmapFactory().decodeFile(path, op);
	     if(bit==null){
	    	 bit = null;
	     }else{
	    	float realw = bit.getWidth();
	 	    float realh = bit.getHeight();     
	 	    int WIDTH_NEED=0;
 	    	int HEIGHT_NEED=0;
	 	    if(kind==1){
	 	    	WIDTH_NEED = WIDTH_NEED_M;
	 	    	HEIGHT_NEED = HEIGHT_NEED_M;
	 	    }else{
	 	    	WIDTH_NEED = WIDTH_NEED_H;
	 	    	HEIGHT_NEED = HEIGHT_NEED_H; 
	 	    }
	 	    // Ratios are truncated and the larger one is used: a 1000x600 image with kind 1 gives
	 	    // 1000/80=12.5→12 and 600/60=10, so inSampleSize is 12; images smaller than the target
	 	    // get 1.
	 	    int scalew = (int)(realw/WIDTH_NEED);    
	 	    int scaleh = (int)(realh/HEIGHT_NEED);                 
	 	    int sampleSize = (scalew>scaleh?scalew:scaleh);
	 	    if(sampleSize<1)
	 	      sampleSize=1;                 
	 	    op.inPreferredConfig=Bitmap.Config.RGB_565;                    
	 	    op.inPurgeable = true;                
	 	    op.inInputShareable = true;                
	 	    op.inSampleSize = sampleSize;                 
	 	    bit = new BitmapFactory().decodeFile(path, op);
	     }
	     return bit;
	}
	public static Bitmap getBitmapByLM(Context ags, int path, int WIDTH_NEED,int HEIGHT_NEED){
		 BitmapFactory.Options op = new BitmapFactory.Options();
	     op.inJustDecodeBounds = false;
	     Bitmap bit = BitmapFactory.decodeResource(ags.getResources(), path);
	     if(bit==null){
	    	 bit = null;
	     }else{
	    	 float realw = bit.getWidth();
		 	    float realh = bit.getHeight();
		 	    // Unlike the file overload, ratios stay as floats and are rounded up: 500x300 with
		 	    // target 120x90 gives 4.17 and 3.33, so 4.17 becomes sampleSize 5.
		 	    float scalew = realw/WIDTH_NEED;
		 	    float scaleh = realh/HEIGHT_NEED;
		 	    float sss1 = scalew>scaleh?scalew:scaleh;
		 	    if(sss1<1)
		 	      sss1=1;
		 	    
		 	    // 采样率向上取整
		 	    int sampleSize = (int)sss1;
		 	    if(sampleSize < sss1)
		 	      sampleSize++;
		 	    op.inPreferredConfig=Bitmap.Config.RGB_565;
		 	    op.inPurgeable = true;
		 	    op.inInputShareable = true;
		 	    op.inSampleSize = sampleSize;
		 	    new BitmapFactory();
		 	    bit = BitmapFactory.decodeResource(ags.getResources(), path,op);
	     }
	     return bit;
	}
	
	public static  Bitmap getBitmapByMartix(Context ags, int path, int width,int height){
		LogFactory.createLog("camera").d("getBitmapByMartix进来的w:"+width+"  h:"+height);
		 BitmapFactory.Options op = new BitmapFactory.Options();
	     op.inJustDecodeBounds = false;
	     op.inPreferredConfig=Bitmap.Config.RGB_565;
	     op.inPurgeable = true;
	     op.inInputShareable = true;
	     Bitmap bit = BitmapFactory.decodeResource(ags.getResources(), path,op);
	     int bmpWidth = bit.getWidth();
	     int bmpHeight = bit.getHeight();
	     // Scale per side to the target; a target of 0 keeps that side's scale at 1.
	     float scaleWidth = (float)width / bmpWidth;
	     float scaleHeight = (float)height / bmpHeight;
	     if(width == 0){
	    	 scaleWidth = 1f;
	     }
	     if(height == 0){
	    	 scaleHeight = 1f;
	     }
	     LogFactory.createLog("camera").d("getBitmapByMartix bmp w:"+bmpWidth+"  h:"+bmpHeight);
	     LogFactory.createLog("camera").d("getBitmapByMartix scaleWidth w:"+scaleWidth+"  h:"+scaleHeight);
	     Matrix matrix = new Matrix();
	     float ss = 1f;
	     // The smaller scale is used so the whole bitmap fits both targets: a 100x50 bitmap with
	     // target 160x120 gives 1.6 and 2.4, so ss is 1.6.
	     if(scaleHeight > scaleWidth){
	    	 ss = scaleWidth;
	     }else{
	    	 ss = scaleHeight;
	     }
	     // 放大时只放大超出部分的三分之一
	     if(ss > 1f){
		     // Continuing the example, 1.6 becomes 1 + 0.6/3 = 1.2, giving a 120x60 result; scales
		     // at or below 1 are applied unchanged.
		     float temp = ss - 1f;
		     temp = temp / 3f;
		     ss = 1f+temp;
	     }
	     matrix.postScale(ss,ss);
	     Bitmap resizeBitmap = Bitmap.createBitmap(bit, 0, 0,bmpWidth, bmpHeight,matrix,false);
	    return resizeBitmap;
	}
	
	/**
	 * scalew is used directly as inSampleSize, so the caller chooses the reduction; the first full
	 * decode only checks that the resource decodes.
	 */
	public static Bitmap getBitmapByLM(Context ags, int path, int scalew) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = false;
		Bitmap bit = BitmapFactory.decodeResource(ags.getResources(), path);
		if (bit == null) {
			bit = null;
		} else {
			int scale = scalew;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inPurgeable = true;
			op.inInputShareable = true;
			op.inSampleSize = scale;
			new BitmapFactory();
			bit = BitmapFactory.decodeResource(ags.getResources(), path, op);
		}
		return bit;
	}

	/**
	 * Same as the kind-based overload but with the caller's target size: truncated ratios, larger
	 * one wins, minimum 1.
	 */
	public static Bitmap getBitmapByLM(String path,int w,int h){
		 BitmapFactory.Options op = new BitmapFactory.Options();
	     op.inJustDecodeBounds = false;
	     Bitmap bit = new BitmapFactory().decodeFile(path, op);
	     if(bit==null){
	    	 bit = null;
	     }else{
	    	float realw = bit.getWidth();
	 	    float realh = bit.getHeight();     
	 	    int WIDTH_NEED=w;
	 	    int HEIGHT_NEED=h;
	 	    int scalew = (int)(realw/WIDTH_NEED);    
	 	    int scaleh = (int)(realh/HEIGHT_NEED);                 
	 	    int sampleSize = (scalew>scaleh?scalew:scaleh);
	 	    if(sampleSize<1)
	 	      sampleSize=1;                 
	 	    op.inPreferredConfig=Bitmap.Config.RGB_565;                    
	 	    op.inPurgeable = true;                
	 	    op.inInputShareable = true;                
	 	    op.inSampleSize = sampleSize;                 
	 	    bit = new BitmapFactory().decodeFile(path, op);
	     }
	     return bit;
	}
	
	/**
	 * Single full-size decode with RGB_565 and no sampling.
	 */
	public static Bitmap getBitmap(String path){
		BitmapFactory.Options opt   =   new   BitmapFactory.Options();     
        opt.inPreferredConfig   =   Bitmap.Config.RGB_565;     
        opt.inPurgeable   =   true;     
        opt.inInputShareable   =   true;   
        Bitmap   bitmap   =   new BitmapFactory().decodeFile(path,   opt);   
		return bitmap;
	}

	public static Bitmap getBitmapByLarge(String path,int w,int h,int type){
		BitmapFactory.Options opt   =   new   BitmapFactory.Options();     
        opt.inPreferredConfig   =   Bitmap.Config.RGB_565;     
        opt.inPurgeable   =   true;     
        opt.inInputShareable   =   true;
        Bitmap tt = new BitmapFactory().decodeFile(path,   opt);
        if(tt!=null){
        	float realw = tt.getWidth();
    	    float realh = tt.getHeight();
    	    // The scale comes from the height ratio alone and is applied to both axes, keeping the
    	    // aspect ratio.
    	    float ss = ((float)h/realh);
    	    System.out.println("ss:"+ss);
    	    // type 0 turns any shrink into 0.9 and caps enlargement at 1.3; type 1 never enlarges
    	    // but keeps any shrink; other types use the raw ratio. E.g. h=300 on a 200-pixel-high
    	    // image gives 1.5, which becomes 1.3 for type 0 and 1.0 for type 1.
    	    if(type==0){
	    	    if(ss<1f){
    	    		ss = 0.9f;
    	    	}else if(ss>1.3d){
    	    		ss = 1.3f;
    	    	}
	    	}else if(type == 1){
	    		if(ss>=1f){
	    			ss = 1.0f;
	    		}
	    	}
    	    System.out.println("sss"+ss);
    	    Matrix matrix = new Matrix();  
    	    matrix.postScale(ss, ss);
            // Passing true asks for filtering while scaling.
            Bitmap resizedBitmap = Bitmap.createBitmap(tt, 0, 0,(int)realw, (int)realh, matrix, true );
            tt = resizedBitmap;
        }
        
		return tt;
	}
}
