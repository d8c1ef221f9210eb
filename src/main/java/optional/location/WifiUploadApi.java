/*
 * Retrofit-style service for a form-encoded POST with no fixed path, so it targets the base URL
 * given to ServiceFactory. It sends fields as the form body and query as URL parameters, and
 * returns the reply body as a String.
 */
package optional.location;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface WifiUploadApi {
    @POST
    @FormUrlEncoded
    Call<String> uploadWifiInfo(@FieldMap Map<String, String> fields, @QueryMap Map<String, String> query);
}
