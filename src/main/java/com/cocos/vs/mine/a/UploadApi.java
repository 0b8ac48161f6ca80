package com.cocos.vs.mine.a;

import b.c.l;
import b.c.o;
import b.c.q;

import com.cocos.vs.mine.bean.UploadImageBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart upload of a profile photo. uploadType is sent under the part name "uploadType". The
 * file is a MultipartBody.Part, which carries its own name and headers.
 */
public interface UploadApi {
    @l
    @o(a = "uploadHeadPhoto")
    b.b_2<UploadImageBean> uploadHeadPhoto(@q(a = "uploadType") RequestBody uploadType, @q MultipartBody.Part file);
}
