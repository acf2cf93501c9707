/*
 * Shows a live camera stream on a SurfaceView and plays its audio. Packets arrive through the
 * CallbackService.IStream callback onStream, which sorts them by their leading integer into a
 * video FIFO and an audio FIFO. ThreadPlayVideo drains the video FIFO, decodes each frame into a
 * Bitmap and publishes it through updateVFrame into VideoBit, which LoopThread redraws about every
 * 30 ms using the current displayMode. ThreadPlayAudio decodes audio into PCM for a single shared
 * AudioTrack, and both players pace output against device timestamps. startCamera/startAudio
 * register the callback and start the threads, stopCamera/stopAudio join them, and
 * surfaceDestroyed calls stopCamera.
 */
package com.ixtatra.android.smartmgr.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.FIFO;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.thread.CameraRunnable;
import com.p2p.STREAM_HEAD;
import com.utility.Convert;
import com.utility.SE_AudioCodec;
import com.utility.SE_VideoCodec;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback,
		CallbackService.IStream {

	public String DID = "VIEW-000000-EXAMP";
	public String admin = "admin";
	public String pwd = "PASSWORD_PLACEHOLDER";

	/**
	 * SIZE_STANDARD centres the frame at its own size and SIZE_FULLSCREEN stretches it over the
	 * whole view; any other value, including SIZE_BEST_FIT, falls into destRect's
	 * aspect-preserving branch.
	 */
	public static final int SIZE_STANDARD = 1;
	public static final int SIZE_BEST_FIT = 4;
	public static final int SIZE_FULLSCREEN = 8;
	/**
	 * Static, so it is shared by every instance; it keeps initAudioDev from building a second
	 * AudioTrack until deinitAudioDev clears it.
	 */
	private static boolean m_bInitAudio = false;
	/**
	 * dispWidth and dispHeight are refreshed from the view size on every draw, so destRect always
	 * works against the current layout.
	 */
	private int dispWidth, dispHeight, displayMode = SIZE_FULLSCREEN;
	/**
	 * Filled on the callback thread by onStream and emptied by the play threads.
	 */
	private FIFO m_fifoAudio = new FIFO();
	private FIFO m_fifoVideo = new FIFO();
	private ThreadPlayVideo m_threadPlayVideo = null;
	private ThreadPlayAudio m_threadPlayAudio = null;
	/**
	 * wait is the placeholder loaded once in the constructor; lastbip holds the bitmap drawn most
	 * recently.
	 */
	private Bitmap wait,lastbip = null;
    /**
     * Written by the video thread through updateVFrame and read by the draw loop and cameraJPEG.
     */
    Bitmap VideoBit;
    LoopThread mLoopThread;
	SurfaceHolder surfaceHolder;
	private Context context;

	/**
	 * Registers this view for its own surface callbacks so that surfaceDestroyed can stop
	 * playback, and loads the placeholder image.
	 */
	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		wait = readBitMap(R.drawable.wait);
		setFocusable(true); 
	}

	/**
	 * Example for best fit, with a 640x480 frame in a 1080x1920 view: the aspect is 1.333, so the
	 * width is 1080 and the height 810, which fits; tempy = 960-405 = 555, and every edge is
	 * shifted 2 px up and left, giving (-2,553,1078,1363). Standard mode for the same sizes gives
	 * (220,720,860,1200).
	 */
	private Rect destRect(int bmw, int bmh) {

		Rect rect = null;
		if (displayMode == SIZE_STANDARD) {
			int tempx = (int) (dispWidth / 2 - bmw / 2);
			int tempy = (int) (dispHeight / 2 - bmh / 2);
			rect = new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
		} else if (displayMode == SIZE_FULLSCREEN) {
			rect = new Rect(0, 0, dispWidth, dispHeight);
		} else {
			int bmpWidth = bmw;
			int bmpHeight = bmh;

			float bmasp = (float) bmpWidth / (float) bmpHeight;

			int newWidth = dispWidth;
			int newHeight = (int) (dispWidth / bmasp);

			if (newHeight > dispHeight) {
				newHeight = dispHeight;
				newWidth = (int) (dispHeight * bmasp);
			}
			int tempx = (int) (dispWidth / 2 - newWidth / 2);
			int tempy = (int) (dispHeight / 2 - newHeight / 2);
			rect = new Rect(tempx - 2, tempy - 2, newWidth + tempx - 2,
					newHeight + tempy - 2);
		}

		return rect;
	}

	/**
	 * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel, with the purgeable and
	 * shareable options set.
	 */
	private Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

    /**
     * The callback is registered before the threads start so packets begin queuing; each thread is
     * created only when its field is null, so repeated calls start no duplicates.
     * ThreadPlayVideo.run empties the video FIFO when it starts, dropping anything queued before
     * it.
     */
    public void startCamera() {
    	CallbackService.regIStream(this);
    	if(mLoopThread==null){
    		mLoopThread = new LoopThread(this.surfaceHolder, context);
        	mLoopThread.setFlag(true);
			mLoopThread.start();
    	}
    	if (m_threadPlayVideo == null) {
			m_threadPlayVideo = new ThreadPlayVideo();
			m_threadPlayVideo.setFlag(true);
			m_threadPlayVideo.start();
		}
	}

	/**
	 * Unregisters first so no new packets arrive, then joins both threads before recycling, so no
	 * thread is still drawing or filling these bitmaps. The placeholder is never recycled because
	 * later restarts reuse it.
	 */
	public void stopCamera() {
		CallbackService.unregIStream(this);
		if(m_threadPlayVideo!=null){
			m_threadPlayVideo.stopPlay();
	    	m_threadPlayVideo = null;
		}
		if(mLoopThread!=null){
			mLoopThread.stopLoop();
			mLoopThread = null;
		}
		if(VideoBit!=null&&VideoBit!=wait&&!VideoBit.isRecycled()){
			VideoBit.recycle();
		}
		if(lastbip!=null&&lastbip!=wait&&!lastbip.isRecycled()){
			lastbip.recycle();
		}
		VideoBit = null;
		lastbip = null;
	}

	/**
	 * Uses the same registration as startCamera, so audio and video can run together on one
	 * stream.
	 */
	public void startAudio() {
		CallbackService.regIStream(this);
		if (m_threadPlayAudio == null) {
			m_threadPlayAudio = new ThreadPlayAudio();
			m_threadPlayAudio.setFlag(true);
			m_threadPlayAudio.start();
		}
	}

	/**
	 * Leaves the stream registered; audio packets keep being queued until stopCamera unregisters.
	 */
	public void stopAudio() {
		if (m_threadPlayAudio != null) {
			m_threadPlayAudio.stopPlay();
			m_threadPlayAudio = null;
		}
	}
	
	/**
	 * Saves the current frame on a new thread through CameraRunnable, named from the current time
	 * with underscores as separators; it does nothing while no frame has been shown yet.
	 */
	public void cameraJPEG(String path, Handler handler){
		String fileName = getTimeByFormat("yyyy_MM_dd_HH_mm_ss");
		if(VideoBit!=null){
			CameraRunnable cameraRunnable = new CameraRunnable(VideoBit, path, fileName, handler);
			Thread t = new Thread(cameraRunnable);
			t.start();
		}
	}
	
	public String getTimeByFormat(String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
	
	public Bitmap getVideoBit() {
		return VideoBit;
	}

	/**
	 * 3200/20 gives 160 and 3200/5 gives 640 for the two ADPCM sizes; pRaw receives the output of
	 * the non-ADPCM decoder.
	 */
	class ThreadPlayAudio extends Thread {
		public static final int MAX_AUDIOBUF = 3200;
		public static final int ADPCM_ENCODE_BYTE_SIZE = MAX_AUDIOBUF / 20;
		public static final int ADPCM_DECODE_BYTE_SIZE = MAX_AUDIOBUF / 5;
		byte pRaw[] = new byte[MAX_AUDIOBUF];

		STREAM_HEAD stStreamHead = new STREAM_HEAD();

		boolean bPlaying = false;

		/**
		 * Anchor pair (first local tick and first device timestamp) used by myDoAudioData to pace
		 * playback.
		 */
		long m_nFirstTickLocal_audio = 0;
		long m_nTick2_audio = 0;
		long m_nFirstTimestampDevice_audio = 0;
		int nNoPlayCount = 0;

		public void setFlag(boolean f) {
			bPlaying = f;
		}

		/**
		 * Creates decoder type 2 in ppHandle, used for codec 257, and type 1 in ppADPCMHandle,
		 * used for codec 256. The audio device is opened lazily on the first packet with 8000 Hz,
		 * channel 0 and dataBit 1, which initAudioDev maps to mono 16-bit. The FIFO is polled
		 * every 10 ms while empty.
		 */
		public void run() {
			boolean bFirst = true;

			byte[] audiodata;
			m_fifoAudio.removeAll();

			long nTimestamp;

			// The in/out lengths are set to the buffer capacity here, before the first decode.
			ppHandle[0] = -1;
			in_outLen1[0] = MAX_AUDIOBUF;
			ppADPCMHandle[0] = -1;
			in_outLen2[0] = MAX_AUDIOBUF;
			SE_AudioCodec.SEAudio_Create((short) 2, ppHandle);
			SE_AudioCodec.SEAudio_Create((short) 1, ppADPCMHandle);

			System.out.println("----ThreadPlayAudio going...");
			bPlaying = true;

			while (bPlaying) {
				if (m_fifoAudio.isEmpty()) {
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				audiodata = m_fifoAudio.removeHead();
				if (audiodata != null) {
					if (bFirst) {
						bFirst = false;
						boolean bRet = initAudioDev(8000, 0, 1);
						if (bRet)
							m_AudioTrack.play();
					}

					// The 24-byte header has to be parsed before the copy below overwrites it with
					// payload.
					stStreamHead.setData(audiodata);

					// The array keeps its full length after the shift; only the first
					// nAudioDataSize bytes are passed on.
					int nAudioDataSize = audiodata.length - 24;
					System.arraycopy(audiodata, 24, audiodata, 0,
							nAudioDataSize);
					System.out.println("aaaa---" + nAudioDataSize);
					nTimestamp = stStreamHead.getTimestamp();
					myDoAudioData(stStreamHead, nTimestamp, audiodata,
							nAudioDataSize);
				}
			}

			// Reached after stopPlay clears bPlaying; it releases the track so the next run can
			// build a new one.
			deinitAudioDev();

			System.out.println("===ThreadPlayAudio exit.");
		}

		/**
		 * Returns false when the minimum buffer size is an error or the constructor rejects the
		 * arguments, leaving the flag clear. It also returns false when a track already exists, in
		 * which case run skips its play() call.
		 */
		public synchronized boolean initAudioDev(int sampleRateInHz,
				int channel, int dataBit) {
			boolean bRet = false;

			if (!m_bInitAudio) {
				int channelConfig = channel == 1 ? AudioFormat.CHANNEL_CONFIGURATION_STEREO
						: AudioFormat.CHANNEL_CONFIGURATION_MONO;
				int audioFormat = dataBit == 1 ? AudioFormat.ENCODING_PCM_16BIT
						: AudioFormat.ENCODING_PCM_8BIT;

				int mMinBufSize = AudioTrack.getMinBufferSize(sampleRateInHz,
						channelConfig, audioFormat);

				if (mMinBufSize == AudioTrack.ERROR
						|| mMinBufSize == AudioTrack.ERROR_BAD_VALUE) {
					return bRet;
				}

				try {
					m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
							sampleRateInHz, channelConfig, audioFormat,
							mMinBufSize, AudioTrack.MODE_STREAM);
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
					return bRet;
				}

				m_AudioTrack.play();
				m_bInitAudio = true;
				bRet = true;
			}

			return bRet;
		}

		public synchronized void deinitAudioDev() {
			if (m_bInitAudio) {
				if (m_AudioTrack != null) {
					m_AudioTrack.stop();
					m_AudioTrack.release();
					m_AudioTrack = null;
				}
				m_bInitAudio = false;
			}
		}

		/**
		 * Blocks the caller until run exits (at most one sleep or one packet later) and run has
		 * released the track, then discards leftover packets.
		 */
		public void stopPlay() {
			bPlaying = false;

			if (isAlive()) {
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			while (!m_fifoAudio.isEmpty())
				m_fifoAudio.removeHead();
		}

		/**
		 * Codec 256 is written straight out, without pacing. For codec 257, worked example: with
		 * first device timestamp 1000 at local tick T, a packet stamped 1200 that arrives at T+150
		 * gives (200-150) = 50 and a 50 ms sleep. Differences of 10 or less, or 100 or more, play
		 * at once, and the anchors reset when either clock goes backwards.
		 */
		private void myDoAudioData(STREAM_HEAD stAVDataHead,
				long nDevTimestamp, byte[] bytAudioData, int nAudioDataSize) {
			int codecid = stAVDataHead.getCodecID();
			if (m_AudioTrack == null)
				return;

			switch (codecid) {
			case 256: { // ADPCM
				SE_AudioCodec.SEAudio_Decode(ppADPCMHandle[0], bytAudioData,
						nAudioDataSize, ADPCMpRaw, in_outLen2);
				m_AudioTrack.write(ADPCMpRaw, 0, in_outLen2[0]);
				System.out.println("ADPCMpRaw.length----" + in_outLen2[0]);
			}
				break;

			case 257: {
				SE_AudioCodec.SEAudio_Decode(ppHandle[0], bytAudioData,
						nAudioDataSize, pRaw, in_outLen1);
				System.out.println("in_outLen1--------" + in_outLen1);
				m_nTick2_audio = System.currentTimeMillis();
				if (m_nFirstTimestampDevice_audio == 0
						|| m_nFirstTickLocal_audio == 0) {
					m_nFirstTimestampDevice_audio = nDevTimestamp;
					m_nFirstTickLocal_audio = m_nTick2_audio;
				}

				if (m_nTick2_audio < m_nFirstTickLocal_audio
						|| nDevTimestamp < m_nFirstTimestampDevice_audio) {
					m_nFirstTimestampDevice_audio = nDevTimestamp;
					m_nFirstTickLocal_audio = m_nTick2_audio;
				}

				long nDiffTimeStamp = (nDevTimestamp - m_nFirstTimestampDevice_audio)
						- (m_nTick2_audio - m_nFirstTickLocal_audio);

				if (nDiffTimeStamp > 10 && nDiffTimeStamp < 100) {
					try {
						Thread.sleep(nDiffTimeStamp);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Wraps at 1000 and only controls the debug print.
				nNoPlayCount++;
				if (nNoPlayCount >= 1000)
					nNoPlayCount = 0;

				else {
					System.out.println("in_outLen1[0------" + in_outLen1[0]);
				}

				m_AudioTrack.write(pRaw, 0, in_outLen1[0]);
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * lockCanvas returns null when no surface is ready, so that pass draws nothing. Unlocking in
	 * finally posts the canvas even when doDraw throws, and an interrupt during sleep ends the
	 * loop through the outer catch.
	 */
	class LoopThread extends Thread {
		boolean isRunning = true;
		SurfaceHolder surfaceHolder;
		Context context;

		public LoopThread(SurfaceHolder surfaceHolder, Context context) {
			this.surfaceHolder = surfaceHolder;
			this.context = context;
			setName("LoopThread");
		}

		public void setFlag(boolean f) {
			isRunning = f;
		}

		public void stopLoop() {
			isRunning = false;

			if (isAlive()) {
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void run() {
			try {
				Canvas c;
				while (isRunning) {
					c = null;
					try {
						if (isRunning) {
							c = surfaceHolder.lockCanvas();
							if (c != null)
								doDraw(c);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (c != null)
							surfaceHolder.unlockCanvasAndPost(c);
					}
					sleep(30);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("loop thread is wrong");
			}
		}


		/**
		 * The placeholder is used only while nothing has been drawn yet; once lastbip is set, a
		 * null VideoBit is no longer replaced.
		 */
		private void doDraw(Canvas canvas) {
			
			canvas.drawColor(Color.BLACK);
			dispHeight = getHeight();
			dispWidth = getWidth();
			
			if(VideoBit==null&&lastbip==null){
				VideoBit = wait;
			}

			Rect destRect = destRect(VideoBit.getWidth(),
					VideoBit.getHeight());
			canvas.drawBitmap(VideoBit, null, destRect, null);
			lastbip = VideoBit;
		}
	}

	/**
	 * Worked size: the RGB_565 output takes 2 bytes per pixel, so 640x480 needs 614400 of the
	 * 843200 bytes.
	 */
	class ThreadPlayVideo extends Thread {
		public static final int MAX_FRAMEBUF = 843200;

		Bitmap bmpLast;
		boolean bPlaying = true;

		long mTick1 = 0;

		STREAM_HEAD stStreamHead = new STREAM_HEAD();
		boolean bFirstFrame_video = true;
		int nWidth[] = new int[1];
		int nHeigh[] = new int[1];
		byte out_bmp565[] = new byte[MAX_FRAMEBUF];
		byte out_yuv420[] = new byte[MAX_FRAMEBUF];

		int[] ppHandleH264 = new int[1];

		int[] in_outLen = new int[1];

		int bmpWidth = 0, bmpHeight = 0, bmpSizeInBytes = 0;

		ByteBuffer bytBuffer = ByteBuffer.wrap(out_bmp565);

		long m_nFirstTickLocal_video = 0;
		long m_nTick2_video = 0;
		long m_nFirstTimestampDevice_video = 0;

		public void setFlag(boolean f) {
			bPlaying = f;
		}

		/**
		 * The H.264 decoder handle lives for one run and is destroyed after the loop only if
		 * creation set it above -1. The FIFO is polled every 5 ms while empty.
		 */
		public void run() {
			super.run();

			System.out.println("----ThreadPlayVideo going...");
			ppHandleH264[0] = -1;

			SE_VideoCodec.SEVideo_Create((short) 1, ppHandleH264);

			m_fifoVideo.removeAll();

			if (bytBuffer != null)
				bytBuffer.clear();

			while (bPlaying) {
				if (m_fifoVideo.isEmpty()) {
					try {
						sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				if (mTick1 == 0)
					mTick1 = System.currentTimeMillis();

				byte[] videodata = m_fifoVideo.removeHead();
				if (videodata != null) {
					myDoVideoData(videodata);
				}
			}

			if (ppHandleH264[0] > -1) {
				SE_VideoCodec.SEVideo_Destroy(ppHandleH264);
				ppHandleH264[0] = -1;
			}

			System.out.println("===ThreadPlayVideo exit.");
		}

		/**
		 * sleep() is static, so the 200 ms pause happens on the calling thread. VideoBit usually
		 * points to bmpLast, which is why stopCamera checks isRecycled before recycling it.
		 */
		public void stopPlay() {
			bPlaying = false;

			if (isAlive()) {
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			while (!m_fifoVideo.isEmpty())
				m_fifoVideo.removeHead();

			out_bmp565 = null;
			out_yuv420 = null;

			if (bmpLast != null && !bmpLast.isRecycled()) {
				bmpLast.recycle();
			}

			try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * nDataSize is the payload length after the 24-byte header. For codec 2, a frame is
		 * decoded only if the decoder exists and the declared length fits in the payload. Until
		 * one frame has been accepted, packets whose parameter is not 0 are skipped. The inner
		 * loop runs at most once, because success sets nFrameSize to 0 and failure breaks out.
		 */
		private void myDoVideoData(byte[] pAVData) {
			int nDataSize = pAVData.length - 24;

			stStreamHead.setData(pAVData);
			int nFrameSize = stStreamHead.getStreamDataLen();

			// strip the 24-byte stream header
			System.arraycopy(pAVData, 24, pAVData, 0, nDataSize);

			switch (stStreamHead.getCodecID()) {
			case 1: // still image frame
				{
					Bitmap bmp = BitmapFactory.decodeByteArray(pAVData, 0,
							pAVData.length - 24);
					bmpLast = bmp;
					updateVFrame(bmpLast, 0);
				}
				break;

			case 2: { // H.264 frame
				if (ppHandleH264[0] > -1 && nFrameSize <= nDataSize) {
					if (!bFirstFrame_video
							|| stStreamHead.getParameter() == 0) {
						bFirstFrame_video = false;

						while (nFrameSize > 0) {
							in_outLen[0] = MAX_FRAMEBUF;
							if (SE_VideoCodec.SEVideo_Decode2RGB565(
									ppHandleH264[0], pAVData, nFrameSize,
									out_bmp565, in_outLen, nWidth, nHeigh) < 0 || !bPlaying) {
								break;
							} else {
								// The bitmap is reallocated only when the width changes; for
								// example, 640x360 gives 460800 bytes.
								if (nWidth[0] > 0 && nWidth[0] != bmpWidth) {
									bmpWidth = nWidth[0];
									bmpHeight = nHeigh[0];
									bmpSizeInBytes = bmpWidth * bmpHeight * 2;

									if (bmpLast != null
											&& !bmpLast.isRecycled())
										bmpLast.recycle();

									bmpLast = null;
									try {
										bmpLast = Bitmap.createBitmap(bmpWidth,
												bmpHeight,
												Bitmap.Config.RGB_565);
									} catch (OutOfMemoryError oomex) {
										System.gc();
										System.runFinalization();

										try {
											bmpLast = Bitmap.createBitmap(
													bmpWidth, bmpHeight,
													Bitmap.Config.RGB_565);
										} catch (OutOfMemoryError e) {
											LogFactory.createLog("video")
													.e(e);
										}
									}
								} 
								
								long nCurDevTimeStamp = stStreamHead
										.getTimestamp();

								m_nTick2_video = System.currentTimeMillis();
								if (m_nFirstTimestampDevice_video == 0
										|| m_nFirstTickLocal_video == 0) {
									m_nFirstTimestampDevice_video = nCurDevTimeStamp;
									m_nFirstTickLocal_video = m_nTick2_video;
								}

								if (m_nTick2_video < m_nFirstTickLocal_video
										|| nCurDevTimeStamp < m_nFirstTimestampDevice_video) {
									m_nFirstTimestampDevice_video = nCurDevTimeStamp;
									m_nFirstTickLocal_video = m_nTick2_video;
								}

								// Same pacing as the audio path, except that sleeps are allowed
								// for differences up to 500 ms.
								long nDiffTimeStamp = (nCurDevTimeStamp - m_nFirstTimestampDevice_video)
										- (m_nTick2_video - m_nFirstTickLocal_video);

								if (nDiffTimeStamp > 10
										&& nDiffTimeStamp < 500) {
									try {
										Thread.sleep(nDiffTimeStamp);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}

								// Wraps exactly width*height*2 bytes so that copyPixelsFromBuffer
								// reads one frame.
								bytBuffer = ByteBuffer.wrap(out_bmp565, 0,
										bmpSizeInBytes);

								if (bmpLast != null)
									bmpLast.copyPixelsFromBuffer(bytBuffer);

								// The same Bitmap object is republished each frame and overwritten
								// in place.
								updateVFrame(bmpLast, 0);
								nFrameSize = 0;
							}
						}
					}
				}
			}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Only video and drawing are stopped here; audio keeps running until stopAudio.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCamera();
	}

	/**
	 * Replaces the frame read by the draw loop and cameraJPEG.
	 */
	public void updateVFrame(Bitmap bmp, int videoNo) {
		VideoBit = bmp;
	}

	/**
	 * Runs on the callback service's thread and reads the first 4 bytes as a little-endian int;
	 * queuing keeps decoding off this thread.
	 */
	@Override
	public void onStream(String pDID, byte pData[], int nDataSize, int pUserData) {
		int nFrameFlag = Convert.byteArrayToInt_Little(pData, 0);

		// codec ids below 0x100 are video, the rest audio
		if (nFrameFlag < 0x100) {
			System.out.println("TouchedView::onStream, video nDataSize="
					+ nDataSize);
			m_fifoVideo.addLast(pData, nDataSize);
		} else {

			m_fifoAudio.addLast(pData, nDataSize);
		}

	}

	/**
	 * Decoder handles and length slots for ThreadPlayAudio; the codec functions fill the handles
	 * and update the lengths.
	 */
	int ppHandle[] = new int[1];
	int in_outLen1[] = new int[1];

	int ppADPCMHandle[] = new int[1];
	int in_outLen2[] = new int[1];
	/**
	 * ADPCM decode output, written to the track in full up to the returned length.
	 */
	byte ADPCMpRaw[] = new byte[3200];

	private AudioTrack m_AudioTrack = null;

	/**
	 * Returns "" for null; otherwise decodes the bytes with the platform default charset.
	 */
	public static String byteArrayToString(byte[] data) {
		return data == null ? "" : new String(data);
	}

}
