/*
 * Reads and writes four-byte integers at fixed offsets in parameter byte buffers, using Convert:
 * offset 0 holds the resolution code, 16 saturation, 28 flip, and 52 a value each method sets
 * itself (1, 16 or 128). The test* builders return a fresh zeroed 56-byte array. decodeResolution
 * and the two-argument decodeFlip change the caller's array in place and return that same array.
 */
package com.ixtatra.android.smartmgr.camera;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.util.Comments;
import com.utility.Convert;

public class Resolution {
    /**
     * Prints the label for the code in bytes 0 to 3 (codes 0 to 5 only), then puts
     * Comments.defalutresolution there and 1 at offset 52. mess must be long enough for the write
     * at offset 52, or arraycopy throws.
     */
    public static byte[] decodeResolution(byte[] mess){
        byte[] res = new byte[4];
        System.arraycopy(mess, 0, res, 0, res.length);
        int res_int = Convert.byteArrayToInt_Little(res);

        String r="";
        switch(res_int){
        case 0:
            r="160*120";
            break;
        case 1:
            r="320*240";
            break;
        case 2:
            r="640*480";
            break;
        case 3:
            r="640*360";
            break;
        case 4:
            r="1280*720";
            break;
        case 5:
            r="1280*960";
            break;
        default:
        }
        System.out.println("当前分辨率是："+r);

        int defalures = Comments.defalutresolution;
        // Rewrites only on a mismatch: a read code of 1 with a default of 4 puts the bytes of 4 at
        // offset 0.
        if(res_int!=defalures){
            res_int = defalures;
            byte[] mend_res = Convert.intToByteArray_Little(res_int);
            System.arraycopy(mend_res, 0, mess, 0, mend_res.length);
        }

        int value = 1;
        byte[] mend = Convert.intToByteArray_Little(value);
        System.arraycopy(mend, 0, mess, 52, mend.length);
        return mess;
    }

    /**
     * Produces the same pair of fields that decodeResolution forces: the default code at offset 0
     * and 1 at offset 52.
     */
    public static byte[] testResolution(){
        int size = 56;
        byte[] mess = new byte[size];

        int defalures = Comments.defalutresolution;
        byte[] mend_res = Convert.intToByteArray_Little(defalures);
        System.arraycopy(mend_res, 0, mess, 0, mend_res.length);

        int value = 1;
        byte[] mend = Convert.intToByteArray_Little(value);
        System.arraycopy(mend, 0, mess, 52, mend.length);
        return mess;
    }

    /**
     * Uses the layout the two-argument decodeFlip produces, with flip at offset 28 and 128 at
     * offset 52; flip is written unchecked.
     */
    public static byte[] testRotate(int flip){
        int size = 56;
        byte[] mess = new byte[size];

        byte[] mend_flip = Convert.intToByteArray_Little(flip);
        System.arraycopy(mend_flip, 0, mess, 28, mend_flip.length);

        int value = 128;
        byte[] mend = Convert.intToByteArray_Little(value);
        System.arraycopy(mend, 0, mess, 52, mend.length);
        return mess;
    }

    /**
     * Collapses offset 28 to 0 or 3, so 1 or 2 become 0. It only reads mess.
     */
    public static int decodeFlip(byte[] mess){
        byte[] flip = new byte[4];
        System.arraycopy(mess, 28, flip, 0, flip.length);
        int flip_int = Convert.byteArrayToInt_Little(flip);

        if(flip_int!=3){
            flip_int = 0;
        }
        else if(flip_int==3){
            flip_int = 3;
        }
        return flip_int;
    }

    /**
     * Same layout as testResolution, with saturation at offset 16 and 16 at offset 52.
     */
    public static byte[] testSa(int saturation){
        int size = 56;
        byte[] mess = new byte[size];

        byte[] mend_flip = Convert.intToByteArray_Little(saturation);
        System.arraycopy(mend_flip, 0, mess, 16, mend_flip.length);

        int value = 16;
        byte[] mend = Convert.intToByteArray_Little(value);
        System.arraycopy(mend, 0, mess, 52, mend.length);
        return mess;
    }

    /**
     * Returns the value at offset 16, where testSa writes. Offset 4 is only logged.
     */
    public static int getSaturation(byte[] mess){
        byte[] sa = new byte[4];
        System.arraycopy(mess, 16, sa, 0, sa.length);
        int sa_int = Convert.byteArrayToInt_Little(sa);
        LogFactory.createLog().d("sa_int:"+sa_int);

        byte[] b = new byte[4];
        System.arraycopy(mess, 4, b, 0, b.length);
        int b_int = Convert.byteArrayToInt_Little(b);
        LogFactory.createLog().d("b_int:"+b_int);
        return sa_int;
    }

    /**
     * Forces offset 28 from video_flip. "0", or any string Integer.valueOf rejects (null included,
     * since the exception is swallowed), gives 0, and "1" gives 3. Other numbers leave the field
     * as read; for example, a field of 2 with "1" becomes 3.
     */
    public static byte[] decodeFlip(byte[] mess, String video_flip){
        byte[] flip = new byte[4];
        System.arraycopy(mess, 28, flip, 0, flip.length);
        int flip_int = Convert.byteArrayToInt_Little(flip);

        if(flip_int==0){
            System.out.println("normal");
        }
        else if(flip_int==1){
            System.out.println("flip");
        }
        else if(flip_int==2){
            System.out.println("mirror");
        }
        if(flip_int==3){
            System.out.println("flip & mirror");
        }
        int getflip = 0;
        try {
            getflip = Integer.valueOf(video_flip);
        } catch (Exception e) {}
        if (getflip == 0) {
            if(flip_int!=0){
                flip_int = 0;
                byte[] mend_flip = Convert.intToByteArray_Little(flip_int);
                System.arraycopy(mend_flip, 0, mess, 28, mend_flip.length);
            }
        }
        else if (getflip == 1) {
            if(flip_int!=3){
                flip_int = 3;
                byte[] mend_flip = Convert.intToByteArray_Little(flip_int);
                System.arraycopy(mend_flip, 0, mess, 28, mend_flip.length);
            }
        }


        int value = 128;
        byte[] mend = Convert.intToByteArray_Little(value);
        System.arraycopy(mend, 0, mess, 52, mend.length);
        return mess;
    }

}
