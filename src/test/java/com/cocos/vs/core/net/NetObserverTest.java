/*
 * Sends requests to the local test server through CoreNetWork and ServiceFactory and runs them
 * through DataTransformer. It then checks which NetObserver callback receives the outcome. Each
 * callback writes a fixed word into outcome, so the text shows which path ran and with what code
 * and message. The request runs on the io scheduler and is observed on the main thread, so each
 * test polls with Idle.until until something has been written.
 */
package com.cocos.vs.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.NullBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.observer.NetObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class NetObserverTest {

    /** A path where the stand-in server drops the connection. */
    interface DropApi {
        @POST("test/drop")
        Observable<CommonBean> drop(@Body RequestBean requestBean);
    }

    /**
     * Whichever callback fires fills this in, so while it is empty no outcome has arrived yet.
     */
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void businessErrorReachesOnBusinessError() {
        RequestBean requestBean = new RequestBean();
        // The server answers an unknown service with business code 404 and echoes the full name,
        // which shows the prefix as jk.
        requestBean.setService(CoreNetWork.JK_SERVICE_NAME + "api.nosuchservice");
        requestBean.setDataContent(new NullBean());

        subscribe(CoreNetWork.getCoreApi().upgrade(requestBean));

        assertTrue(Idle.until(() -> outcome.length() > 0));
        assertEquals("business 404 unknown service: jk.api.nosuchservice", outcome.toString());
    }

    @Test
    public void droppedConnectionReachesOnConnectError() {
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.UPGRADE);

        subscribe(ServiceFactory.create(DropApi.class).drop(requestBean));

        assertTrue(Idle.until(() -> outcome.length() > 0));
        assertEquals("connect", outcome.toString());
    }

    private void subscribe(Observable<CommonBean> call) {
        // DataTransformer with ReturnCommonBean turns a good reply into onNext and a failing reply
        // into onBusinessError with its code and message, while a dropped connection reaches
        // onConnectError instead.
        call.compose(new DataTransformer(ReturnCommonBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver() {
                    @Override
                    public void onNext(Object t) {
                        // Neither test expects onNext, so next in the outcome would fail both
                        // assertions.
                        outcome.append("next");
                    }

                    @Override
                    protected void onBusinessError(int code, String msg) {
                        outcome.append("business ").append(code).append(' ').append(msg);
                    }

                    @Override
                    protected void onConnectError() {
                        outcome.append("connect");
                    }
                });
    }
}
