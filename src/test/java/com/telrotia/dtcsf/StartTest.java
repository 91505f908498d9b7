package com.telrotia.dtcsf;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import support.AppTest;

public class StartTest extends AppTest {
    @Test
    public void startRequestsReachTheServer() {
        startApp();
        assertTrue(requests.toString(), await(() -> requested("POST /api/get_gromore_config")
                && requested("POST /mobile/login/anyLogin") && requested("GET /api/get_ad_time_config")));
        AppActivity.getDeviceInfo();
    }

    @Test
    public void secondTestStartsAgain() {
        startApp();
        assertTrue(requests.toString(), await(() -> requested("POST /api/get_gromore_config")));
        AppActivity.isEmulate("cb");
        assertTrue(js.toString(), await(() -> js.contains("cb(0)")));
    }
}
