package optional.location;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.Util;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import g.base.HttpHeader;
import g.base.ServiceFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationUploader {
    /**
     * Returns an empty string, after logging a warning, when no base URL has been configured.
     */
    public static String getBaseUrl() {
        String baseUrl = BDLocationConfig.getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        Logger.warn("需要初始化时设置业务自身域名:BDLocationConfig.setBaseUrl(\"xxxx\")");
        return "";
    }

    /**
     * Returns early when the body is empty or its status code is 0. Otherwise it stops at the
     * first header named X-Tt-Logid, compared case-insensitively.
     */
    public static void addGeocodeLogId(List<HttpHeader> list, String responseBody) {
        if (TextUtils.isEmpty(responseBody) || ((BaseResponse) Util.sGson.fromJson(responseBody, BaseResponse.class)).statusCode == 0) {
            return;
        }
        for (HttpHeader header : list) {
            if (!TextUtils.isEmpty(header.getName()) && header.getName().equalsIgnoreCase("X-Tt-Logid")) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("extra_geocode_logid", header.getValue());
                } catch (JSONException e) {
                }
                return;
            }
        }
    }

    public static boolean uploadBatch(UploadRequest uploadRequest) {
        // A null request returns false without touching the network.
        if (uploadRequest == null) {
            return false;
        }
        // Converts to seconds by integer division: 12345678 ms becomes 12345.
        uploadRequest.timestamp = System.currentTimeMillis() / 1000;
        JsonObject asJsonObject = new Gson().toJsonTree(uploadRequest).getAsJsonObject();
        Logger.info("batch records:" + Util.sGson.toJson(asJsonObject));
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("wifibss", encodeData(asJsonObject));
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("sdk_version", "1.5.2-rc.9.2-bugfix");
        return uploadRecords(linkedHashMap, queryMap, "upload batch info success", "upload batch info failed");
    }

    public static boolean uploadRecords(Map<String, String> fields, Map<String, String> query, String successMessage, String failureMessage) {
        // Nothing is sent until the user has confirmed the privacy policy.
        if (!PrivacyPolicy.isAgreed()) {
            Logger.info("The upload of data is allowed after user confirmed the privacy!");
            return false;
        }
        PayloadProvider networkApi = BDLocationConfig.getNetworkApi();
        try {
            String response;
            if (networkApi != null) {
                getBaseUrl();
                response = networkApi.getPayload();
            } else {
                response = ((WifiUploadApi) ServiceFactory.create(getBaseUrl(), WifiUploadApi.class)).uploadWifiInfo(fields, query).execute().body();
            }
            String jSONObject = null;
            try {
                jSONObject = new JSONObject(response).toString();
            } catch (JSONException e) {
            }
            // A null or non-JSON response ends here or in the outer catch, returning false.
            if (TextUtils.isEmpty(jSONObject)) {
                return false;
            }
            // Only status code 0 counts as success; any other code returns false.
            if (((BaseResponse) Util.sGson.fromJson(jSONObject, BaseResponse.class)).statusCode == 0) {
                Logger.info(successMessage);
                return true;
            }
            Logger.info(failureMessage);
            return false;
        } catch (Exception e2) {
            Logger.error("BDLocation", e2);
            return false;
        }
    }

    // XORs every UTF-8 byte and returns it as URL-safe Base64 without wrapping
    public static String encodeData(JsonObject jsonObject) {
        // Returns null for null input or if encoding throws. Flag 10 is URL_SAFE | NO_WRAP.
        if (jsonObject == null) {
            return null;
        }
        try {
            byte[] bytes = jsonObject.toString().getBytes("utf-8");
            int length = bytes.length;
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ 0x9d);
            }
            return Base64.encodeToString(bytes, 10);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String decodeData(String encoded) {
        // Null or empty input gives null. XOR is its own inverse, so the same per-byte XOR
        // restores the bytes. The string uses the platform default charset.
        if (encoded != null && !encoded.isEmpty()) {
            try {
                byte[] decode = Base64.decode(encoded, 10);
                int length = decode.length;
                for (int i = 0; i < length; i++) {
                    decode[i] = (byte) (decode[i] ^ 0x9d);
                }
                return new String(decode);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
