package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;

import org.junit.Test;

/** The app-log rule: without the server switching the Douyin app-log ("6") on, only the ad plug-in hears the login. */
public class AppLogOffTest extends OtherBase {

    @Test
    public void douyinAppLogStaysSilentUnlessTheServerSwitchesItOn() {
        passwordLogin();
        loginAgain();
        assertEquals("[onCreate, init, showLogin, login, exit, showLogin, login]", adCalls().toString());
        assertTrue(DataLinkReportService.reports.isEmpty());
    }
}
