/*
 * Sends one encrypted, signed request to the server and turns the reply, or the failure, into a
 * JSONObject. sendRequest builds the headers first; this may create a new work key in the shared
 * CipherKeyManager singleton and add its RSA-encrypted exchange value. It then can encrypt "_TDS_"
 * tagged values, encrypts the whole body with a key derived from the work key, signs it and sends
 * it as a params= body. On success the reply is decoded, decrypted and parsed into "body", and the
 * response headers are stored or returned under "header"; on failure an error code and message
 * come back. Key time, work key, key prefix and session flag live in the singleton across calls.
 */
package com.evvinia.EvviniaClient.net;

import android.content.Context;
import android.net.Uri;

import com.evvinia.EvviniaClient.ResourceStrings;
import com.evvinia.EvviniaClient.crypto.ByteCodec;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
  // The server address and its RSA modulus are settings; the values named here are the defaults.
  private static String setting(Context context, String key, String defaultValue) {
    Object value = PrefsStore.load(context, "settings").get(key);
    return value != null ? (String)value : defaultValue;
  }
  
  /**
   * Finds each quoted string that starts with "_TDS_" (any case) and holds no comma, then swaps
   * its text everywhere in json through String.replace. Mode 0 keeps the prefix and encrypts the
   * rest with the work key, mode 1 decrypts the rest and drops the prefix, and any other mode
   * leaves the text unchanged. substring(5) skips the five prefix characters, so "_TDS_1234" in
   * mode 0 becomes "_TDS_" followed by the cipher of "1234".
   */
  private static String transformTdsTags(String json, int mode) {
    CipherKeyManager se = CipherKeyManager.getInstance();
    Pattern pattern = Pattern.compile(String.format("\"%s([^,]+)\"", "_TDS_"), 
        Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(json);
    while (matcher.find()) {
      String original = matcher.group();
      // Strips the surrounding quotes so the quotes stay in place after the replacement.
      original = original.substring(1, original.length() - 1);
      String cipher = original;
      switch (mode) {
      case 0: 
        cipher = String.format("%s%s", "_TDS_", se.encrypt(original.substring(5), 
          se.workKey));
        break;
      case 1: 
        cipher = String.format("%s", se.decrypt(original.substring(5)));
      }
      json = json.replace(original, cipher);
    }
    return json;
  }
  
  private static HashMap buildRequestHeaders(Context context, Map httpparam)
  {
    // Every header starts with a default so each request carries the full set; terminal id,
    // session, crypt flag and cipher key overwrite these below.
    HashMap headers = new HashMap();
    headers.put("X-APVersion", "2.0");
    headers.put("X-APTerminalID", "");
    headers.put("X-APSignature", "");
    headers.put("X-APCrypt", "");
    headers.put("X-APKeyExchange", "");
    headers.put("X-APSessionID", "");
    headers.put("X-APChannel", "AP04");
    headers.put("X-APCiperKey", "");
    headers.put("X-APPKey", "YOUR_APP_KEY");
    
    CipherKeyManager se = CipherKeyManager.getInstance();
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    long currentMillis = calendar.getTimeInMillis();
    long diff = currentMillis - se.lastKeyTime;
    boolean workKeyValid = false;
    // the work key stays valid for 30 minutes
    if ((-1L != se.lastKeyTime) && (diff < 1800000l))
    {
      workKeyValid = true;
    }
    else
    {
      se.lastKeyTime = currentMillis;
    }
    // A new key is also made when the caller passes any non-null "keyExchange" entry, even while
    // the old key is still valid.
    if ((!workKeyValid) || (httpparam.get("keyExchange") != null))
    {
      // The four random parts are mixed in pairs into the work key string, which is decoded and
      // transformed with the stored key material. The same four parts also go, with the key prefix
      // and the current time, into the token as prefix|r1|r2|r3|r4|time.
      String r1 = CipherKeyManager.randomPart();
      String r2 = CipherKeyManager.randomPart();
      String r3 = CipherKeyManager.randomPart();
      String r4 = CipherKeyManager.randomPart();
      String wkStr = String.format("%s%s", CipherKeyManager.mixKeys(r2, r4), 
        CipherKeyManager.mixKeys(r1, r3));
      byte[] wk = ByteCodec.decode(wkStr);
      se.workKey = ByteCodec.transform(wk, se.keyMaterial);
      calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
      // The key time is restamped after the key is made, so the 30-minute window counts from key
      // creation.
      se.lastKeyTime = calendar.getTimeInMillis();
      String dateStr = se.timeFormat.format(calendar.getTime());
      String key = String.format("%s|%s|%s|%s|%s|%s", se.keyPrefix, 
        r1, 
        r2, 
        r3, 
        r4, dateStr);
      try
      {
        byte[] token = key.getBytes("UTF-8");
        // The token's UTF-8 bytes are RSA-encrypted with the modulus from settings, or the
        // default, and exponent 65537; the hex result is kept in the singleton and sent as the
        // exchange header.
        byte[] encrypted = ByteCodec.rsaEncrypt(new BigInteger(setting(context, "serverModulus", "27389931790447534105781341866918731963286382930807124939837353656323048890769904532995036368188691232718557484635468755394931052071718100631942540331977222873137125911360171002084582598306286071481062235455866734193589323860931674198447409772316388216483582030977130722880667769509295998776039838838430218202610744367503552201399484529856446146730644370308754202072465588889273273557926400555253943267275224467808359313086455218064904146278757064155960387177989959545703732962434843679496085762980803453246231808655434025036196751471019191178886354150432830601126767242031192210919375104471952922530154277081129555451"), 10), new BigInteger("65537", 10), 
          
          token);
        se.keyExchangeValue = ByteCodec.toHex(encrypted);
      }
      catch (UnsupportedEncodingException e1)
      {
        e1.printStackTrace();
      }
      
      headers.put("X-APKeyExchange", se.keyExchangeValue);
    }
    // The terminal id that applyResponseHeaders saved under "httpconnet" is echoed back on each
    // later request.
    Map terminalParam = PrefsStore.load(context, "httpconnet");
    if ((terminalParam != null) && (terminalParam.containsKey("terminalId")) && 
      (terminalParam.get("terminalId") != null)) {
      headers.put("X-APTerminalID", (String)terminalParam.get("terminalId"));
    }
    if (httpparam != null) {
      for (Map.Entry param : (Set<Map.Entry>) httpparam.entrySet()) {
        if (((String)param.getKey()).equals("session")) {
          headers.put("X-APSessionID", (String)param.getValue());
        } else if (((String)param.getKey()).equals("crypt")) {
          headers.put("X-APCrypt", (String)param.getValue());
        } else if (((String)param.getKey()).equals("ciperKey")) {
          headers.put("X-APCiperKey", (String)param.getValue());
        }
      }
    }
    return headers;
  }
  
  /**
   * Always returns a non-null JSONObject. On success it holds "header" when present and "body", an
   * array or null. On transport failure it holds "errCode", "errorMsg" and "keyExchange".
   */
  public static JSONObject sendRequest(Context context, String plainText, Map httpparam)
  {
    HashMap headers = buildRequestHeaders(context, httpparam);
    String returnParam = String.format("%s", plainText);
    
    String url = setting(context, "serverUrl", "http://api.example:80/apmp/mobile.action");
    
    HttpResponse.init(context);
    

    String bodyText = returnParam;
    // Tagged values are encrypted before whole-body encryption, so they end up encrypted twice
    // inside the body.
    if ("1".equals(headers.get("X-APCrypt"))) {
      bodyText = transformTdsTags(bodyText, 0);
    }

    CipherKeyManager se = CipherKeyManager.getInstance();
    // This must run after buildRequestHeaders, because any work key made there is the one used
    // here.
    byte[] ciphertext = ByteCodec.transform(bodyText.getBytes(), 
      se.deriveKey(se.workKey));
    String sentParam = ByteCodec.toBase64(ciphertext);
    

    // The signature covers the Base64 text before URL encoding, while the body carries the
    // URL-encoded form.
    String signature = CipherKeyManager.getInstance().sign(sentParam);
    
    String requestBodyStr = String.format("params=%s", Uri.encode(sentParam));
    
    headers.put("X-APSignature", signature);
    
    HttpRequest request = new HttpRequest(url, headers, requestBodyStr);
    
    HttpResponse response = new HttpResponse(request);
    
    int code = response.getResultCode();
    
    String resBody = "";
    
    JSONObject resJsonObj = new JSONObject();
    if (code == 0) {
      Header[] resHeaders = response.getHeaders();
      Map resHeaderMap = new HashMap();
      for (Header header : resHeaders) {
        // Header names are lower-cased, and later lookups lower-case their constants too, so
        // header case from the server does not matter.
        resHeaderMap.put(header.getName().toLowerCase(), header.getValue());
      }
      
      byte[] resBodyByte = response.getBody();
      JSONArray jsonArray;
      if (resBodyByte != null)
      {
        resBody = "";
        try {
          resBody = new String(resBodyByte, "UTF-8");
          resBody = Uri.decode(resBody);
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
        }
        if ("0".equals(resHeaderMap.get("X-APresCryptic".toLowerCase()))) {
          resBody = CipherKeyManager.getInstance().decryptResponse(resBody);
        }
        // A null body from decryptResponse returns early with errCode "-1" and a fixed retry
        // message in place of header and body.
        if (resBody == null) {
          try {
            resJsonObj.put("errCode", "-1");
            resJsonObj.put("errorMsg", "通信错误，请重试");
            return resJsonObj;
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        String resString = resBody;
        // Tagged values are decrypted only after the whole body is decrypted, and only when the
        // reply's crypt header is "1".
        if ("1".equals(resHeaderMap.get("X-APCrypt".toLowerCase()))) {
          resString = transformTdsTags(resBody, 1);
        }
        jsonArray = null;
        // A body that is not a JSON array is returned as a null body rather than as an error.
        try {
          jsonArray = new JSONArray(resString);
        } catch (JSONException e) {
          jsonArray = null;
        }
      } else {
        jsonArray = null;
      }
        
      JSONObject headerJsonObject = applyResponseHeaders(context, resHeaderMap);
      try {
        if (headerJsonObject != null) {
          // When this request sent no key exchange, the keyExchange flag from applyResponseHeaders
          // is dropped. Otherwise, a session the singleton marks invalid is returned as an empty
          // string.
          if ("".equals(headers.get("X-APKeyExchange"))) {
            headerJsonObject.remove("keyExchange");
          } else if (CipherKeyManager.getInstance().sessionInvalid) {
            headerJsonObject.put("session", "");
          }
          resJsonObj.put("header", headerJsonObject);
        }
        resJsonObj.put("body", jsonArray);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    else {
      // Reports "1" when this failed request carried a key exchange header and "0" otherwise.
      String keyExchange = "0";
      if (!"".equals(headers.get("X-APKeyExchange"))) {
        keyExchange = "1";
      }
      int errorCode = response.getErrorCode();
      try
      {
        resJsonObj.put("errCode", String.valueOf(errorCode));
        if (-1 == code) {
          resJsonObj.put("errorMsg", ResourceStrings.get(context, "netconnect_result_no_connection"));
        } else {
          String errmsg = "";
          // errorCode / 100 picks the class, so 404 gives 4 and a not-found message and 502 gives
          // 5 and a bad-gateway message. 504 and codes outside 4xx and 5xx use the default message
          // with the code in brackets; for example, 302 gives the default text plus "[302]".
          switch (errorCode / 100) {
          case 4: 
            switch (errorCode) {
            case 401: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_UNAUTHORIZED");
              break;
            case 403: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_FORBIDDEN");
              break;
            case 404: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_NOT_FOUND");
              break;
            case 400: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_BAD_REQUEST");
              break;
            default: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_request_error");
            }
            break;
          case 5: 
            switch (errorCode) {
            case 505: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_HTTP_VERSION_NOT_SUPPORTED");
              break;
            case 502: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_BAD_GATEWAY");
              break;
            case 503: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_SC_SERVICE_UNAVAILABLE");
              break;
            case 504: 
              errmsg = ResourceStrings.get(context, "netconnect_result_default") + "[" + 
                errorCode + "]";
              break;
            default: 
              errmsg = String.valueOf(errorCode) + 
                ResourceStrings.get(context, "netconnect_result_server_error");
            }
            break;
          default: 
            errmsg = ResourceStrings.get(context, "netconnect_result_default") + "[" + 
              errorCode + "]";
          }
          resJsonObj.put("errorMsg", errmsg);
        }
        resJsonObj.put("keyExchange", keyExchange);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return resJsonObj;
  }
  
  /**
   * Saves a non-empty terminal id for later requests. The first 32 characters of the key exchange
   * header are verified against the work key; if that passes and more follows, the rest is
   * decrypted into a new key prefix, and a non-empty prefix also clears sessionInvalid. Unless
   * verification passed, the result carries keyExchange "1", and a non-empty session id is copied
   * into it.
   */
  private static JSONObject applyResponseHeaders(Context context, Map headers)
  {
    String terminalID = (String)headers.get("X-APTerminalID".toLowerCase());
    if ((terminalID != null) && (terminalID.length() > 0)) {
      Map map = new HashMap();
      map.put("terminalId", terminalID);
      
      PrefsStore.save(context, "httpconnet", map);
    }
    boolean refresh = false;
    String sessionKeyCipher = (String)headers.get("X-APKeyExchange".toLowerCase());
    if ((sessionKeyCipher != null) && (sessionKeyCipher.length() > 0))
    {
      CipherKeyManager se = CipherKeyManager.getInstance();
      refresh = se.verify(sessionKeyCipher.substring(0, 32), se.workKey);
      if ((refresh) && (sessionKeyCipher.length() > 32)) {
        String prefix = se.decrypt(sessionKeyCipher.substring(32));
        if (!"".equals(prefix)) {
          se.keyPrefix = prefix;
          se.sessionInvalid = false;
        }
      }
    }
    JSONObject data = new JSONObject();
    // refresh stays false when the header is missing, is empty or fails verification, and each of
    // these sets keyExchange "1".
    if (!refresh) {
      try {
        data.put("keyExchange", "1");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    String session = (String)headers.get("X-APSessionID".toLowerCase());
    if ((session != null) && (session.length() > 0)) {
      try {
        data.put("session", session);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return data;
  }
}
