/*
 * Runs one HTTP request off the caller's thread and reports its progress to a handler as Android
 * messages. A caller builds an instance with an optional handler and extra headers, then calls a
 * verb method. That method stores the method, URL and JSON body and pushes the object to
 * HttpConnectionManager, which later invokes run. run sends DID_START and builds a fresh client
 * with ten-second timeouts. It then sends DID_SUCCEED with the body text, DID_GETPICTURE with a
 * decoded bitmap, or DID_ERROR with the exception, and always finishes by reporting completion to
 * the manager.
 */
package com.ixtatra.android.smartmgr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConnectionUtil implements Runnable {
	private static final CommonLog log = LogFactory.createLog(HttpConnectionUtil.class.getSimpleName());
	/**
	 * Both timeouts are in milliseconds: one limits connecting, the other limits waiting for data
	 * on the socket.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final int SO_TIMEOUT = 10000;
	private static final String CHARSET = "UTF-8";

	/** http method */
	private static final int GET = 0;
	private static final int POST = 1;
	private static final int PUT = 2;
	private static final int DELETE = 3;
	/**
	 * The order of these codes matters, because run treats every code below BITMAP as a text
	 * request whose response is read as a string.
	 */
	private static final int BITMAP = 4;
	private static final int GETPICTURE = 5;

	/** http connection status */
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;
	/**
	 * Sent for both BITMAP and GETPICTURE requests, with the Bitmap as the message object.
	 */
	public static final int DID_GETPICTURE = 3;

	private int method;
	private String url;
	private String json;
	private Map<String, String> headers;

	private HttpHandler handler;
	private HttpClient httpClient;

	public HttpConnectionUtil() {
		this(new HttpHandler());
	}

	public HttpConnectionUtil(Map<String, String> _headers) {
		this(new HttpHandler(), _headers);
	}

	public HttpConnectionUtil(HttpHandler _handler) {
		this(_handler, null);
	}

	public HttpConnectionUtil(HttpHandler _handler, Map<String, String> _headers) {
		handler = _handler;
		headers = _headers;
	}

	/**
	 * The fields are read only when run executes, so calling create again before then replaces the
	 * pending request's method, URL and body.
	 */
	public void create(int method, String url, String json) {
		log.d("method:" + method + " ,url:" + url + " ,json:" + json);
		this.method = method;
		this.url = url;
		this.json = json;
		HttpConnectionManager.getInstance().push(this);
	}

	public void get(String url) {
		create(GET, url, null);
	}

	public void post(String url, String json) {
		create(POST, url, json);
	}

	public void put(String url, String json) {
		create(PUT, url, json);
	}

	public void delete(String url) {
		create(DELETE, url, null);
	}

	public void bitmap(String url) {
		create(BITMAP, url, null);
	}
	public void getPicture(String url) {
		create(GETPICTURE,url,null);
	}

	@Override
	public void run() {
		handler.sendMessage(Message.obtain(handler, DID_START));
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), SO_TIMEOUT);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET:
				HttpGet httpGet = new HttpGet(url);
				addHeaders(httpGet);
				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost(url);
				addHeaders(httpPost);
				if (json != null) {
					httpPost.setEntity(jsonToHttpEntity(json));
				}
				response = httpClient.execute(httpPost);
				break;
			case PUT:
				HttpPut httpPut = new HttpPut(url);
				addHeaders(httpPut);
				if (json != null) {
					httpPut.setEntity(jsonToHttpEntity(json));
				}
				response = httpClient.execute(httpPut);
				break;
			case DELETE:
				HttpDelete httpDelete = new HttpDelete(url);
				addHeaders(httpDelete);
				response = httpClient.execute(httpDelete);
				break;
			// Image requests skip addHeaders, so neither the JSON content type nor the caller's
			// headers are sent with them.
			case BITMAP:
				response = httpClient.execute(new HttpGet(url));
				processBitmapEntity(response.getEntity());
				break;
			case GETPICTURE:
				response = httpClient.execute(new HttpGet(url));
				processGetPicture(response.getEntity());
				break;
			default:
				break;
			}

			// Image cases have already sent their own message inside the switch, so only GET,
			// POST, PUT and DELETE (codes 0 to 3) reach processResponse.
			if (method < BITMAP) {
				processResponse(response);
			}
		} catch (Exception e) {
			// Any failure lands here, including timeouts and I/O errors, and the exception travels
			// as the message object; no success message follows.
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}

		// Runs after both success and failure, so the manager hears about every finished request.
		HttpConnectionManager.getInstance().didComplete(this);
	}

	private void processResponse(HttpResponse response) throws IllegalStateException, IOException {
		String result = "";
		// A non-200 status or a missing entity still produces DID_SUCCEED, only with an empty
		// string; a 404, for example, arrives as "".
		if (response.getStatusLine().getStatusCode() == 200 && response.getEntity() != null) {
			result = EntityUtils.toString(response.getEntity(), CHARSET);
		}

		Message message = Message.obtain(handler, DID_SUCCEED, result);
		handler.sendMessage(message);
	}

	private void processBitmapEntity(HttpEntity entity) throws IOException {
		// Buffering reads the whole body into memory before decoding. BitmapFactory returns null
		// for data it cannot decode, and that null is sent as the message object.
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
		handler.sendMessage(Message.obtain(handler, DID_GETPICTURE, bm));
	}

	private void processGetPicture(HttpEntity entity) throws IOException {
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
		handler.sendMessage(Message.obtain(handler, DID_GETPICTURE, bm));
	}

	/**
	 * Returns null only if the charset is rejected; the stack trace is printed and the request is
	 * sent without a body.
	 */
	private HttpEntity jsonToHttpEntity(String json) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(json, CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	private void addHeaders(HttpMessage httpMessage) {
		// addHeader appends rather than replaces, so a Content-Type in the caller's map is sent as
		// a second header after this one.
		httpMessage.addHeader(HTTP.CONTENT_TYPE, "application/json;charset=UTF-8");
		if (headers != null) {
			for (String key : headers.keySet()) {
				httpMessage.addHeader(key, headers.get(key));
			}
		}
	}

}
