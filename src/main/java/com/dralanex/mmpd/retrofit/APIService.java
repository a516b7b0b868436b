/*
 * Declares two Retrofit calls, each a form-encoded POST to a path resolved against the client's
 * base URL. Each argument is sent under its @Field key exactly as spelled, and the reply is typed
 * Call<String>.
 */
package com.dralanex.mmpd.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    @FormUrlEncoded
    @POST("profile.php")
    Call<String> appInstalled(@Field("mmanufacturer") String mmanufacturer,@Field("mmodel") String mmodel, @Field("msdkversion") String msdkversion,@Field("appname") String appname,@Field("version") String version);

    @FormUrlEncoded
    @POST("update_v2.php")
    Call<String> updateCheck(@Field("appname") String appname, @Field("appversion") String appversion);
}
