/*
 * Declares one multipart Retrofit POST that sends an uploadType text part and a file part, and
 * returns a Call yielding UploadImageBean.
 */
package com.cocos.vs.mine.net;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import com.cocos.vs.mine.bean.UploadImageBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface UploadApi {
    @Multipart
    @POST("uploadHeadPhoto")
    Call<UploadImageBean> uploadHeadPhoto(@Part("uploadType") RequestBody uploadType, @Part MultipartBody.Part file);
}
