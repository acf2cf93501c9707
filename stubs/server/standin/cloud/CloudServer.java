// Stand-in for the smart-home cloud REST server (port 6767): accounts, devices, zones, scenes, sharing and
// messages kept in memory, seeded from stubs/server/seed.json, answering {code,msg,data} as the app reads it.
package standin.cloud;

import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.AqiRanking;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Logo;
import com.ixtatra.smartmgr.entities.db.MessageQueue;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.AccountREQ;
import com.ixtatra.smartmgr.entities.reqs.DeviceShareREQ;
import com.ixtatra.smartmgr.entities.reqs.MQMidREQ;
import com.ixtatra.smartmgr.entities.reqs.SceneREQ;
import com.ixtatra.smartmgr.entities.reqs.SceneSIDREQ;
import com.ixtatra.smartmgr.entities.reqs.ZoneREQ;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;
import com.ixtatra.smartmgr.entities.resp.DeviceSyncRSP;
import com.ixtatra.smartmgr.entities.resp.FriendRSP;
import com.ixtatra.smartmgr.entities.resp.SceneRSP;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.ixtatra.smartmgr.entities.resp.ZoneRSP;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class CloudServer {
	/** One account with what belongs to it alone; devices are shared between accounts. */
	public static final class Acc {
		public String id, pn, pwd, name, email, security, ftpPassword;
		public List<Zone> zones = new ArrayList<>();
		public List<ZoneDevice> zoneDevs = new ArrayList<>();
		public List<Scene> scenes = new ArrayList<>();
		public List<SceneExec> sceneExecs = new ArrayList<>();
		public List<MessageQueue> msgs = new ArrayList<>();
		public List<String> friends = new ArrayList<>();
		/** Devices gained and lost since the last sync, answered by /dev/sync. */
		List<Device> adds = new ArrayList<>();
		List<String> dels = new ArrayList<>();
	}

	public static final class Aqi extends AqiRanking {
		public double lat, lng;
		public String msg;
	}

	public static final class Brand extends Logo {
		public String company, ver, type;
	}

	public static final class State {
		public List<Acc> accounts = new ArrayList<>();
		public List<Device> devices = new ArrayList<>();
		/** device id to the ids of the accounts it is shared with */
		public Map<String, List<String>> shares = new HashMap<>();
		public List<Aqi> aqi = new ArrayList<>();
		public List<Brand> logos = new ArrayList<>();
	}

	private record Code(String code, long time) {}

	private interface H {
		Object run(Req r) throws Exception;
	}

	private static final class Fail extends RuntimeException {
		final int code;
		final Object data;

		Fail(int code, String msg, Object data) {
			super(msg);
			this.code = code;
			this.data = data;
		}

		Fail(int code, String msg) {
			this(code, msg, null);
		}
	}

	private static final class Req {
		final String path, body;
		final Map<String, String> q = new HashMap<>();

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getPath();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null) {
				for (String kv : raw.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
			}
			body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		}

		String p(String k) {
			return q.get(k);
		}

		Acc acc() {
			Acc a = find(p("uid"));
			if (a == null || a.security == null || !a.security.equals(p("security")))
				throw new Fail(Consts.RESP_CODE_SECURITY_INVALID, "安全码无效,请重新登录");
			return a;
		}

		<T> T body(Class<T> c) {
			return JsonUtil.toObject(body, c);
		}
	}

	private static final int PERM = Consts.RESP_CODE_PERMISSION_LACK;
	private static final String SHARE_CF = GenericEnums.MsgQueueType.SHARE_CF.name();
	private static final Map<String, H> routes = new LinkedHashMap<>();
	private static final Map<String, Code> codes = new HashMap<>();
	/** Routes ("POST /dev/upl") whose next call answers a system failure. */
	private static final List<String> failing = new ArrayList<>();
	private static final Random rnd = new Random();
	private static HttpServer server;
	private static State st;

	static {
		// accounts
		routes.put("POST /acc/login", r -> {
			Acc a = byPn(r.p("pn"));
			if (a == null) throw new Fail(-1, "该手机号未注册");
			if (!a.pwd.equals(r.p("pwd"))) throw new Fail(-2, "密码错误");
			a.security = SecurityUtils.generateUUID();
			return ok("登录成功", auth(a));
		});
		routes.put("GET /acc/stat", r -> ok(r.acc().id));
		routes.put("GET /acc/logout", r -> {
			r.acc().security = null;
			return ok(null);
		});
		routes.put("GET /acc/sync", r -> {
			Acc a = r.acc();
			SyncRSP s = new SyncRSP();
			s.setDevs(st.devices.stream().filter(d -> visible(a, d)).collect(Collectors.toList()));
			s.setZones(a.zones);
			s.setZoneDevs(a.zoneDevs);
			s.setScenes(a.scenes);
			s.setSceneExecs(a.sceneExecs);
			a.adds.clear();
			a.dels.clear();
			return ok(s);
		});
		routes.put("GET /acc/reg/code", r -> {
			checkCrc(r);
			if (byPn(r.p("pn")) != null) throw new Fail(-1, "该手机号已注册");
			return sendCode(r.p("pn"), false);
		});
		routes.put("POST /acc/reg/confirm", r -> {
			if (byPn(r.p("pn")) != null) throw new Fail(-1, "该手机号已注册");
			checkCode(r.p("pn"), r.p("code"));
			Acc a = new Acc();
			a.id = SecurityUtils.generateUUID().substring(0, Consts.MAX_DEVICE_ID_LENGTH);
			a.pn = a.name = r.p("pn");
			a.pwd = r.p("pwd");
			a.ftpPassword = SecurityUtils.generateUUID().substring(0, 8);
			a.security = SecurityUtils.generateUUID();
			defaults(a, Consts.DEF_ZONE_ID);
			st.accounts.add(a);
			return ok("注册成功", auth(a));
		});
		routes.put("GET /acc/forget/code", r -> {
			checkCrc(r);
			if (byPn(r.p("pn")) == null) throw new Fail(-1, "该手机号未注册");
			return sendCode(r.p("pn"), false);
		});
		routes.put("POST /acc/forget/upt", r -> {
			Acc a = byPn(r.p("pn"));
			if (a == null) throw new Fail(-1, "该手机号未注册");
			checkCode(a.pn, r.p("code"));
			a.pwd = r.p("pwd");
			a.security = SecurityUtils.generateUUID();
			return ok("密码已重置", auth(a));
		});
		routes.put("GET /acc/view", r -> ok(account(r.acc())));
		routes.put("PUT /acc/upt", r -> {
			Acc a = r.acc();
			AccountREQ q = r.body(AccountREQ.class);
			if (!a.pwd.equals(q.getOgiPwd())) throw new Fail(-2, "原始密码错误");
			a.name = q.getName();
			a.email = q.getEmail();
			if (q.getPwd() != null && !q.getPwd().isEmpty()) a.pwd = q.getPwd();
			return ok("保存成功", null);
		});
		routes.put("GET /acc/pn/code", r -> {
			r.acc();
			checkCrc(r);
			if (byPn(r.p("pn")) != null) throw new Fail(-1, "该手机号已注册");
			return sendCode(r.p("pn"), true);
		});
		routes.put("PUT /acc/pn/change", r -> {
			Acc a = r.acc();
			if (!a.pwd.equals(r.p("pwd"))) throw new Fail(-2, "密码错误");
			if (byPn(r.p("pn")) != null) throw new Fail(-1, "该手机号已注册");
			checkCode(r.p("pn"), r.p("code"));
			a.pn = r.p("pn");
			return ok("修改成功", null);
		});
		routes.put("GET /acc/search", r -> {
			Acc a = r.acc();
			return ok(st.accounts.stream().filter(u -> u != a && u.pn.equals(r.p("q")))
					.map(CloudServer::account).collect(Collectors.toList()));
		});
		routes.put("GET /acc/device", r -> {
			Device d = need(r.acc(), r.p("did"));
			List<String> ids = new ArrayList<>(sharers(d.getId()));
			ids.add(0, d.getOwner());
			List<Device> users = new ArrayList<>();
			for (String id : ids) {
				Acc u = find(id);
				if (u == null) continue;
				Device x = new Device();
				x.setId(u.id);
				x.setType(GenericEnums.DeviceType.MOBILE_DEVICE);
				x.setName(u.name);
				x.setMac(u.pn);
				x.setNwkStatus(u.security == null ? GenericEnums.DeviceNwkStatus.OFFLINE : GenericEnums.DeviceNwkStatus.ONLINE);
				users.add(x);
			}
			return ok(users);
		});

		// devices
		routes.put("POST /dev/upl", r -> {
			Acc a = r.acc();
			Device d = r.body(Device.class), old = dev(d.getId());
			d.setUpdateTime(new Date());
			if (old != null && old.getOwner() != null && !visible(a, old)) {
				Acc o = find(old.getOwner());
				boolean asked = o.msgs.stream().anyMatch(m -> SHARE_CF.equals(m.getType()) && !m.getData().containsKey("approve")
						&& old.getId().equals(m.getData().get("did")) && a.id.equals(m.getData().get("uid")));
				if (!asked) {
					Map<String, Object> data = new HashMap<>();
					data.put("did", old.getId());
					data.put("uid", a.id);
					msg(o, SHARE_CF, a.name + "(" + a.pn + ")申请使用设备【" + old.getName() + "】", data);
				}
				d = copy(old, Device.class);
				d.setOwner(null);
			} else if (old != null) {
				d.setOwner(old.getOwner() == null ? a.id : old.getOwner());
				st.devices.set(st.devices.indexOf(old), d);
			} else {
				Device p = d.getPid() == null ? null : dev(d.getPid());
				d.setOwner(p == null ? a.id : p.getOwner());
				st.devices.add(d);
				if (!a.id.equals(d.getOwner())) {
					sharers(d.getId()).add(a.id);
					gain(find(d.getOwner()), d);
				}
			}
			DeviceRSP rsp = new DeviceRSP();
			rsp.setDevice(d);
			return ok(rsp);
		});
		routes.put("PUT /dev/upt-secr", r -> {
			Acc a = r.acc();
			for (Device x : r.body(Device[].class)) {
				Device d = dev(x.getId());
				if (d == null || !visible(a, d) || x.getExtInfo() == null) continue;
				if (d.getExtInfo() == null) d.setExtInfo(new DeviceExtInfo());
				d.getExtInfo().setKey(x.getExtInfo().getKey());
				d.getExtInfo().setPwd(x.getExtInfo().getPwd());
				d.getExtInfo().setTag(x.getExtInfo().getTag());
			}
			return ok(null);
		});
		routes.put("PUT /dev/status", r -> {
			Acc a = r.acc();
			for (Device x : r.body(Device[].class)) {
				Device d = dev(x.getId());
				if (d == null || !visible(a, d)) continue;
				if (x.getExtStatus() != null) d.setExtStatus(x.getExtStatus());
				if (x.getNwkStatus() != null) d.setNwkStatus(x.getNwkStatus());
				if (x.getPowStatus() != null) d.setPowStatus(x.getPowStatus());
				if (x.getLocAddr() != null) d.setLocAddr(x.getLocAddr());
				d.setUpdateTime(new Date());
			}
			return ok(null);
		});
		routes.put("GET /dev/security", r -> {
			Device d = need(r.acc(), r.p("did")), x = new Device();
			x.setId(d.getId());
			x.setExtInfo(d.getExtInfo());
			return ok(x);
		});
		routes.put("GET /dev/sync", r -> {
			Acc a = r.acc();
			DeviceSyncRSP s = new DeviceSyncRSP();
			s.setAdds(new ArrayList<>(a.adds));
			s.setDels(new ArrayList<>(a.dels));
			a.adds.clear();
			a.dels.clear();
			return ok(s);
		});
		routes.put("PUT /dev/changename", r -> {
			need(r.acc(), r.p("did")).setName(r.p("dname"));
			return ok(null);
		});
		routes.put("PUT /dev/changeowner", r -> {
			Acc a = r.acc(), t = find(r.p("tuid"));
			Device d = need(a, r.p("did"));
			if (!a.id.equals(d.getOwner())) throw new Fail(PERM, "只有管理员可以更换管理员");
			if (t == null) throw new Fail(-1, "用户不存在");
			for (Device f : family(d.getId())) {
				List<String> s = sharers(f.getId());
				for (String u : s) if (!u.equals(t.id)) lose(find(u), f.getId());
				s.clear();
				s.add(a.id);
				f.setOwner(t.id);
				gain(t, f);
			}
			return ok(t.id);
		});
		routes.put("DELETE /dev/del", r -> {
			Acc a = r.acc();
			Device d = need(a, r.p("did"));
			boolean owner = a.id.equals(d.getOwner());
			for (Device f : family(d.getId())) {
				if (owner) {
					st.devices.remove(f);
					for (String u : sharers(f.getId())) lose(find(u), f.getId());
					st.shares.remove(f.getId());
				} else {
					sharers(f.getId()).remove(a.id);
				}
				drop(a, f.getId());
			}
			return ok(d.getId());
		});

		// zones and scenes
		routes.put("POST /zone/reg", r -> {
			Acc a = r.acc();
			ZoneREQ q = r.body(ZoneREQ.class);
			Zone z = a.zones.stream().filter(x -> x.getId().equals(q.getId())).findFirst().orElse(null);
			List<Scene> added = new ArrayList<>();
			if (z == null) {
				z = new Zone();
				z.setId(SecurityUtils.generateUUID());
				z.setUid(a.id);
				a.zones.add(z);
				added = defaults(a, z.getId());
			}
			z.setName(q.getName());
			String zid = z.getId();
			List<String> dids = q.getDids() == null ? new ArrayList<>() : q.getDids();
			a.zoneDevs.removeIf(x -> zid.equals(x.getZid()));
			a.sceneExecs.removeIf(x -> zid.equals(x.getZid()) && !dids.contains(x.getDid()));
			for (String did : dids) {
				ZoneDevice l = new ZoneDevice();
				l.setZid(zid);
				l.setDid(did);
				a.zoneDevs.add(l);
			}
			ZoneRSP rsp = new ZoneRSP();
			rsp.setZone(z);
			rsp.setScenes(added);
			rsp.setZoneDevices(a.zoneDevs.stream().filter(x -> zid.equals(x.getZid())).collect(Collectors.toList()));
			return ok(rsp);
		});
		routes.put("DELETE /zone/del", r -> {
			Acc a = r.acc();
			String zid = r.p("zid");
			if (!a.zones.removeIf(z -> z.getId().equals(zid))) throw new Fail(-1, "区域不存在");
			a.zoneDevs.removeIf(x -> zid.equals(x.getZid()));
			a.scenes.removeIf(s -> zid.equals(s.getZid()));
			a.sceneExecs.removeIf(e -> zid.equals(e.getZid()));
			return ok(zid);
		});
		routes.put("POST /scene/reg", r -> {
			Acc a = r.acc();
			SceneREQ q = r.body(SceneREQ.class);
			Scene s = a.scenes.stream().filter(x -> x.getId().equals(q.getId())).findFirst().orElse(null);
			if (s == null) {
				s = new Scene();
				s.setId(SecurityUtils.generateUUID());
				s.setType(q.getType());
				s.setZid(q.getZid());
				a.scenes.add(s);
			}
			s.setName(q.getName());
			String sid = s.getId();
			List<SceneExec> execs = q.getExecs() == null ? new ArrayList<>() : q.getExecs();
			for (SceneExec e : execs) {
				e.setSid(sid);
				e.setZid(s.getZid());
			}
			a.sceneExecs.removeIf(e -> sid.equals(e.getSid()));
			a.sceneExecs.addAll(execs);
			SceneRSP rsp = new SceneRSP();
			rsp.setScenes(new ArrayList<>(List.of(s)));
			rsp.setExecs(execs);
			return ok(rsp);
		});
		// system scenes (types 1-4) stay; deleting one only clears its device settings
		routes.put("PUT /scene/del", r -> {
			Acc a = r.acc();
			List<String> sids = r.body(SceneSIDREQ.class).getSids();
			a.scenes.removeIf(s -> sids.contains(s.getId()) && s.getType() == GenericEnums.SceneType.CUSTOM);
			a.sceneExecs.removeIf(e -> sids.contains(e.getSid()));
			return ok(null);
		});

		// friends and sharing
		routes.put("GET /frd/lst", r -> {
			Acc a = r.acc();
			List<FriendRSP> l = new ArrayList<>();
			for (String fid : a.friends) {
				Acc f = find(fid);
				FriendRSP x = new FriendRSP();
				x.setFid(fid);
				x.setName(f.name);
				x.setPn(f.pn);
				x.setDevCount((int) owned(a).stream().filter(d -> sharers(d.getId()).contains(fid)).count());
				x.setTagType(GenericEnums.FriendTagType.BASIC);
				l.add(x);
			}
			return ok(l);
		});
		routes.put("DELETE /frd/del", r -> {
			Acc a = r.acc(), f = find(r.p("fid"));
			if (f == null) throw new Fail(-1, "用户不存在");
			a.friends.remove(f.id);
			f.friends.remove(a.id);
			unshare(a, f);
			unshare(f, a);
			return ok(f.id);
		});
		routes.put("GET /share/lst", r -> ok(owned(r.acc()).stream().map(Device::getId)
				.filter(id -> sharers(id).contains(r.p("fid"))).collect(Collectors.toList())));
		routes.put("POST /share/set", r -> {
			Acc a = r.acc();
			DeviceShareREQ q = r.body(DeviceShareREQ.class);
			Acc f = find(q.getUid());
			if (f == null || f == a) throw new Fail(-1, "用户不存在");
			int n = 0;
			for (Device d : owned(a)) {
				List<String> s = sharers(d.getId());
				if (q.getDids().contains(d.getId())) {
					n++;
					if (!s.contains(f.id)) {
						s.add(f.id);
						gain(f, d);
					}
				} else if (s.remove(f.id)) {
					lose(f, d.getId());
				}
			}
			befriend(a, f);
			return ok("分享成功", n);
		});

		// messages
		routes.put("GET /msg/lst", r -> {
			Acc a = r.acc();
			long from = Long.parseLong(r.p("id"));
			List<MessageQueue> page = a.msgs.stream().filter(m -> from == 0 || m.getId() < from)
					.sorted(Comparator.comparing(MessageQueue::getId).reversed()).limit(10).collect(Collectors.toList());
			List<MessageQueue> out = page.stream().map(m -> copy(m, MessageQueue.class)).collect(Collectors.toList());
			page.forEach(m -> m.setFlag(GenericEnums.MsgQueueFlag.READED));
			return ok(out);
		});
		routes.put("PUT /msg/cfm", r -> {
			Acc a = r.acc();
			long mid = Long.parseLong(r.p("mid"));
			boolean ret = Boolean.parseBoolean(r.p("ret"));
			MessageQueue m = a.msgs.stream().filter(x -> x.getId() == mid).findFirst()
					.orElseThrow(() -> new Fail(-1, "消息不存在"));
			m.getData().put("approve", ret);
			Device d = dev((String) m.getData().get("did"));
			Acc u = find((String) m.getData().get("uid"));
			if (ret && d != null && u != null && a.id.equals(d.getOwner())) {
				if (!sharers(d.getId()).contains(u.id)) {
					sharers(d.getId()).add(u.id);
					gain(u, d);
				}
				befriend(a, u);
			}
			return ok(m);
		});
		routes.put("PUT /msg/del", r -> {
			Acc a = r.acc();
			List<Long> ids = r.body(MQMidREQ.class).getMqids();
			a.msgs.removeIf(m -> ids.contains(m.getId()));
			return ok(null);
		});
		routes.put("GET /alarm/goto", r -> {
			Acc a = r.acc();
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>报警记录</title></head><body>");
			for (MessageQueue m : a.msgs) {
				if (m.getGroupId() != null && m.getGroupId().equals(r.p("groupId"))) {
					b.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.getCreateTime())))
							.append(' ').append(m.getText()).append("</p>");
				}
			}
			return b.append("<a href=\"smartmgr://suibian\">返回</a></body></html>").toString();
		});

		// air quality and brand logos
		routes.put("GET /aqi/", r -> {
			r.acc();
			String[] ll = r.path.substring("/aqi/".length()).split(",");
			double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
			Aqi c = st.aqi.stream().min(Comparator.comparingDouble(x -> Math.hypot(x.lat - lat, x.lng - lng)))
					.orElseThrow(() -> new Fail(-1, "暂无空气质量数据"));
			c.setTime_point(String.valueOf(System.currentTimeMillis()));
			return res(Consts.RESP_CODE_SUCCESS, c.msg, copy(c, AqiRanking.class));
		});
		routes.put("GET /logo/info", r -> ok(st.logos.stream()
				.filter(b -> Md5Util.Md5_32(b.company + "_" + b.ver + "_" + b.type).equals(r.p("id")))
				.findFirst().map(b -> copy(b, Logo.class)).orElse(null)));
		routes.put("GET /logo/one", r -> st.logos.stream().anyMatch(b -> b.getFileId().equals(r.p("fileId")))
				? png(r.p("fileId").hashCode()) : null);

		// stand-in hooks for tests
		routes.put("GET /standin/code", r -> codes.containsKey(r.p("pn")) ? codes.get(r.p("pn")).code() : "");
		routes.put("POST /standin/msg", r -> {
			msg(byPn(r.p("pn")), GenericEnums.MsgQueueType.MSG.name(), r.p("text"), new HashMap<>());
			return ok(null);
		});
		routes.put("POST /standin/fail", r -> {
			failing.add(r.p("route"));
			return ok(null);
		});
		routes.put("POST /standin/reset", r -> {
			load();
			return ok(null);
		});
	}

	private CloudServer() {
	}

	/** Starts the server once; if the port is already served (e.g. by another class loader's copy) it returns. */
	public static synchronized void ensureStarted() {
		if (server != null) return;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(port()), 0);
			load();
			s.createContext("/", CloudServer::handle);
			s.start();
			server = s;
		} catch (BindException e) {
			// another instance already serves this port
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("stand-in cloud server on port " + port());
		Thread.currentThread().join();
	}

	/** The last verification code sent to pn, asked from the running instance over HTTP ("" if none). */
	public static String code(String pn) throws IOException {
		return call("GET", "/standin/code?pn=" + pn);
	}

	/** Adds a plain message for the account of pn in the running instance over HTTP. */
	public static void message(String pn, String text) throws IOException {
		call("POST", "/standin/msg?pn=" + pn + "&text=" + URLEncoder.encode(text, UTF_8));
	}

	/** Reloads the seed in the running instance over HTTP. */
	public static void reset() throws IOException {
		call("POST", "/standin/reset");
	}

	private static String call(String method, String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
		c.setRequestMethod(method);
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	private static int port() {
		return Integer.getInteger("standin.port", Consts.PORT_REST_SERVICE);
	}

	private static void load() throws IOException {
		Path seed = Path.of(System.getProperty("standin.seed", "stubs/server/seed.json"));
		st = JsonUtil.toObject(Files.readString(seed), State.class);
		if (st == null) throw new IOException("bad seed " + seed.toAbsolutePath());
		codes.clear();
		failing.clear();
		for (Acc a : st.accounts) {
			defaults(a, Consts.DEF_ZONE_ID);
			for (Zone z : a.zones) defaults(a, z.getId());
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		Object out;
		try {
			Req r = new Req(ex);
			String m = ex.getRequestMethod() + " ";
			if (failing.remove(m + r.path)) throw new Fail(Consts.RESP_CODE_SYS_FALIURE, "系统异常");
			H h = routes.get(m + r.path);
			int i = r.path.indexOf('/', 1);
			if (h == null && i > 0) h = routes.get(m + r.path.substring(0, i + 1));
			out = h == null ? null : h.run(r);
		} catch (Fail f) {
			out = res(f.code, f.getMessage(), f.data);
		} catch (Exception e) {
			e.printStackTrace();
			out = res(Consts.RESP_CODE_SYS_FALIURE, "系统异常", null);
		}
		if (out == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] b = out instanceof byte[] ? (byte[]) out
				: (out instanceof String ? (String) out : JsonUtil.toJson(out)).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
				: out instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static RESTResult<Object> res(int code, String msg, Object data) {
		RESTResult<Object> x = new RESTResult<>();
		x.setCode(code);
		x.setMsg(msg);
		x.setData(data);
		return x;
	}

	private static RESTResult<Object> ok(String msg, Object data) {
		return res(Consts.RESP_CODE_SUCCESS, msg, data);
	}

	private static RESTResult<Object> ok(Object data) {
		return ok("操作成功", data);
	}

	private static <T> T copy(Object o, Class<T> c) {
		return JsonUtil.toObject(JsonUtil.toJson(o), c);
	}

	private static Acc find(String id) {
		return st.accounts.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
	}

	private static Acc byPn(String pn) {
		return st.accounts.stream().filter(a -> a.pn.equals(pn)).findFirst().orElse(null);
	}

	private static AuthRSP auth(Acc a) {
		AuthRSP x = new AuthRSP();
		x.setDid(a.id);
		x.setSecurity(a.security);
		x.setHost(System.getProperty("standin.host", "127.0.0.1"));
		x.setName(a.name);
		x.setFtpUserName(a.pn);
		x.setFtpPassword(a.ftpPassword);
		return x;
	}

	private static Account account(Acc a) {
		Account x = new Account();
		x.setId(a.id);
		x.setName(a.name);
		x.setPn(a.pn);
		x.setEmail(a.email);
		return x;
	}

	private static void checkCrc(Req r) {
		if (!Md5Util.Md5_16(r.p("pn") + Consts.VERIF_CRC_CODE).equals(r.p("crc"))) throw new Fail(-1, "非法请求");
	}

	/** -3 with the seconds left (an AuthRSP's wait, or a bare number) when asked again too soon. */
	private static RESTResult<Object> sendCode(String pn, boolean bareWait) {
		Code c = codes.get(pn);
		long now = System.currentTimeMillis();
		if (c != null && now - c.time() < Consts.MIN_REQUEST_INTERVAL * 1000L) {
			int wait = Consts.MIN_REQUEST_INTERVAL - (int) ((now - c.time()) / 1000);
			AuthRSP w = new AuthRSP();
			w.setWait(wait);
			throw new Fail(-3, "验证码已发送," + wait + "秒后可重新获取", bareWait ? (Object) wait : w);
		}
		codes.put(pn, new Code(String.format("%06d", rnd.nextInt(1000000)), now));
		return ok("验证码已发送", null);
	}

	private static void checkCode(String pn, String code) {
		Code c = codes.get(pn);
		if (c == null || !c.code().equals(code) || System.currentTimeMillis() - c.time() > Consts.MAX_VARIF_CODE_TIME * 1000L)
			throw new Fail(-4, "验证码错误或已过期");
		codes.remove(pn);
	}

	/** Adds the system scenes (go home, go out, sleep, get up) a zone lacks. */
	private static List<Scene> defaults(Acc a, String zid) {
		String[] names = {"回家", "外出", "睡眠", "起床"};
		List<Scene> added = new ArrayList<>();
		for (int t = GenericEnums.SceneType.GO_HOME; t <= GenericEnums.SceneType.WAKE_UP; t++) {
			int type = t;
			if (a.scenes.stream().anyMatch(s -> zid.equals(s.getZid()) && s.getType() == type)) continue;
			Scene s = new Scene();
			s.setId((Consts.DEF_ZONE_ID.equals(zid) ? a.id : zid) + "-" + t);
			s.setName(names[t - 1]);
			s.setType(t);
			s.setZid(zid);
			a.scenes.add(s);
			added.add(s);
		}
		return added;
	}

	private static Device dev(String id) {
		return st.devices.stream().filter(d -> d.getId().equals(id)).findFirst().orElse(null);
	}

	private static List<String> sharers(String did) {
		return st.shares.computeIfAbsent(did, k -> new ArrayList<>());
	}

	private static boolean visible(Acc a, Device d) {
		return a.id.equals(d.getOwner()) || sharers(d.getId()).contains(a.id);
	}

	private static Device need(Acc a, String did) {
		Device d = dev(did);
		if (d == null || !visible(a, d)) throw new Fail(PERM, "无权操作该设备");
		return d;
	}

	private static List<Device> owned(Acc a) {
		return st.devices.stream().filter(d -> a.id.equals(d.getOwner())).collect(Collectors.toList());
	}

	/** The device and its sub-devices (IR remotes, switch ways). */
	private static List<Device> family(String did) {
		return st.devices.stream().filter(d -> did.equals(d.getId()) || did.equals(d.getPid())).collect(Collectors.toList());
	}

	private static void gain(Acc u, Device d) {
		u.dels.remove(d.getId());
		u.adds.removeIf(x -> x.getId().equals(d.getId()));
		u.adds.add(d);
	}

	private static void lose(Acc u, String did) {
		u.adds.removeIf(x -> x.getId().equals(did));
		if (!u.dels.contains(did)) u.dels.add(did);
		drop(u, did);
	}

	private static void drop(Acc u, String did) {
		u.zoneDevs.removeIf(z -> did.equals(z.getDid()));
		u.sceneExecs.removeIf(e -> did.equals(e.getDid()));
	}

	private static void unshare(Acc owner, Acc u) {
		for (Device d : owned(owner)) if (sharers(d.getId()).remove(u.id)) lose(u, d.getId());
	}

	private static void befriend(Acc a, Acc b) {
		if (!a.friends.contains(b.id)) a.friends.add(b.id);
		if (!b.friends.contains(a.id)) b.friends.add(a.id);
	}

	private static void msg(Acc u, String type, String text, Map<String, Object> data) {
		MessageQueue m = new MessageQueue();
		m.setId(1 + st.accounts.stream().flatMap(a -> a.msgs.stream()).mapToLong(MessageQueue::getId).max().orElse(0));
		m.setType(type);
		m.setFlag(GenericEnums.MsgQueueFlag.SENT);
		m.setText(text);
		m.setCreateTime(System.currentTimeMillis());
		m.setData(data);
		u.msgs.add(m);
	}

	/** A plain square image standing in for a brand logo file. */
	private static byte[] png(int color) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[64 * 64];
		Arrays.fill(px, color & 0xffffff);
		img.setRGB(0, 0, 64, 64, px, 0, 64);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}
}
