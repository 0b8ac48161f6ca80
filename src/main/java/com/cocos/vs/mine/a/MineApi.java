package com.cocos.vs.mine.a;

import a.a.f_2;

import b.c.a_2;
import b.c.o;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

/**
 * Both calls take one RequestBean. ServiceFactory builds the instance in MineService.getApi.
 */
public interface MineApi {

    @o(a = "api/matchRecordList")
    f_2<CommonBean> getMatchRecordList(@a_2 RequestBean requestBean);

    @o(a = "api/modifyUserInfo")
    f_2<CommonBean> modifyUserInfo(@a_2 RequestBean requestBean);

}
