/*
 * Declares Retrofit calls whose target URL is passed in per call through @Url. The three POST
 * calls send form-encoded fields, and every call hands back the raw response body unparsed.
 */
package vian.allformat.videoplayer.Models;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postCategoryVideoApi(@Url String url, @Field("string") String type);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFullScreenVideoApi(@Url String url, @Field("category_name") String category_name ,@Field("string") String types);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postLanguageVideoApi(@Url String url, @Field("string") String type);


    /**
     * Unlike the POST calls, this one sends no form fields, only the given URL.
     */
    @GET
    Call<ResponseBody> getApi(@Url String url);

}
