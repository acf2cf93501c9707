/*
 * Runs one device-control request and reports its outcome to an HttpHandler as Android Messages.
 * Each constructor records which of three request kinds it holds: an IR code for a Device, a list
 * of ExecutionItems, or one ExecutionItem. It then pushes itself onto HttpConnectionManager. run
 * sends what=0 to mark the start, calls SdkDeviceManager.INSTANCE.execute through the matching
 * send method, and posts either what=2 with a RESTResult serialized to JSON or what=1 with the
 * exception. run ends by calling didComplete on the same manager.
 */
package com.ixtatra.android.smartmgr.util;

import android.os.Message;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;

import java.util.ArrayList;
import java.util.List;

public class SendCommandUtil implements Runnable {
	/**
	 * Request kinds stored in type; run switches on them to pick the send method and the fields it
	 * reads.
	 */
	private final int IRCOMMAND = 1;
	private final int LISTITEMS = 2;
	private final int ITEMS = 3;
	private String command = null;
	/**
	 * Texts put into RESTResult.msg on failure: too_frequent_tips for TOO_FREQUENT, fail_tips for
	 * any other nonzero code.
	 */
	private String fail_tips = "操作失败，请检查设备!!!";
	private String too_frequent_tips = "请求过于频繁!";
	
	private Device device = null;
	private List<ExecutionItem> items = null;
	private ExecutionItem item = null;
	/**
	 * Result codes written to RESTResult.code; TOO_FREQUENT is the SDK code -1, which the send
	 * methods pass through unchanged.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int TOO_FREQUENT = -1;
	private HttpHandler handler;
	private int type = 0;
	/**
	 * Result payload; when a caller supplies one, run fills and returns that object, otherwise run
	 * creates a new one.
	 */
	private SendCommandResult sr;
	
	/**
	 * Every constructor sets its fields before create(), because create publishes this object to
	 * HttpConnectionManager from inside the constructor and the fields must already be in place.
	 */
	public SendCommandUtil (HttpHandler _handler,String _command,Device _device) {
		type = IRCOMMAND;
		command = _command;
		device = _device;
		handler = _handler;
		create();
	}

	public SendCommandUtil (HttpHandler _handler,List<ExecutionItem> _items) {
		type = LISTITEMS;
		handler = _handler;
		items = _items;
		create();
	}
	
	public SendCommandUtil(HttpHandler _handler, ExecutionItem _item) {
		type = ITEMS;
		handler = _handler;
		item = _item;
		create();
	}
	
	public SendCommandUtil(HttpHandler _handler, ExecutionItem _item,SendCommandResult _sr) {
		type = ITEMS;
		handler = _handler;
		item = _item;
		sr = _sr;
		create();
	}
	public SendCommandUtil(HttpHandler _handler,List<ExecutionItem> _itmes, SendCommandResult _sr) {
		type = LISTITEMS;
		handler = _handler;
		items = _itmes;
		sr = _sr;
		create();
	}

	/**
	 * 发送IRDA命令
	 * @param _command
	 * @param _device
	 */
	public SendCommandUtil (String _command,Device _device) {
		// These forms build their own HttpHandler, so the caller holds no reference to the handler
		// that receives the result messages.
		this(new HttpHandler(),_command,_device);
	}

	public SendCommandUtil (List<ExecutionItem> _itmes) {
		this(new HttpHandler(), _itmes);
	}
	
	public SendCommandUtil (ExecutionItem _item) {
		this (new HttpHandler(), _item);
	}
	
	private void create() {
		HttpConnectionManager.getInstance().push(this);
	}
	
	@Override
	public void run() {
		// what=0 goes out before any work; what=2 later carries the JSON result and what=1 the
		// exception.
		handler.sendMessage(Message.obtain(handler, 0));
		
		// 构建发送命令结果
		if(sr == null){
			sr = new SendCommandResult();
		}
		
		try {
			RESTResult restResult = new RESTResult();
			switch (type) {
			case IRCOMMAND: // 发送红外命令
				// 0 means the SDK accepted the command with no per-item results. A return of -1
				// gets the too-frequent text and any other code the generic failure text, with the
				// code itself copied into the RESTResult.
				int issend_int = sendIRCommand(command,device);
				if (issend_int == 0) {
					LogFactory.createLog().d("comm:succ");
					restResult.setCode(SUCCESS);
					restResult.setData(sr);
					String result  = JsonUtil.toJson(restResult);
					Message msg = Message.obtain(handler, 2, result);
					handler.sendMessage(msg);
				} else {
					LogFactory.createLog().d("comm:fail");
					restResult.setCode(issend_int);
					restResult.setData(sr);
					if(issend_int == TOO_FREQUENT){
						restResult.setMsg(too_frequent_tips);
					}else{
						restResult.setMsg(fail_tips);
					}
					String result  = JsonUtil.toJson(restResult);
					Message msg = Message.obtain(handler, 2, result);
					handler.sendMessage(msg);
				}
				break;
			case LISTITEMS:
				List<String> stringList = sendExecutionItem(items);
				// sendExecutionItem returns null for an SDK error code or a BroadLinkException,
				// and a list (possibly empty) on success; only the success branch stores that list
				// in sr via setO.
				if (stringList == null) {
					restResult.setCode(FAIL);
					restResult.setData(sr);
					String result  = JsonUtil.toJson(restResult);
					Message msg = Message.obtain(handler, 2, result);
					handler.sendMessage(msg);
				}else{
					restResult.setCode(SUCCESS);
					sr.setO(stringList);
					restResult.setData(sr);
					String result  = JsonUtil.toJson(restResult);
					Message msg = Message.obtain(handler, 2, result);
					handler.sendMessage(msg);
				}
				
				break;
			case ITEMS:
				int issend_int_item = sendExecutionItem(item);
				LogFactory.createLog().d("issend_int:" + issend_int_item);
				
				if (issend_int_item == 0) {
					restResult.setCode(SUCCESS);
					restResult.setData(sr);
					String result  = JsonUtil.toJson(restResult);
					Message msg = Message.obtain(handler, 2, result);
					handler.sendMessage(msg);
				}else {
					restResult.setCode(issend_int_item);
					restResult.setData(sr);
					if(issend_int_item == TOO_FREQUENT){
						restResult.setMsg(too_frequent_tips);
					}else{
						restResult.setMsg(fail_tips);
					}
					String result  = JsonUtil.toJson(restResult);
					Message msg = Message.obtain(handler, 2, result);
					handler.sendMessage(msg);
				}
				break;
			}
		} catch (Exception e) {
			// Any exception from sending or JSON conversion is forwarded as what=1; a failure
			// while posting it is ignored, so run still reaches didComplete.
			try {
				Message msg = Message.obtain(handler, 1, e);
				handler.sendMessage(msg);
			} catch (Exception ex) {
			}
		}
		
		HttpConnectionManager.getInstance().didComplete(this);
	}
	
	
	/**
	 * Wraps the IR code in a single ExecutionItem for the device's id and pid, with no MAC, and
	 * executes it. result starts at FAIL, so a BroadLinkException, or code 0 that still returns a
	 * non-empty result list, both end as FAIL. Only code 0 with null or empty data gives SUCCESS.
	 */
	public int sendIRCommand(final String command,Device device) {

		int result = FAIL;

		List<ExecutionItem> items;
		ExecutionItem item = new ExecutionItem();
		item.setDid(device.getId());
		item.setPid(device.getPid());
		item.setMac(null);
		List<String> irDatas  = new ArrayList<String>();
		irDatas.add(command);
		item.setIrDatas(irDatas);

		items = new ArrayList<ExecutionItem>();
		items.add(item);

		System.out.println("send");
		try {
			RESTResult<List<String>> restResult = SdkDeviceManager.INSTANCE.execute(items);
			int code = restResult.getCode();

			if (code == 0) {
				List<String> results = restResult.getData();

				if (results != null && results.size() > 0) {
					LogFactory.createLog().d("results.size()" + results.size());
				} else {
					result = SUCCESS;
				}
			} else if(code == TOO_FREQUENT){
				result = TOO_FREQUENT;
			}else{
				result = FAIL;
			}
		} catch (BroadLinkException ex) {
			LogFactory.createLog().d("nonono code:" + ex.getResultCode());
			LogFactory.createLog().d(ex.getMessage() + "code:" + ex.getResultCode());

			// The exception is handed to DecodeException and not rethrown, so run sees only the
			// returned code.
			DecodeException.instance().decodeBroadLinkException(ex);
		}

		return result;

	}
	
	/**
	 * A null list is replaced by an empty one before executing. Returns null on any nonzero code
	 * or exception, and on code 0 turns missing data into an empty list, so callers tell success
	 * from failure by null alone.
	 */
	public List<String> sendExecutionItem(List<ExecutionItem> items) {

		List<String> results = null;
		if(items == null){
			items = new ArrayList<ExecutionItem>();
		}
		LogFactory.createLog().d("itmes:" + JsonUtil.toJson(items));
		try {
			RESTResult<List<String>> restResult = SdkDeviceManager.INSTANCE
					.execute(items);
			
			LogFactory.createLog().d("restResult:" + JsonUtil.toJson(restResult));
			int code = restResult.getCode();

			if (code == 0) {
				results = restResult.getData();
				
				if (results == null || results.size() <= 0) {
					results = new ArrayList<String>();
				}
			}

		} catch (BroadLinkException ex) {
			LogFactory.createLog().d("nonono code:" + ex.getResultCode());
			LogFactory.createLog().d(ex.getMessage() + "code:" + ex.getResultCode());
			DecodeException.instance().decodeBroadLinkException(ex);
		}

		return results;

	}
	
	
	/**
	 * Same mapping as sendIRCommand but for an item the caller built: 0 only when code 0 returns
	 * no result strings, -1 passed through, FAIL otherwise.
	 */
	public int sendExecutionItem(ExecutionItem item) {

		int result = FAIL;

		List<ExecutionItem> items = new ArrayList<ExecutionItem>();
		items.add(item);
		
		LogFactory.createLog().d("itmes:" + JsonUtil.toJson(items));
		try {
			RESTResult<List<String>> restResult = SdkDeviceManager.INSTANCE.execute(items);
			LogFactory.createLog().d("restResult:" + restResult.getData() + " " + restResult.getMsg() + "  " + restResult.getSize());
			
			int code = restResult.getCode();
			LogFactory.createLog().d("code:" +code);
			
			if (code == 0) {
				List<String> results = restResult.getData();
				LogFactory.createLog().d("results:" + (results != null ? results.size() : 0));
				if (results != null && results.size() > 0) {
					LogFactory.createLog().d("results.size()" + results.size());
				} else {
					result = SUCCESS;
				}
			} else if(code == TOO_FREQUENT){
				result = TOO_FREQUENT; 
			}else{
				result = FAIL; 
			}
		} catch (BroadLinkException ex) {
			LogFactory.createLog().d("nonono code:" + ex.getResultCode());
			LogFactory.createLog().d(ex.getMessage() + "code:" + ex.getResultCode());
			DecodeException.instance().decodeBroadLinkException(ex);
		}

		return result;

	}
	
	
}
