// Stand-in for the app's server: a JDK HttpServer on 127.0.0.1 speaking net.ApiClient's protocol
// (key exchange, signed and encrypted bodies) through the app's own crypto classes, with the
// actions of each area (the *Actions classes) over in-memory state seeded from data.json.
package com.evvinia.stubs.server;

import android.content.Context;

import com.evvinia.EvviniaClient.crypto.ByteCodec;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.crypto.Hasher;
import com.evvinia.EvviniaClient.util.PrefsStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
	/** One action: computes the data objects of the answer, or throws Refused. */
	public interface Action {
		JSONArray handle(Call call) throws Exception;
	}

	/** A refusal: the answer carries retCode and retMsg. */
	public static final class Refused extends Exception {
		final String code;

		public Refused(String code, String message) {
			super(message);
			this.code = code;
		}

		public Refused(String message) {
			this("1", message);
		}
	}

	/** The session of one logged-in or anonymous client. */
	public static final class Session {
		public final String id;
		public JSONObject user;

		Session(String id) {
			this.id = id;
		}
	}

	/** One request: its body, session and the cipher key the password fields were encrypted under. */
	public final class Call {
		public final JSONObject body;
		public final Session session;
		private final String cipherKey;

		Call(JSONObject body, Session session, String cipherKey) {
			this.body = body;
			this.session = session;
			this.cipherKey = cipherKey;
		}

		public String str(String key) {
			return body.optString(key);
		}

		/** A money field as a number; zero where it is none. */
		public BigDecimal amount(String key) {
			try {
				return new BigDecimal(str(key));
			} catch (NumberFormatException e) {
				return BigDecimal.ZERO;
			}
		}

		/** A field the secure input encrypted, read back in plain text. */
		public String secret(String key) throws Exception {
			String key2 = body.optString("ciperKey", cipherKey);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
					.digest(key2.getBytes(StandardCharsets.UTF_8)), "AES"));
			return new String(cipher.doFinal(ByteCodec.decode(body.getString(key))), StandardCharsets.UTF_8);
		}

		/** The logged-in user, or a refusal. */
		public JSONObject user() throws Refused {
			if (session.user == null) {
				throw new Refused("-2", "请先登录");
			}
			return session.user;
		}

		/** The SMS code last sent to mobile must be the one given. */
		public void checkCode(String mobile, String code) throws Refused {
			if (code == null || !code.equals(smsCodes.get(mobile))) {
				throw new Refused("验证码错误");
			}
			smsCodes.remove(mobile);
		}
	}

	public static final String NEED_KEY_EXCHANGE = "-100";

	private final HttpServer http;
	private final KeyPair keys;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, CipherKeyManager> terminals = new HashMap<String, CipherKeyManager>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	/** The state, seeded from data.json: users, cards, orders, bills, ... */
	public final JSONObject data;

	public ApiServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data.json")),
				StandardCharsets.UTF_8));
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		on("getAuthCode", call -> {
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(call.str("mobile"), code);
			return new JSONArray();
		});
		MemberActions.register(this);
		HomeActions.register(this);
		CardActions.register(this);
		PayActions.register(this);
		FeeActions.register(this);
		TicketActions.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	/** Points the app's settings at this server. */
	public void pointAppAt(Context context) {
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("serverUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/apmp/mobile.action");
		settings.put("serverModulus", ((RSAPublicKey) keys.getPublic()).getModulus().toString());
		PrefsStore.save(context, "settings", settings);
	}

	/** The SMS code last sent to mobile, as the user reads it on the phone. */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public void stop() {
		http.stop(0);
	}

	/** The entry of array name whose field key equals value, or null. */
	public JSONObject find(String name, String key, String value) {
		JSONArray array = data.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			if (value.equals(array.optJSONObject(i).optString(key))) {
				return array.optJSONObject(i);
			}
		}
		return null;
	}

	private synchronized void serve(HttpExchange exchange) {
		try {
			Map<String, String> out = new HashMap<String, String>();
			String terminal = header(exchange, "X-APTerminalID");
			if (terminal.isEmpty()) {
				terminal = "T" + (terminals.size() + 1);
				out.put("X-APTerminalID", terminal);
			}
			CipherKeyManager keyManager = terminals.get(terminal);
			String prefix = keyManager == null ? null : keyManager.keyPrefix;
			String exchangeHeader = header(exchange, "X-APKeyExchange");
			if (!exchangeHeader.isEmpty()) {
				Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
				String[] token = new String(rsa.doFinal(ByteCodec.decode(exchangeHeader)),
						StandardCharsets.UTF_8).split("\\|", -1);
				prefix = token[0];
				keyManager = new CipherKeyManager();
				keyManager.workKey = ByteCodec.transform(ByteCodec.decode(CipherKeyManager.mixKeys(token[2], token[4])
						+ CipherKeyManager.mixKeys(token[1], token[3])), keyManager.keyMaterial);
				keyManager.keyPrefix = CipherKeyManager.randomPart();
				terminals.put(terminal, keyManager);
				out.put("X-APKeyExchange", Hasher.getInstance().hash(keyManager.workKey)
						+ keyManager.encrypt(keyManager.keyPrefix, keyManager.workKey));
			}
			String params = URLDecoder.decode(readBody(exchange.getRequestBody()), "UTF-8").substring("params=".length());
			JSONArray answer;
			if (keyManager == null) {
				answer = refusal(NEED_KEY_EXCHANGE, "请重新连接");
			} else if (!Hasher.getInstance().hash((params + prefix).getBytes(StandardCharsets.UTF_8))
					.equals(header(exchange, "X-APSignature"))) {
				answer = refusal("1", "签名错误");
			} else {
				JSONObject body = new JSONObject(new String(ByteCodec.transform(Base64.getDecoder().decode(params),
						keyManager.deriveKey(keyManager.workKey)), StandardCharsets.UTF_8));
				Session session = sessions.get(header(exchange, "X-APSessionID"));
				if (session == null) {
					session = new Session("S" + random.nextInt(Integer.MAX_VALUE));
					sessions.put(session.id, session);
				}
				out.put("X-APSessionID", session.id);
				answer = run(new Call(body, session, header(exchange, "X-APCiperKey")));
			}
			String text = answer.toString();
			if (keyManager != null) {
				text = URLEncoder.encode(Base64.getEncoder().encodeToString(ByteCodec.transform(
						text.getBytes(StandardCharsets.UTF_8), keyManager.deriveKey(keyManager.workKey))), "UTF-8");
				out.put("X-APresCryptic", "0");
			}
			for (Map.Entry<String, String> entry : out.entrySet()) {
				exchange.getResponseHeaders().add(entry.getKey(), entry.getValue());
			}
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream stream = exchange.getResponseBody();
			stream.write(bytes);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private JSONArray run(Call call) throws JSONException {
		Action action = actions.get(call.str("action"));
		if (action == null) {
			return refusal("1", "不支持的交易");
		}
		try {
			JSONArray data = action.handle(call);
			JSONArray answer = new JSONArray().put(new JSONObject().put("retCode", "0").put("retMsg", "成功"));
			for (int i = 0; i < data.length(); i++) {
				answer.put(data.get(i));
			}
			return answer;
		} catch (Refused e) {
			return refusal(e.code, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return refusal("1", "系统错误");
		}
	}

	private static JSONArray refusal(String code, String message) throws JSONException {
		return new JSONArray().put(new JSONObject().put("retCode", code).put("retMsg", message));
	}

	private static String header(HttpExchange exchange, String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? "" : value;
	}

	private static String readBody(InputStream in) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}
}
