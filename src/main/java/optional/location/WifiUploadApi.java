package optional.location;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

/**
 * Service used by uploadRecords when no PayloadProvider is set; the body is returned as a raw
 * string.
 */
public interface WifiUploadApi {
    @POST
    @FormUrlEncoded
    Call<String> uploadWifiInfo();
}
