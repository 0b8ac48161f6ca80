/*
 * Drives the game hall screens against the local test server. GameHallActivity is opened the way
 * VsConfig starts it, views are found by their visible text, and taps go to the enclosing
 * CPListItem tile. The server's answer for a service can be changed through the test rule path, so
 * a test can drop the game list or make the home call fail. tearDown clears those rules and resets
 * the stored login and the user cache. Loading is asynchronous, so assertions wait with
 * Idle.until, and timed work such as refreshing online counts is moved forward by idling the main
 * looper.
 */
package com.cocos.vs.game.module.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.data.online.OnlineNumManager;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.widget.CPItem;
import com.cocos.vs.game.module.game.widget.CPListItem;
import com.cocos.vs.game.module.gamelist.GameListActivity;
import com.cocos.vs.game.net.GameNetWork;
import com.cocos.vs.runtime.GameActivity;
import com.cocos.vs.sdk.VsConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;
import testsupport.Idle;

@RunWith(RobolectricTestRunner.class)
public class GameHallActivityTest {

    /**
     * The toast expected when the home call returns a business error.
     */
    private static final String BUSY = "服务繁忙，请稍后再试";
    private String base;
    /**
     * A plain activity used as the starting point for VsConfig calls; the intents it starts are
     * read back from its shadow.
     */
    private Activity launcher;

    @Before
    public void setUp() {
        base = StubServer.ensureStarted();
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Each test may set a rule, so both rules are reset with an empty answer.
        rule(GameNetWork.GET_GAMEINFOS, "");
        rule(GameNetWork.GET_HOME, "");
        // An empty LoginBean and a fresh user cache undo the login that the user info test stores.
        CorePreferencesManager.setUserLoginInfo(new LoginBean());
        UserInfoCache.getInstance().initCache();
    }

    @Test
    public void hallShowsModulesAndMoreOpensTheFullList() {
        GameHallActivity hall = openHall();
        // Once one game name shows, the home data has arrived, so the other names are checked at
        // once.
        assertTrue(Idle.until(() -> find(hall, "星际消除") != null));
        assertNotNull(find(hall, "热门推荐"));
        assertNotNull(find(hall, "休闲益智"));
        assertNotNull(find(hall, "球球大战"));
        // 热门推荐 has 4 games and shows 3: its fourth game waits behind "more".
        assertNull(find(hall, "象棋大师"));
        // Module 0 has a fourth game that is not shown, so only its more link is visible; module 1
        // shows all its games and hides its link.
        ViewGroup modules = hall.findViewById(R.id.ll_modules);
        assertEquals(View.GONE, modules.getChildAt(1).findViewById(R.id.tv_more).getVisibility());
        View more = modules.getChildAt(0).findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        // The more link starts GameListActivity, and the same intent is used to build the list
        // screen as it would be launched.
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), intent.getComponent().getClassName());
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> find(list, "象棋大师") != null));
        click(find(list, "象棋大师"));
        // The fourth game is found in the full list and opens with game id 104.
        assertEquals(104, shadowOf(list).getNextStartedActivity().getIntExtra("game_id", 0));
    }

    @Test
    public void laterRefreshChangesOnlineCount() {
        GameHallActivity hall = openHall();
        TextView notice = hall.findViewById(R.id.tv_notice);
        // Waits for both the tile and the notice text before the count is read.
        assertTrue(Idle.until(() -> find(hall, "星际消除") != null && notice.length() > 0));
        // The count is the tv_content inside the same tile as the game name.
        TextView count = ((View) find(hall, "星际消除").getParent()).findViewById(R.id.tv_content);
        String before = count.getText().toString();
        assertTrue(before.matches("\\d+"));

        // Ten seconds of main-looper time lets the timed online refresh run; its result comes over
        // the network, so the change is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Idle.until(() -> !before.equals(count.getText().toString())));
    }

    @Test
    public void closingTheHallUnregistersItsTilesFromOnlineCounts() throws Exception {
        // The listener list is private, so reflection reads it to count registrations before and
        // after the hall's lifetime.
        Field field = OnlineNumManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(OnlineNumManager.getInstance());
        int before = listeners.size();
        ActivityController<GameHallActivity> controller = hallController();
        assertTrue(Idle.until(() -> find(controller.get(), "星际消除") != null));
        assertTrue(listeners.size() > before);
        // Destroy must remove every listener the hall's tiles added, which brings the count back
        // to where it started.
        controller.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void reboundPageShowsItsNewGroup() {
        Gson gson = new Gson();
        GameIdBean one = gson.fromJson("{\"gameId\":101}", GameIdBean.class);
        // CPItem is tested on its own, hosted in the plain launcher activity.
        CPItem page = new CPItem(launcher);
        launcher.setContentView(page);
        // Three copies of one game fill three grid cells; binding again with one must shrink the
        // grid rather than keep the old cells.
        page.setData(Arrays.asList(one, one, one), null, "m", "1", "1");
        // Idling lets the RecyclerView lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page.findViewById(R.id.rv_cp);
        assertEquals(3, grid.getChildCount());
        page.setData(Arrays.asList(one), null, "m", "1", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void droppedGameListUsesTheCachedListElseShowsTheErrorView() throws Exception {
        // With the game list dropped and nothing cached, the hall shows its error view and the
        // network error toast.
        rule(GameNetWork.GET_GAMEINFOS, "drop");
        GameHallActivity bare = openHall();
        assertTrue(Idle.until(() -> bare.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE));
        assertEquals(bare.getString(R.string.vs_network_error4), ShadowToast.getTextOfLatestToast());

        // Once a list is stored and loaded into GameInfoCache, the next hall falls back to it: the
        // cached name and a module title show, and the error view stays hidden.
        CorePreferencesManager.setGameList(new Gson().fromJson(
                "{\"gameList\":[{\"gameId\":101,\"gameName\":\"缓存的星际消除\"}]}", GameListBean.class));
        GameInfoCache.getInstance().initCache();
        GameHallActivity hall = openHall();
        assertTrue(Idle.until(() -> find(hall, "缓存的星际消除") != null));
        assertNotNull(find(hall, "热门推荐"));
        assertEquals(View.GONE, hall.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void businessErrorFromHomeInfoShowsTheErrorView() throws Exception {
        rule(GameNetWork.GET_HOME, "error");
        GameHallActivity hall = openHall();
        assertTrue(Idle.until(() -> hall.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE));
        // A business error from the home call hides the content scroll view and shows the error
        // view in its place.
        assertEquals(View.GONE, hall.findViewById(R.id.sv_content).getVisibility());
        assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickingAGameStartsItsRuntimeScreen() {
        GameHallActivity hall = openHall();
        assertTrue(Idle.until(() -> find(hall, "极速赛车") != null));
        click(find(hall, "极速赛车"));
        // The game's intent carries its id, name, version, orientation 0 and a package URL built
        // from the server base and the game id.
        Intent intent = shadowOf(hall).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getIntExtra("game_id", 0));
        assertEquals("极速赛车", intent.getStringExtra("game_name"));
        assertEquals("2.1.0", intent.getStringExtra("game_version"));
        assertEquals(0, intent.getIntExtra("orientation", 1));
        assertEquals(base + "/hall/package/102.cpk", intent.getStringExtra("package_url"));
    }

    @Test
    public void getGameListOpensAKnownGameElseTheHall() {
        // Game 105 is known, so getGameList starts its GameActivity once the lookup returns.
        VsConfig.getInstance().getGameList(launcher, "105", "id");
        assertTrue(Idle.until(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("水果忍者", game.getStringExtra("game_name"));

        // The server does not know id 999, so the hall is opened instead.
        VsConfig.getInstance().getGameList(launcher, "999", "id");
        assertTrue(Idle.until(() -> shadowOf(launcher).peekNextStartedActivity() != null));
        assertEquals(GameHallActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateUserInfoStoresLocallyAndSendsToTheServer() throws Exception {
        // The stored login supplies the user id and token that the update request is expected to
        // carry.
        CorePreferencesManager.setUserLoginInfo(new Gson().fromJson(
                "{\"userId\":\"u42\",\"authToken\":\"t42\"}", LoginBean.class));
        GameHallActivity hall = openHall();
        // The cache is checked right after this call without any waiting, so updateUserInfo writes
        // it before the request completes.
        new GamePresenter(hall, hall).updateUserInfo("小明", "http://img.example/p.png");

        String cached = new Gson().toJson(UserInfoCache.getInstance().getUserInfo());
        assertTrue(cached, cached.contains("\"nickName\":\"小明\"") && cached.contains("p.png"));
        // This test path returns what the server has recorded for u42, so polling it shows when
        // the update has arrived.
        assertTrue(Idle.until(() -> get("/hall/test/user?userId=u42").contains("小明")));
        String sent = get("/hall/test/user?userId=u42");
        assertTrue(sent, sent.contains("\"authToken\":\"t42\"") && sent.contains("http://img.example/p.png"));
    }

    private GameHallActivity openHall() {
        return hallController().get();
    }

    private ActivityController<GameHallActivity> hallController() {
        // Every hall is opened through startMainActivity, so it gets the same intent it would get
        // in use.
        VsConfig.getInstance().startMainActivity(launcher);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(GameHallActivity.class, intent).setup();
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given text, or
     * null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the game tile holding this view. */
    private static void click(View view) {
        // Walks up through the parents to the tile, because the tile handles the click, not the
        // text inside it.
        while (!(view instanceof CPListItem)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Sets how the server answers a service: drop, error, or an empty answer.
     */
    private void rule(String service, String answer) throws Exception {
        get("/hall/test/rule?service=" + service + "&answer=" + answer);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            // The \A delimiter makes next return the whole body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
