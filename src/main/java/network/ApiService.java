/*
 * Declares Retrofit endpoints for the library's requests. The init and transliterate calls send
 * form-encoded string fields, while the four extraction variants and face matching send multipart
 * bodies built from RequestBody maps. All four extract methods post to the same path and differ
 * only in the result type Retrofit deserializes the response into, so the caller picks the method
 * that matches the document it uploads.
 */
package network;

import io.bradenex.bradenex_library.api.result.FaceMatchResult;
import io.bradenex.bradenex_library.api.result.GenericIdExtractionResult;
import io.bradenex.bradenex_library.api.result.IdExtractionResult;
import io.bradenex.bradenex_library.api.result.InitializationResult;
import io.bradenex.bradenex_library.api.result.PassportExtractionResult;
import io.bradenex.bradenex_library.api.result.TransliterationResult;
import io.bradenex.bradenex_library.api.result.VehicleLicenseExtractionResult;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface ApiService {

    @FormUrlEncoded
    @POST("init")
    Call<InitializationResult> initialize(@FieldMap HashMap<String, String> parameters);

    /**
     * Each map key becomes a part name, and each RequestBody supplies that part's content type and
     * bytes.
     */
    @Multipart
    @POST("extract")
    Call<IdExtractionResult> extractId(@PartMap HashMap<String, RequestBody> parameters);

    @Multipart
    @POST("extract")
    Call<GenericIdExtractionResult> extractGenericId(@PartMap HashMap<String, RequestBody> parameters);

    @Multipart
    @POST("extract")
    Call<VehicleLicenseExtractionResult> extractVehicleLicense(@PartMap HashMap<String, RequestBody> parameters);

    @Multipart
    @POST("extract")
    Call<PassportExtractionResult> extractPassport(@PartMap HashMap<String, RequestBody> parameters);

    @Multipart
    @POST("match")
    Call<FaceMatchResult> matchFace(@PartMap HashMap<String, RequestBody> parts);

    @FormUrlEncoded
    @POST("transliterate")
    Call<TransliterationResult> transliterate(@FieldMap HashMap<String, String> parameters);
}
