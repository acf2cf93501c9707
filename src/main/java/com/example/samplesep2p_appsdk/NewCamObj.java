/*
 * Wraps the SEP2P device SDK for a camera client. It initializes the library, connects and
 * disconnects by device ID, searches the LAN, and sends numbered request messages whose payloads
 * are built by the request classes. Replies reach onMsg once this object is registered with
 * CallbackService. A connect-status message stores the device's talk audio codec ID, and a
 * start-talk reply launches a ThreadSpeak. ThreadSpeak captures 8000 Hz mono 16-bit microphone
 * audio, batches it into fixed-size frames, encodes them with the handle matching the stored ID,
 * and sends them as talk data until stopTalk stops it.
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
import com.p2p.MSG_SET_ALARM_INFO_REQ;
import com.p2p.MSG_SET_FTP_INFO_REQ;
import com.p2p.MSG_SET_SDCARD_REC_PARAM_REQ;
import com.p2p.SEP2P_AppSDK;
import com.utility.SE_AudioCodec;

import java.util.ArrayList;
import java.util.Arrays;

public class NewCamObj implements CallbackService.IMsg {

    private static boolean m_bInitAudio = false;
    private AudioTrack m_AudioTrack = null;
    private ThreadSpeak m_threadSpeak = null;
    private int nAudioCodecIDSupported = 0;
    //声音采集压缩用
    int[] ppHandleg726 = new int[1];
    byte[] outG726Buf = new byte[320];
    int[] outG726BufLen = new int[1];
    //声音采集压缩用
    int[] ppHandlePCM = new int[1];
    byte[] outPCMBuf = new byte[1024];
    int[] outPCMBufLen = new int[1];
    //声音采集用
    AudioRecord recorder = null;
    //发送声音用
    private int ppHandleg726ToSpeak[] = new int[1];
    private byte[] outG726BufToSpeak = new byte[320];
    private int[] outG726BufLenToSpeak = new int[1];
    private int ppHandlePCMToSpeak[] = new int[1];
    private byte[] outPCMBufToSpeak = new byte[1024];
    private int[] outPCMBufLenToSpeak = new int[1];
    private int ppHandleG711ToSpeak[] = new int[1];
    private byte[] outG711BufToSpeak = new byte[320];
    private int[] outG711BufLenToSpeak = new int[1];

    //当前对讲音频编码类型，设备上线时获得
    private int m_nCurAudioCodecID = 0;

    /**
     * Static, so it works without a NewCamObj instance; the list passed to SEP2P_Initialize holds
     * one INIT_STR entry tagged VIEW.
     */
    public static int initAPI() {

        int nRet = -1;
        // 第一步：要先初始化接口
        ArrayList<INIT_STR> arrInitStr = new ArrayList<INIT_STR>();
        INIT_STR initStr = new INIT_STR("VIEW", "EBGAEPBPKFJHGLJHECGBFDEMHOMIHGNLGBFHBICIBHJPLDLJCKAACLOLHJLFJOKIAAMGLACPODMEAICEJFNKJA");

        arrInitStr.add(initStr);
        // 初始化P2P库
        SEP2P_AppSDK.SEP2P_Initialize(arrInitStr);

        return nRet;
    }

    // 连接
    public int connectDev(String m_strDID, String m_strAdmin, String m_strAdminPwd, boolean isregimsg) {

        // Registering here is how onMsg receives device replies, including the connect status that
        // sets the talk codec ID; the SDK's connect result is returned unchanged.
        if (isregimsg) {
            // 注册回调接口
            CallbackService.regIMsg(this);
        }

        return SEP2P_AppSDK.SEP2P_Connect(m_strDID, m_strAdmin, m_strAdminPwd);
    }

    // 注销设备连接
    public void disconnectDev(String m_strDID) {
        LogFactory.createLog().d("go11:");
        SEP2P_AppSDK.SEP2P_Disconnect(m_strDID);
    }


    // 搜索局域网上的设备
    public void startSearchInLAN(){
        SEP2P_AppSDK.SEP2P_StartSearch();
    }


    // 结束局域网上的设备搜索
    public void stopSearchInLAN(){
        SEP2P_AppSDK.SEP2P_StopSearch();
    }

    // SDCard参数设置
    public int setSDcardInfo(String m_strDID,int bRecordCoverInSDCard,int nRecordTimeLen,int bRecordTime)
    {
        // The request class serializes the three settings into a byte payload, which is sent as
        // message type 402 with its own length; the SDK's send result is returned to the caller.
        byte[] sdcard_info = MSG_SET_SDCARD_REC_PARAM_REQ.toBytes(bRecordCoverInSDCard, nRecordTimeLen, bRecordTime);
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID,
                402, sdcard_info, sdcard_info.length);
    }

    // 获取SD卡信息
    public int getSDCardInfo(String m_strDID) {
        // Requests without a body pass a null payload and zero length; any reply arrives
        // asynchronously through the registered callback rather than in this return value.
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 400, null, 0);
    }

    // 设置报警信息
    public int setAlarmInfo(String m_strDID, byte[] bMDEnable, byte[] nMDSensitivity,
                            int bInputAlarm, int nInputAlarmMode, int bIOLinkageWhenAlarm,
                            int nPresetbitWhenAlarm, int bMailWhenAlarm, int bSnapshotToSDWhenAlarm,
                            int bRecordToSDWhenAlarm, int bSnapshotToFTPWhenAlarm, int bRecordToFTPWhenAlarm,
                            byte nAudioAlarmSensitivity, int[] md_x, int[] md_y, int[] md_w, int[] md_h) {
        MSG_SET_ALARM_INFO_REQ alarm_info_req = new MSG_SET_ALARM_INFO_REQ();
        // The empty string fills the request field between the audio alarm sensitivity and the
        // motion-detection rectangles, whose x, y, w and h arrays follow in that order.
        byte[] alarm_info_data = alarm_info_req.toBytes(bMDEnable, nMDSensitivity, bInputAlarm, nInputAlarmMode, bIOLinkageWhenAlarm, nPresetbitWhenAlarm, bMailWhenAlarm,
                bSnapshotToSDWhenAlarm, bRecordToSDWhenAlarm, bSnapshotToFTPWhenAlarm, bRecordToFTPWhenAlarm, nAudioAlarmSensitivity, "", md_x, md_y, md_w, md_h);

        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 386, alarm_info_data, alarm_info_data.length);
    }

    // 设置报警信息（未实现，直接返回0）
    public int setAlarmInfo(String m_strDID, int bMDEnable, int nMDSensitivity,
                            int bInputAlarm, int nInputAlarmMode, int bIOLinkageWhenAlarm,
                            int nPresetbitWhenAlarm, int bMailWhenAlarm, int bSnapshotToSDWhenAlarm,
                            int bRecordToSDWhenAlarm, int bSnapshotToFTPWhenAlarm, int bRecordToFTPWhenAlarm,
                            byte nAudioAlarmSensitivity) {
        return 0;
    }

    // 获取报警信息
    public int getAlarmInfo(String m_strDID) {
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 384, null, 0);
    }


    // 设置FTP信息
    public int setFTPInfo(String m_strDID, String FTPSvr, String User, String Pwd, String Dir, int nPort,
                          int nMode, int uploadInterval) {
        // Server, user, password, directory, port, mode and upload interval are packed in that
        // order and sent as message type 354; the set result is reported later by onMsg under type
        // 295.
        byte[] set_ftp_info = MSG_SET_FTP_INFO_REQ.toBytes(FTPSvr, User, Pwd, Dir, nPort, nMode,uploadInterval);
        return SEP2P_AppSDK.SEP2P_SendMsg(m_strDID,
                354, set_ftp_info,
                set_ftp_info.length);
    }


    // 请求视频数据
    public int startVideo(String m_strDID) {
        int ret = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 272, null, 0);
        return ret;
    }


    // 关闭视频数据
    public void stopVideo(String m_strDID) {
        SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 273, null, 0);
    }


    // 关闭音频
    public void stopAudio(String m_strDID) {
        SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 275, null, 0);
    }


    /**
     * Sends message 279 to the device, then stops the local speaking thread. stopThread blocks the
     * caller for at least 800 ms and until the capture loop has released the recorder and codec
     * handles. Clearing the field lets a later start-talk reply create a fresh thread.
     */
    public void stopTalk(String m_strDID) {
        SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 279, null, 0);
        if (m_threadSpeak != null) {
            m_threadSpeak.stopThread();
            m_threadSpeak = null;
        }

    }

    // 消息回调反馈
    @Override
    public void onMsg(final String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
        if (nMsgType == 323) // 设置用户反馈
        {
            LogFactory.createLog("camera").d("设置用户反馈" + pDID);
        } else if (nMsgType == 277) // 请求对讲：数据返回
        {
            System.out.println("SEP2P_MSG_START_TALK_RESP");
            // pMsg[0] is the reply's result byte. The value 0 starts a speaking thread only if
            // none exists, so a repeated reply does not open the microphone twice; a null payload
            // is logged as a failed talk request.
            if (pMsg != null) {
                if (pMsg[0] == 0) {
                    if (m_threadSpeak == null) {
                        m_threadSpeak = new ThreadSpeak(pDID);
                        m_threadSpeak.start();
                    }
                } else if (pMsg[0] == 1) {
                    System.out
                            .println("CamObj::onMsg] Other is talking...");
                }
            } else {
                System.out.println("CamObj::onMsg] Talk failed");
            }
        } else if (nMsgType == 256) { // 连接状态
            final MSG_CONNECT_STATUS stConnectStatus=new MSG_CONNECT_STATUS(pMsg);
            // Only status 11 triggers the query of supported AV parameters. The audio codec ID it
            // stores is read by ThreadSpeak on every loop pass: 257 uses the G726 handle, 258 the
            // G711 handle and 256 the PCM handle.
            if(stConnectStatus.getConnectStatus()==11)
            {
                AV_PARAMETER stAVParameter=new AV_PARAMETER();
                SEP2P_AppSDK.SEP2P_GetAVParameterSupported(pDID, stAVParameter);
                m_nCurAudioCodecID = stAVParameter.getAudioCodecID();
            }
        } else if (nMsgType == 295) { // 设置FTP信息
            // A first reply byte of 0 is logged as success; other values and a null payload are
            // ignored.
            if (pMsg != null) {
                if (pMsg[0] == 0)
                    System.out.println("设置成功");
            }
        }
    }

    // 发送声音数据
    class ThreadSpeak extends Thread {
        private String m_strDID;
        private int nMinBufSize = 0;
        private int nReadBytes = 0;
        /**
         * 320 bytes is one 20 ms frame: 160 samples of 16-bit mono audio at 8000 Hz.
         */
        byte inBuf[] = new byte[320];
        byte[] outBuf = new byte[160];
        byte[] tmp = new byte[40];
        /**
         * 1024 bytes holds 512 samples, 64 ms of audio, for the PCM branch.
         */
        byte[] pcminBuf = new byte[1024];
        int nReadByteNum = 0;
        int nRet = 0;
        byte flag = 2;
        /**
         * Volatile because stopThread clears it from another thread and run must see the change to
         * leave its loop.
         */
        volatile boolean bSpeaking = false;
        /**
         * Count of bytes currently held in bytsTmp, carried over between reads until a full frame
         * is available.
         */
        int nBufDataSize = 0;
        byte[] bytsTmp = new byte[3*1024];

        public ThreadSpeak(String m_strDID) {
            this.m_strDID = m_strDID;
        }

        // 把采集数据攒到缓冲区，够nDstNeedSize字节时取出一帧，返回取出的字节数
        int assembleData(byte[] bytBuf, byte[] bytSrcData, int nSrcDataSize, byte[] bytDstBuf, int nDstNeedSize) {
            // Appends the new bytes to bytBuf. If at least one frame is held, it copies out the
            // oldest nDstNeedSize bytes and shifts the rest to the front; otherwise it returns 0
            // and keeps the bytes for the next call. With 320: holding 0, a 200-byte read gives
            // 200 and returns 0, then a 320-byte read gives 520, returns 320 and leaves 200. The
            // source array can also be the destination because it is copied into bytBuf first.
            int nRealSize = 0;
            System.arraycopy(bytSrcData, 0, bytBuf, nBufDataSize, nSrcDataSize);
            nBufDataSize += nSrcDataSize;
            if (nBufDataSize >= nDstNeedSize) {
                nRealSize = nDstNeedSize;
                System.arraycopy(bytBuf, 0, bytDstBuf, 0, nDstNeedSize);
                nBufDataSize = nBufDataSize - nDstNeedSize;
                System.arraycopy(bytBuf, nDstNeedSize, bytBuf, 0, nBufDataSize);
            }
            return nRealSize;
        }
        @Override
        public void run() {
            // Parameter A: specify the audio source
            // Parameter B: specify the sampling rate
            // Parameter C: specify the number of channels
            // Parameter D: specify the format for the returned audio data
            // Parameter E: the minimum buffer size, please consult
            // getMinBufferSize()
            {
                // The minimum buffer for 8000 Hz mono 16-bit capture becomes the recorder's
                // internal buffer; the loop below pulls 320 or 1024 bytes at a time from it.
                nMinBufSize = AudioRecord.getMinBufferSize(8000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);


                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, nMinBufSize);

                // The recorder is stored in an outer-class field and starts capturing before any
                // codec handle is created.
                recorder.startRecording();
            }

            {
                /**开始语音读入*/
                bSpeaking = true;
                /**Encode*/
                /**G726*/
                ppHandleg726ToSpeak[0] = -1;
                // Each handle slot is set to -1 before creation, so the cleanup after the loop
                // destroys only slots that SEAudio_Create changed. All three codecs are created up
                // front because the branch is chosen again from m_nCurAudioCodecID on every pass.
                SE_AudioCodec.SEAudio_Create((short) 2, ppHandleg726ToSpeak);
                /**PCM*/
                ppHandlePCMToSpeak[0] = -1;
                SE_AudioCodec.SEAudio_Create((short) 1, ppHandlePCMToSpeak);
                /**G711*/
                ppHandleG711ToSpeak[0] = -1;
                SE_AudioCodec.SEAudio_Create((short) 3, ppHandleG711ToSpeak);


                while (bSpeaking) {

                    // A frame is encoded and sent only when assembleData returns a full 320 bytes;
                    // the send timestamp comes from the wall clock in milliseconds.
                    if (m_nCurAudioCodecID == 257) {

                        nReadByteNum = 320;
                        Arrays.fill(inBuf, (byte) 0);
                        nReadBytes = recorder.read(inBuf, 0, nReadByteNum);
                        if (nReadBytes > 0) {
                            outG726BufLenToSpeak[0] = 0;
                            nReadBytes = assembleData(bytsTmp, inBuf, nReadBytes, inBuf, 320);
                            if (nReadBytes > 0) {
                                SE_AudioCodec.SEAudio_Encode(ppHandleg726ToSpeak[0], inBuf, nReadBytes, outG726BufToSpeak,
                                        outG726BufLenToSpeak);
                                nRet = SEP2P_AppSDK.SEP2P_SendTalkData(m_strDID, outG726BufToSpeak,
                                        outG726BufLenToSpeak[0], System.currentTimeMillis());
                            }

                        }
                    } else if (m_nCurAudioCodecID == 258) {
                        nReadByteNum = 320;
                        Arrays.fill(inBuf, (byte) 0);
                        nReadBytes = recorder.read(inBuf, 0, nReadByteNum);
                        // The output length is reset before the read result is checked; a short or
                        // failed read still sends nothing.
                        outG711BufLenToSpeak[0] = 0;
                        if (nReadBytes > 0) {
                            nReadBytes = assembleData(bytsTmp, inBuf, nReadBytes, inBuf, 320);
                        }
                        if (nReadBytes > 0) {
                            SE_AudioCodec.SEAudio_Encode(ppHandleG711ToSpeak[0], inBuf, nReadBytes, outG711BufToSpeak,
                                    outG711BufLenToSpeak);

                            nRet = SEP2P_AppSDK.SEP2P_SendTalkData(m_strDID, outG711BufToSpeak,
                                    outG711BufLenToSpeak[0], System.currentTimeMillis());
                        }
                    } else if (m_nCurAudioCodecID == 256) {
                        // Reads 1024 bytes into the separate pcminBuf. It shares bytsTmp and
                        // nBufDataSize with the other branches, so leftover bytes stay queued if
                        // the codec ID changes.
                        nReadByteNum = 1024;
                        Arrays.fill(pcminBuf, (byte) 0);
                        nReadBytes = recorder.read(pcminBuf, 0, nReadByteNum);

                        if(nReadBytes > 0) {
                            nReadBytes = assembleData(bytsTmp, pcminBuf, nReadBytes, pcminBuf, 1024);
                        }

                        if(nReadBytes >0) {
                            SE_AudioCodec.SEAudio_Encode(ppHandlePCMToSpeak[0], pcminBuf, nReadBytes, outPCMBufToSpeak, outPCMBufLenToSpeak);
                            nRet = SEP2P_AppSDK.SEP2P_SendTalkData(m_strDID, outPCMBufToSpeak, outPCMBufLenToSpeak[0], System.currentTimeMillis());
                        }
                    }



                    // Checked again after the send, so a stop requested during a blocking read or
                    // send ends the loop without sleeping.
                    if (!bSpeaking) {
                        break;
                    }
                    // The blocking read paces the supported codecs. Otherwise, or after a failed
                    // read, wait 20 ms.
                    if ((m_nCurAudioCodecID != 256 && m_nCurAudioCodecID != 257
                            && m_nCurAudioCodecID != 258) || nReadBytes < 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Cleanup runs on this thread after the loop, so the recorder is stopped and
                // released before stopThread's join returns.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }
                // Handles still at -1 were never created and are skipped; each destroyed slot is
                // reset to -1.
                if (ppHandleg726ToSpeak[0] > -1) {
                    SE_AudioCodec.SEAudio_Destroy(ppHandleg726ToSpeak);
                    ppHandleg726ToSpeak[0] = -1;
                }
                if (ppHandlePCMToSpeak[0] > -1) {
                    SE_AudioCodec.SEAudio_Destroy(ppHandlePCMToSpeak);
                    ppHandlePCMToSpeak[0] = -1;
                }
                if (ppHandleG711ToSpeak[0] > -1) {
                    SE_AudioCodec.SEAudio_Destroy(ppHandleG711ToSpeak);
                    ppHandleG711ToSpeak[0] = -1;
                }
            }

        }

        // 停止语音对讲
        public void stopThread() {
            try {
                // Capture keeps running for about 800 ms after a stop is requested, and only then
                // is the flag cleared; the caller blocks for this delay plus the join.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bSpeaking = false;
            // 等待线程函数退出

            try {
                // join waits until run has left its loop and released the recorder and codec
                // handles; a thread that has already finished is not waited on.
                if (isAlive()) {
                    try {
                        join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }
}
