/*
 * Static lists connect the SDK's callback entry points to app listeners. The reg and unreg methods
 * change the lists, and each on*Callback method calls every listener in the order it registered.
 * The lists and the LAN-search field are shared by all callers, and nothing resets them when the
 * service stops.
 */
package com.example.samplesep2p_appsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the P2P SDK's callbacks to the registered listeners: every message and stream frame goes
 * to every registered IMsg or IStream, each filtering by DID itself, and LAN search replies go to
 * the one ILANSearch set last. The SDK calls the static on*Callback methods, from its own threads;
 * listeners may unregister while being called.
 */
public class CallbackService extends Service {

	/**
	 * A CopyOnWriteArrayList loop walks a snapshot of the list. A listener that unregisters inside
	 * onMsg or onStream causes no ConcurrentModificationException, but it still gets the current
	 * callback.
	 */
	private static CopyOnWriteArrayList<IMsg> msgList = new CopyOnWriteArrayList<IMsg>();
	private static CopyOnWriteArrayList<IStream> streamList = new CopyOnWriteArrayList<IStream>();
	/**
	 * Holds only one listener, and each call to setLANSearchInterface replaces it. While it is
	 * null, LAN search replies are dropped.
	 */
	private static ILANSearch lanSearch;

	public interface IMsg {
		void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData);
	}

	public interface IStream {
		void onStream(String pDID, byte[] pData, int nDataSize, int pUserData);
	}

	public interface ILANSearch {
		void onLANSearch(byte[] pData, int nDataSize);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding gives no binder, so callers reach this class only through its static methods.
		return null;
	}

	/**
	 * Registering the same listener twice keeps one entry.
	 */
	public static void regIMsg(IMsg msg) {
		msgList.addIfAbsent(msg);
	}

	public static void unregIMsg(IMsg msg) {
		msgList.remove(msg);
	}

	public static void unregAllIMsg() {
		msgList.clear();
	}

	public static void regIStream(IStream stream) {
		streamList.addIfAbsent(stream);
	}

	public static void unregIStream(IStream stream) {
		streamList.remove(stream);
	}

	public static void setLANSearchInterface(ILANSearch search) {
		lanSearch = search;
	}

	public static void onMsgCallback(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
		for (IMsg msg : msgList) {
			msg.onMsg(pDID, nMsgType, pMsg, nMsgSize, pUserData);
		}
	}

	public static void onStreamCallback(String pDID, byte[] pData, int nDataSize, int pUserData) {
		for (IStream stream : streamList) {
			stream.onStream(pDID, pData, nDataSize, pUserData);
		}
	}

	public static void onLANSearchCallback(byte[] pData, int nDataSize) {
		// The field is read once, so the null check and the call use the same listener even if
		// another thread changes it in between.
		ILANSearch search = lanSearch;
		if (search != null) {
			search.onLANSearch(pData, nDataSize);
		}
	}
}
