/*
 * Wraps one P2P camera identified by a DID and drives it through SEP2P_AppSDK: initAPI runs once,
 * setInfo stores the DID and credentials, connectDev opens the session, and the other methods send
 * typed messages to that DID. Replies come back through onMsg, which this object receives after it
 * passes itself to CallbackService.regIMsg. A connect-status message of 11 reads the device's
 * audio codec into m_nCurAudioCodecID. A successful talk-start reply starts ThreadSpeak, which
 * records the microphone, cuts the audio into fixed frames, encodes them with that codec and sends
 * them until stopTalk ends the thread.
 */
package com.example.samplesep2p_appsdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.ixtatra.android.log.LogFactory;
import com.p2p.AV_PARAMETER;
import com.p2p.INIT_STR;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.MSG_PTZ_CONTROL_REQ;
import com.p2p.MSG_SET_CURRENT_WIFI_REQ;
import com.p2p.MSG_SET_USER_INFO_REQ;
import com.p2p.SEP2P_AppSDK;
import com.utility.SE_AudioCodec;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each instance serves one device; all SDK calls are keyed by m_strDID, so setInfo must run before
 * any connect or send.
 */
public class CamObj implements CallbackService.IMsg{
    /**
     * Device ID passed to every SDK call; empty until setInfo.
     */
    String m_strDID;
    /**
     * Visitor and admin account names and passwords; connectDev chooses one pair from these.
     */
    String m_strVistor;
    String m_strAdmin;
    String m_strVistorPwd;
    String m_strAdminPwd;

    private static boolean m_bInitAudio = false;
    private AudioTrack m_AudioTrack = null;

    public CamObj()
    {
        m_strDID = "";
        m_strVistor = "";
        m_strAdmin = "";
        m_strVistorPwd = "";
        m_strAdminPwd = "";
        m_AudioTrack = null;
    }

    public String getM_strDID() {
        return m_strDID;
    }

    /**
     * Static, so the SDK is initialised once for the process rather than once per camera; call it
     * before any connect or search.
     */
    public static int initAPI()
    {
        int nRet = -1;



        ArrayList<INIT_STR> arrInitStr = new ArrayList<INIT_STR>();
        // Registers a single INIT_STR entry tagged VIEW, with its fixed key string, as the SDK's
        // init list.
        INIT_STR initStr = new INIT_STR("VIEW","EBGAEPBPKFJHGLJHECGBFDEMHOMIHGNLGBFHBICIBHJPLDLJCKAACLOLHJLFJOKIAAMGLACPODMEAICEJFNKJA");

        arrInitStr.add(initStr);
        SEP2P_AppSDK.SEP2P_Initialize(arrInitStr);

        return nRet;
    }

    public static int deinitAPI()
    {
        return SEP2P_AppSDK.SEP2P_DeInitialize();
    }

    /**
     * When isregimsg is false, replies reach onMsg only if this object was registered earlier, for
     * example by PTZCtrol. The return value is the SDK's connect result.
     */
    public int connectDev(boolean bAdmin,boolean isregimsg)
    {
        if(isregimsg)
            CallbackService.regIMsg(this);
        int nRet;
        if(bAdmin)
        {
            // Admin login uses the admin pair; otherwise the visitor pair is used.
            nRet = SEP2P_AppSDK.SEP2P_Connect(m_strDID, m_strAdmin, m_strAdminPwd);
        }
        else
        {
            nRet = SEP2P_AppSDK.SEP2P_Connect(m_strDID, m_strVistor, m_strVistorPwd);
        }

        return nRet;
    }

    public void disconnectDev()
    {
        LogFactory.createLog().d( "go11:");
        SEP2P_AppSDK.SEP2P_Disconnect(m_strDID);
        LogFactory.createLog().d( "go12:");
        LogFactory.createLog().d( "go13:");
    }

    public void startSearchInLAN()
    {
        SEP2P_AppSDK.SEP2P_StartSearch();
    }

    public void stopSearchInLAN()
    {
        SEP2P_AppSDK.SEP2P_StopSearch();
    }

    /**
     * Sends message 0x0120 with no payload; any answer arrives later through onMsg, not in the
     * return value.
     */
    public int getResolution()
    {

        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0120, null, 0 );
    }

    /**
     * mess must not be null, because its length is read for the size argument.
     */
    public int sendResolution(byte[] mess)
    {

        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0122, mess, mess.length );
    }

    /**
     * Packs all Wi-Fi fields into one request with MSG_SET_CURRENT_WIFI_REQ.toBytes and sends it
     * as message 0x0132.
     */
    public int setCurrentWifi(int bEnable, String chSSID, int nMode,
                              int nAuthtype, int nWEPEncrypt, int nWEPKeyFormat, int nWEPDefaultKey,
                              String chWEPKey1,String chWEPKey2, String chWEPKey3, String chWEPKey4,int nWEPKey1_bits,
                              int nWEPKey2_bits,int nWEPKey3_bits,int nWEPKey4_bits,String chWPAPsk)
    {

        LogFactory.createLog().d( "setCurrentWifi");
        byte[] current_info_data=MSG_SET_CURRENT_WIFI_REQ.toBytes(bEnable,chSSID,nMode,
                nAuthtype,nWEPEncrypt,nWEPKeyFormat,nWEPDefaultKey,chWEPKey1,chWEPKey2,
                chWEPKey3,chWEPKey4,nWEPKey1_bits,nWEPKey2_bits,nWEPKey3_bits,nWEPKey4_bits,
                chWPAPsk);
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0132, current_info_data, current_info_data.length);
    }

    public int getWifiList()
    {
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0134, null, 0);
    }


    /**
     * Registers this object on every call so that the 0x0127 reply reaches onMsg. The (byte) cast
     * keeps only the low 8 bits of PTZnHandle; for example, 258 is sent as 2.
     */
    public int PTZCtrol(int PTZnHandle)
    {
        CallbackService.regIMsg(this);
        byte[] ptz_up_data=MSG_PTZ_CONTROL_REQ.toBytes((byte)PTZnHandle,(byte)0 );
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0126, ptz_up_data, ptz_up_data.length );
    }
    public int startVideo()
    {
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0110, null, 0);
    }

    public void stopVideo()
    {
        SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0111, null, 0);
    }

    public int startAudio()
    {
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0112, null, 0);
    }

    public void stopAudio()
    {
        SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0113, null, 0);
    }

    public int startTalk()
    {
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0114, null, 0);
    }

    /**
     * Sends the stop message first, then stopThread blocks the caller for at least 800 ms plus the
     * time needed to join the capture thread.
     */
    public void stopTalk()
    {
        SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0117, null, 0);

        if( m_threadSpeak != null )
        {
            m_threadSpeak.stopThread();
            m_threadSpeak = null;
        }
    }

    /**
     * The argument order here (admin before visitor) differs from setUserInfo (visitor before
     * admin).
     */
    public void setInfo(String strDID, String strAdmin, String strAdminPwd, String strVisitor, String strVisitorPwd)
    {
        m_strDID = strDID;
        m_strAdmin = strAdmin;
        m_strAdminPwd = strAdminPwd;
        m_strVistor = strVisitor;
        m_strVistorPwd =strVisitorPwd;
    }

    /**
     * Sends new account data to the device as message 0x0142; the device's 0x0143 reply is only
     * logged in onMsg.
     */
    public int setUserInfo(String visitor,String visitorPwd,String admin,String adminPwd)
    {
        LogFactory.createLog("camera").d("到了用户名这里");
        byte[] set_user_info=MSG_SET_USER_INFO_REQ.toBytes(visitor,visitorPwd,admin,adminPwd);
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 0x0142, set_user_info, set_user_info.length);
    }

    /**
     * Dispatches on nMsgType; any type not handled here is ignored.
     */
    @Override
    public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize,
                      int pUserData) {

        if(nMsgType==0x0143){
           LogFactory.createLog("camera").d("设置用户反馈"+pDID);
        }else if( nMsgType == 0x0115 )
        {
            System.out.println( "SEP2P_MSG_START_TALK_RESP" );
            if( pMsg != null )
            {
                // The first payload byte is the talk status: 0 starts capture, and 1 means another
                // client is already talking.
                if( pMsg[0] == 0 )
                {
                    // The null check stops a repeated success reply from starting a second capture
                    // thread.
                    if( m_threadSpeak == null )
                    {
                        m_threadSpeak = new ThreadSpeak();
                        m_threadSpeak.start();
                    }
                }
                else if( pMsg[0]==1 )
                {
                    System.out.println( "CamObj::onMsg] Other is talking..." );
                }
            }
            else
            {
                System.out.println( "CamObj::onMsg] Talk failed" );
            }
        }
        else if( nMsgType == 0x0100 )
        {
            MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
            // Only status 11 triggers the codec query. Until it arrives, m_nCurAudioCodecID stays
            // 0, matches no branch in ThreadSpeak, and no talk data is sent.
            if ( stConnectStatus.getConnectStatus() == 11 )
            {
                AV_PARAMETER stAVParameter = new AV_PARAMETER();
                SEP2P_AppSDK.SEP2P_GetAVParameterSupported(m_strDID, stAVParameter);
                m_nCurAudioCodecID = stAVParameter.getAudioCodecID();
            }
        }
        else if(nMsgType == 0x0127){
            if(pMsg!=null){
                if( pMsg[0]==0 )
                {
                    System.out.println("设置成功");
                }
            }
        }

    }

    private int nAudioCodecIDSupported = 0;
    private int m_nCurAudioCodecID = 0;
    int[] ppHandleg726 = new int[1];
    byte[] outG726Buf = new byte[320];
    int[] outG726BufLen = new int[1];
    int[] ppHandlePCM = new int[1];
    byte[] outPCMBuf = new byte[1024];
    int[] outPCMBufLen = new int[1];

    AudioRecord recorder = null;



    /**
     * The ToSpeak buffers and handles are used only by ThreadSpeak. Encoders write into the out
     * buffers and set the matching length arrays, which give the byte count to send.
     */
    private int[] ppHandleg726ToSpeak = new int[1];
    private byte[] outG726BufToSpeak = new byte[320];
    private int[] outG726BufLenToSpeak = new int[1];
    private int[] ppHandlePCMToSpeak = new int[1];
    private byte[] outPCMBufToSpeak = new byte[1024];
    private int[] outPCMBufLenToSpeak = new int[1];

    private int[] ppHandleG711ToSpeak = new int[1];
    private byte[] outG711BufToSpeak = new byte[320];
    private int[] outG711BufLenToSpeak = new int[1];

    private ThreadSpeak m_threadSpeak = null;

    /**
     * Records 8 kHz 16-bit audio and pushes encoded frames to the device until bSpeaking is
     * cleared. Its fields are reused on every loop pass, so each instance runs one capture at a
     * time.
     */
    class ThreadSpeak extends Thread{
        private int nMinBufSize = 0;
        private int nReadBytes = 0;
        byte[] inBuf = new byte[320];
        byte[] outBuf = new byte[160];
        byte[] tmp = new byte[40];

        byte[] pcminBuf = new byte[1024];

        int nReadByteNum = 0;
        int nRet = 0;
        byte flag =0x2;

        /**
         * volatile, so the run loop sees the false value written by stopThread on another thread.
         */
        volatile boolean  bSpeaking = false;

        /**
         * bytsTmp holds leftover captured bytes between reads, and nBufDataSize counts how many of
         * them are valid.
         */
        int nBufDataSize = 0;
        byte[] bytsTmp = new byte[3072];
        // Buffers incoming samples and hands out fixed-size frames once enough data has accumulated
        int assembleData(byte[] bytBuf, byte[] bytSrcData, int nSrcDataSize, byte[] bytDstBuf, int nDstNeedSize)
        {
            int nRealSize = 0;
            // The source is copied into the holding buffer before bytDstBuf is written, so the
            // caller may pass the same array as source and destination. Example with frame size
            // 320: reading 200 bytes leaves 200 buffered and returns 0; reading another 200 gives
            // 400, so 320 are copied out, the 80 left over move to the front, and 320 is returned.
            System.arraycopy(bytSrcData, 0, bytBuf, nBufDataSize, nSrcDataSize);
            nBufDataSize += nSrcDataSize;
            if( nBufDataSize >= nDstNeedSize )
            {
                nRealSize = nDstNeedSize;
                System.arraycopy(bytBuf, 0, bytDstBuf, 0, nDstNeedSize);
                nBufDataSize -= nDstNeedSize;
                System.arraycopy(bytBuf, nDstNeedSize, bytBuf, 0, nBufDataSize);
            }
            return nRealSize;
        }

        @Override
        public void run()
        {
            bSpeaking = true;
            try
            {
                // 16 is AudioFormat.CHANNEL_IN_MONO. If setup throws, bSpeaking is false, so the
                // loop is skipped and recorder is null, so the stop and release step is skipped
                // too.
                nMinBufSize = AudioRecord.getMinBufferSize( 8000, 16, AudioFormat.ENCODING_PCM_16BIT );
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 16, AudioFormat.ENCODING_PCM_16BIT, nMinBufSize);
                recorder.startRecording();
            }
            catch(Exception e)
            {
                bSpeaking = false;
                recorder = null;
            }

            // Each handle is preset to -1, so if the create call does not write a handle, the
            // destroy step below skips it. All three encoders are created whatever the current
            // codec is.
            ppHandleg726ToSpeak[0] = -1;
            SE_AudioCodec.SEAudio_Create( (short)2, ppHandleg726ToSpeak );

            ppHandlePCMToSpeak[0] = -1;
            SE_AudioCodec.SEAudio_Create( (short)1, ppHandlePCMToSpeak );

            ppHandleG711ToSpeak[0] = -1;
            SE_AudioCodec.SEAudio_Create( (short)3, ppHandleG711ToSpeak );

            // The codec is read again on each pass. For G726 and G711, a 320-byte frame is 160
            // samples, or 20 ms at 8 kHz; the PCM branch uses 1024-byte frames.
            while( bSpeaking )
            {

                if( m_nCurAudioCodecID == 0x0101 )//g726
                {
                    nReadByteNum = 320;
                    Arrays.fill(inBuf, (byte)0);
                    nReadBytes = recorder.read(inBuf, 0, nReadByteNum);
                    if( nReadBytes > 0 )
                    {
                        outG726BufLenToSpeak[0] = 0;
                        // Short reads are held back until a full frame exists, so the encoder
                        // always gets exactly 320 bytes.
                        nReadBytes = assembleData(bytsTmp, inBuf, nReadBytes, inBuf, 320);

                        if( nReadBytes > 0 )
                        {
                            SE_AudioCodec.SEAudio_Encode( ppHandleg726ToSpeak[0], inBuf, nReadBytes, outG726BufToSpeak, outG726BufLenToSpeak);
                            nRet = SEP2P_AppSDK.SEP2P_SendTalkData( m_strDID, outG726BufToSpeak, outG726BufLenToSpeak[0], System.currentTimeMillis() );
                        }
                    }
                }
                else if( m_nCurAudioCodecID == 0x0102 )//g711
                {
                    nReadByteNum = 320;
                    Arrays.fill(inBuf, (byte)0);
                    nReadBytes = recorder.read(inBuf, 0, nReadByteNum);
                    outG711BufLenToSpeak[0] = 0;

                    if( nReadBytes > 0 )
                    {
                        nReadBytes = assembleData(bytsTmp, inBuf, nReadBytes, inBuf, 320);
                    }

                    if( nReadBytes > 0 )
                    {
                        SE_AudioCodec.SEAudio_Encode( ppHandleG711ToSpeak[0], inBuf, nReadBytes, outG711BufToSpeak, outG711BufLenToSpeak);
                        nRet = SEP2P_AppSDK.SEP2P_SendTalkData( m_strDID, outG711BufToSpeak, outG711BufLenToSpeak[0], System.currentTimeMillis() );
                    }
                }
                else if( m_nCurAudioCodecID == 0x0100 )//pcm
                {
                    nReadByteNum = 1024;
                    Arrays.fill(pcminBuf, (byte)0);
                    nReadBytes = recorder.read( pcminBuf, 0, nReadByteNum );

                    if( nReadBytes > 0 )
                    {
                        nReadBytes = assembleData(bytsTmp, pcminBuf, nReadBytes, pcminBuf, 1024);
                    }

                    if( nReadBytes > 0 )
                    {
                        SE_AudioCodec.SEAudio_Encode( ppHandlePCMToSpeak[0], pcminBuf, nReadBytes, outPCMBufToSpeak, outPCMBufLenToSpeak);
                        nRet = SEP2P_AppSDK.SEP2P_SendTalkData( m_strDID, outPCMBufToSpeak, outPCMBufLenToSpeak[0], System.currentTimeMillis() );
                    }
                }

                // Checks the flag again before sleeping so that a stop request is acted on without
                // a further 20 ms wait.
                if( !bSpeaking )
                {
                    break;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Runs on the capture thread after the loop ends, so the recorder and encoders are
            // released on the thread that used them.
            if( recorder != null )
            {
                recorder.stop();
                recorder.release();
                recorder = null;
            }

            if( ppHandleg726ToSpeak[0] > -1 )
            {
                SE_AudioCodec.SEAudio_Destroy(ppHandleg726ToSpeak);
                ppHandleg726ToSpeak[0] = -1;
            }
            if( ppHandlePCMToSpeak[0] > -1 )
            {
                SE_AudioCodec.SEAudio_Destroy(ppHandlePCMToSpeak);
                ppHandlePCMToSpeak[0] = -1;
            }
            if( ppHandleG711ToSpeak[0] > -1 )
            {
                SE_AudioCodec.SEAudio_Destroy(ppHandleG711ToSpeak);
                ppHandleG711ToSpeak[0] = -1;
            }
        }


        /**
         * Called by stopTalk. It sleeps 800 ms, clears the flag, then joins, so it returns only
         * after run has freed the recorder and codec handles.
         */
        public void stopThread( )
        {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            bSpeaking = false;
            try
            {
                if( isAlive() )
                {
                    try {
                        join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch( NullPointerException npe )
            {
                npe.printStackTrace();
            }
        }

    }


}
