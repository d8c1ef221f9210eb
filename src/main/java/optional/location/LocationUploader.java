/*
 * Sends location batches to the server and judges its status reply. uploadBatch stamps the request
 * with the current time in seconds, serializes it, encodes it with encodeData into the form field
 * wifibss and hands off to uploadRecords. uploadRecords refuses to send until PrivacyPolicy
 * reports consent. It takes the reply either from a configured PayloadProvider or from a
 * WifiUploadApi POST to getBaseUrl(). The upload counts as success only when the reply parses as a
 * JSON object whose StatusCode is 0, and decodeData reverses encodeData.
 */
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
     * Returns the base URL set through BDLocationConfig; when none is set, it logs a warning
     * asking for setBaseUrl and returns an empty string.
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
     * Does nothing for an empty body or for a body whose StatusCode is 0; otherwise it scans the
     * headers in order for the first one named X-Tt-Logid, ignoring case, and stops there.
     */
    public static void addGeocodeLogId(List<HttpHeader> list, String responseBody) {
        if (TextUtils.isEmpty(responseBody) || Util.sGson.fromJson(responseBody, BaseResponse.class).statusCode == 0) {
            return;
        }
        for (HttpHeader header : list) {
            if (!TextUtils.isEmpty(header.getName()) && header.getName().equalsIgnoreCase("X-Tt-Logid")) {
                JSONObject logExtra = new JSONObject();
                try {
                    logExtra.put("extra_geocode_logid", header.getValue());
                } catch (JSONException e) {
                }
                return;
            }
        }
    }

    /**
     * A null request returns false before any network work; otherwise the result is whatever
     * uploadRecords decides.
     */
    public static boolean uploadBatch(UploadRequest uploadRequest) {
        if (uploadRequest == null) {
            return false;
        }
        // Overwrites the request's timestamp with epoch seconds by integer division, so 5999 ms
        // becomes 5.
        uploadRequest.timestamp = System.currentTimeMillis() / 1000;
        JsonObject batchJson = new Gson().toJsonTree(uploadRequest).getAsJsonObject();
        Logger.info("batch records:" + Util.sGson.toJson(batchJson));
        Map<String, String> fields = new LinkedHashMap<>();
        // The whole batch travels as one encoded string in the wifibss form field.
        fields.put("wifibss", encodeData(batchJson));
        Map<String, String> query = new LinkedHashMap<>();
        query.put("sdk_version", "1.5.2-rc.9.2-bugfix");
        return uploadRecords(fields, query, "upload batch info success", "upload batch info failed");
    }

    /**
     * Returns true only when consent is given, a reply is obtained, it parses as a JSON object and
     * its StatusCode is 0; every other outcome returns false.
     */
    public static boolean uploadRecords(Map<String, String> fields, Map<String, String> query, String successMessage, String failureMessage) {
        // This check comes first, so without consent nothing is sent and no provider is consulted.
        if (!PrivacyPolicy.isAgreed()) {
            Logger.info("The upload of data is allowed after user confirmed the privacy!");
            return false;
        }
        PayloadProvider networkApi = BDLocationConfig.getNetworkApi();
        try {
            String response;
            // With a PayloadProvider configured, the reply comes from getPayload and this method
            // does not send fields or query.
            if (networkApi != null) {
                getBaseUrl();
                response = networkApi.getPayload();
            } else {
                // Builds a WifiUploadApi client for the base URL and runs the call synchronously
                // with execute, which blocks the calling thread.
                response = ServiceFactory.create(getBaseUrl(), WifiUploadApi.class).uploadWifiInfo(fields, query).execute().body();
            }
            String responseJson = null;
            try {
                // Round-tripping through JSONObject checks that the reply is a JSON object; on a
                // parse failure responseJson stays null and the method returns false.
                responseJson = new JSONObject(response).toString();
            } catch (JSONException e) {
            }
            if (TextUtils.isEmpty(responseJson)) {
                return false;
            }
            // For example, {"StatusCode":0} succeeds and {"StatusCode":3} fails, while a reply
            // without StatusCode leaves the int at 0 and also counts as success.
            if (Util.sGson.fromJson(responseJson, BaseResponse.class).statusCode == 0) {
                Logger.info(successMessage);
                return true;
            }
            Logger.info(failureMessage);
            return false;
        } catch (Exception e) {
            Logger.error("BDLocation", e);
            return false;
        }
    }

    // XORs every UTF-8 byte and returns it as URL-safe Base64 without wrapping
    public static String encodeData(JsonObject jsonObject) {
        // Returns null for null input or if encoding throws.
        if (jsonObject == null) {
            return null;
        }
        try {
            byte[] bytes = jsonObject.toString().getBytes("utf-8");
            for (int i = 0; i < bytes.length; i++) {
                // Each byte is XORed with the same constant, so 0x41 becomes 0xdc.
                bytes[i] = (byte) (bytes[i] ^ 0x9d);
            }
            // URL_SAFE replaces + and / with - and _, and NO_WRAP drops line breaks, so the result
            // fits in a single form field.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inverse of encodeData: it decodes with the same Base64 flags and applies the same XOR, since
     * x ^ k ^ k == x. It returns null for null, empty or undecodable input.
     */
    @Nullable
    public static String decodeData(String encoded) {
        if (encoded != null && !encoded.isEmpty()) {
            try {
                byte[] bytes = Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP);
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) (bytes[i] ^ 0x9d);
                }
                return new String(bytes);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
