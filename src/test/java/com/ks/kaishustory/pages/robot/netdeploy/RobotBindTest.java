package com.ks.kaishustory.pages.robot.netdeploy;

import static com.ks.launcher.Backend.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.os.Looper;

import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotHomeBean;
import com.ks.kaishustory.bean.robot.RobotNickData;
import com.ks.kaishustory.bean.robot.RobotWelcomeData;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import storymachine.StoryMachine;

/**
 * After the Bluetooth set-up the page binds the machine to the account and reads its nickname; the
 * machine's home then lists its channels: through the app's RobotServiceImpl against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class RobotBindTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void bindsTheSetUpMachineAndKeepsItsNickname() {
        logIn("13900000021");
        RobotService service = new RobotServiceImpl();

        RobotWelcomeData welcome = await(service.getRobotWelcomeInfo());
        assertTrue(welcome.isOK());
        assertNotNull(welcome.result.img);

        // an unknown machine is refused, which the page shows as its failure
        PublicUseBean refused = await(service.bindRobot("990000", 1, 1));
        assertFalse(refused.isOK());
        assertEquals(3401, refused.errcode);
        PublicUseBean bound = await(service.bindRobot(StoryMachine.DEVICE_ID, 1, 1));
        assertTrue(bound.isOK());

        // a new machine has no nickname yet (the page goes on to the nickname editor)
        RobotNickData none = await(service.operateRobotNick(""));
        assertTrue(none.isOK());
        assertEquals("", none.result.nickName);
        await(service.operateRobotNick("小猪"));
        assertEquals("小猪", await(service.operateRobotNick("")).result.nickName);

        // the machine's home then shows its channels, in the order of its tiles
        RobotHomeBean home = await(service.getRobotHomeData());
        assertEquals(6, home.result.getList().size());
        assertEquals("自由听", home.result.getList().get(0).getChannelName());
    }

    private static <T> T await(Observable<T> request) {
        AtomicReference<Object> answer = answer(request);
        if (answer.get() instanceof Throwable) {
            throw new AssertionError((Throwable) answer.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) answer.get();
        return value;
    }

    /** The value or the error of a request, which the app's schedulers hand to the main looper. */
    private static AtomicReference<Object> answer(Observable<?> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.subscribe(answer::set, answer::set);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull("no answer", answer.get());
        return answer;
    }
}
