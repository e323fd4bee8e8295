package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qire.cowCompose.shareinstall.util.CommonUtil;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartMarksFirstTimeAndAStartAfterItDoesNot() {
        assertTrue(GApplication.firstTime);
        assertFalse(CommonUtil.getSysBoolMap("KEY_FIRST_TIME_0", true));
        assertEquals("", CommonUtil.getSysMap("UpId"));
        assertEquals(AppActivity.app, activity);

        GApplication.application.onCreate();
        assertFalse(GApplication.firstTime);
    }
}
