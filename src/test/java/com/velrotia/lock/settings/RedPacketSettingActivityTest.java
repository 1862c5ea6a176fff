/*
 * Exercises the red packet screens: which RedPacketSettingActivity rows show depending on whether
 * the service is on, the auto-grab box and its two modes, the random delay that stays locked until
 * a timeline share, the sound list in RedPacketSoundSettingsActivity, and the total in
 * RedPacketStatisticsActivity. Settings are read back through LockPreferences. Played sounds are
 * checked on the SoundPool inside SoundPlayer, reached through its soundPool field and
 * Robolectric's shadow of it. A second SettingsTestSupport.reset() before reopening shows each
 * saved choice survives into a fresh screen.
 */
package com.velrotia.lock.settings;

import static com.velrotia.lock.settings.SettingsTestSupport.enableRedPacketService;
import static com.velrotia.lock.settings.SettingsTestSupport.field;
import static com.velrotia.lock.settings.SettingsTestSupport.idle;
import static com.velrotia.lock.settings.SettingsTestSupport.installWeChat;
import static com.velrotia.lock.settings.SettingsTestSupport.lastWeChatRequest;
import static com.velrotia.lock.settings.SettingsTestSupport.tapOpens;
import static com.velrotia.lock.settings.SettingsTestSupport.tapStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingCheckbox;
import com.velrotia.lock.settings.ui.SettingCheckboxSpecial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import unnamed.LockPreferences;
import unnamed.SoundPlayer;

/** The red packet screens: the service, auto-grab, random delay, sound and statistics. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSettingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SettingsTestSupport.reset();
    }

    private RedPacketSettingActivity open() {
        return Robolectric.buildActivity(RedPacketSettingActivity.class,
                new Intent(app, RedPacketSettingActivity.class)).setup().get();
    }

    private static int visibility(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void serviceOffShowsOnlyTheRowThatOpensAccessibilitySettings() {
        // With the service off, only the enable row shows, and tapping it opens the system
        // accessibility settings.
        RedPacketSettingActivity settings = open();
        assertEquals(View.VISIBLE, visibility(settings, R.id.redpacket_enable_service));
        assertEquals(View.GONE, visibility(settings, R.id.redpacket_auto_gethb));
        assertEquals(View.GONE, visibility(settings, R.id.redpacket_auto_gethb_only_lock));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                tapStarts(settings, R.id.redpacket_enable_service).getAction());
    }

    @Test
    public void autoGrabAndItsTwoExclusiveModes() throws Exception {
        // With the service on, the enable row hides, and auto-grab starts checked with both mode
        // rows showing.
        enableRedPacketService(app);
        RedPacketSettingActivity settings = open();
        LockPreferences prefs = LockPreferences.getInstance(app);
        SettingCheckbox autoGet = settings.findViewById(R.id.redpacket_auto_gethb);
        assertEquals(View.GONE, visibility(settings, R.id.redpacket_enable_service));
        assertTrue(autoGet.isChecked());
        assertEquals(View.VISIBLE, visibility(settings, R.id.redpacket_auto_gethb_only_lock));
        assertEquals(View.VISIBLE, visibility(settings, R.id.redpacket_auto_gethb_all));

        // The two modes exclude each other: choosing one clears the other.
        settings.findViewById(R.id.redpacket_auto_gethb_all).performClick();
        assertTrue(prefs.isAutoGetRedPacketAllTheTime());
        assertFalse(prefs.isAutoGetRedPacketOnlyLock());
        settings.findViewById(R.id.redpacket_auto_gethb_only_lock).performClick();
        assertTrue(prefs.isAutoGetRedPacketOnlyLock());
        assertFalse(prefs.isAutoGetRedPacketAllTheTime());

        // Unchecking auto-grab turns it off and hides both mode rows.
        autoGet.performClick();
        assertFalse(prefs.isAutoGetRedPacket());
        assertEquals(View.GONE, visibility(settings, R.id.redpacket_auto_gethb_only_lock));
        assertEquals(View.GONE, visibility(settings, R.id.redpacket_auto_gethb_all));

        SettingsTestSupport.reset();
        settings = open();
        assertFalse(((SettingCheckbox) settings.findViewById(R.id.redpacket_auto_gethb)).isChecked());
        assertEquals(View.GONE, visibility(settings, R.id.redpacket_auto_gethb_all));
    }

    @Test
    public void randomDelayIsLockedUntilSharedToTheTimeline() throws Exception {
        enableRedPacketService(app);
        RedPacketSettingActivity settings = open();
        SettingCheckboxSpecial random = settings.findViewById(R.id.redpacket_random_time);
        assertFalse(random.isChecked());

        // A tap while the delay is locked leaves the box unchecked and opens the share popup,
        // which getSharePopup returns.
        random.performClick();
        assertFalse(random.isChecked());
        PopupWindow share = RedPacketSettingActivity.getSharePopup(settings);
        assertTrue(share.isShowing());

        // without WeChat the share is not handed on, so the delay stays locked
        share.getContentView().findViewById(R.id.btn_right).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWeChatRequest().scene);
        random.performClick();
        assertFalse(random.isChecked());

        // With WeChat installed, the same button sets the timeline flag, and the next tap both
        // checks the box and saves the random delay.
        installWeChat(app);
        share.getContentView().findViewById(R.id.btn_right).performClick();
        assertTrue(LockPreferences.getInstance(app).isSharedToTimeline());
        random.performClick();
        assertTrue(random.isChecked());
        assertTrue(LockPreferences.getInstance(app).isAutoGetRedPacketDelayRandom());

        SettingsTestSupport.reset();
        settings = open();
        assertTrue(((SettingCheckboxSpecial) settings.findViewById(R.id.redpacket_random_time)).isChecked());
    }

    /**
     * Reads the soundPool field of the SoundPlayer singleton and returns Robolectric's shadow of
     * it, which records loads and plays.
     */
    private static ShadowSoundPool soundPool() throws Exception {
        return Shadow.extract((SoundPool) field(SoundPlayer.getInstance(
                org.robolectric.RuntimeEnvironment.getApplication()), "soundPool"));
    }

    private static void choose(ListView list, int row) {
        // Clicks the row's item_layout, then lets 100 ms pass so the work posted by the click
        // runs.
        list.getChildAt(row).findViewById(R.id.item_layout).performClick();
        idle(100);
    }

    @Test
    public void soundChoiceIsSavedPreviewedAndMarked() throws Exception {
        enableRedPacketService(app);
        Intent intent = tapOpens(open(), R.id.redpacket_notification, RedPacketSoundSettingsActivity.class);
        RedPacketSoundSettingsActivity sounds = Robolectric.buildActivity(RedPacketSoundSettingsActivity.class, intent)
                .setup().get();
        idle(100);
        ListView list = sounds.findViewById(R.id.sound_list);
        // There are six rows, and before any change row 1's selector marks the current choice.
        assertEquals(6, list.getChildCount());
        assertTrue(list.getChildAt(1).findViewById(R.id.selector).isEnabled());

        choose(list, 2);
        assertEquals(R.raw.apple_tip, LockPreferences.getInstance(app).getRedPacketSound());
        // The shadow only plays a sound once its load is reported, so the load is reported before
        // the play is checked.
        soundPool().notifyResourceLoaded(R.raw.apple_tip, true);
        assertTrue(soundPool().wasResourcePlayed(R.raw.apple_tip));
        // The selector moves from row 1 to row 2, whose name reads apple.
        assertTrue(list.getChildAt(2).findViewById(R.id.selector).isEnabled());
        assertFalse(list.getChildAt(1).findViewById(R.id.selector).isEnabled());
        assertEquals("apple", ((TextView) list.getChildAt(2).findViewById(R.id.sound_name)).getText().toString());
    }

    @Test
    public void afterChoosingMuteTheNextPacketLoadsNoSound() throws Exception {
        SoundPlayer player = SoundPlayer.getInstance(app);
        // With the default choice, playSound loads and plays hongbao_arrived.
        player.playSound();
        soundPool().notifyResourceLoaded(R.raw.hongbao_arrived, true);
        assertTrue(soundPool().wasResourcePlayed(R.raw.hongbao_arrived));

        RedPacketSoundSettingsActivity sounds = Robolectric.buildActivity(RedPacketSoundSettingsActivity.class,
                new Intent(app, RedPacketSoundSettingsActivity.class)).setup().get();
        idle(100);
        // After row 0, the mute choice in this test's name, is chosen, the next playSound adds no
        // load, so idToRes still holds only the one earlier resource.
        choose((ListView) sounds.findViewById(R.id.sound_list), 0);
        player.playSound();

        SparseIntArray loaded = (SparseIntArray) field(soundPool(), "idToRes");
        assertEquals(1, loaded.size());
    }

    @Test
    public void statisticsShowTheTotalAndShareIt() {
        installWeChat(app);
        // A total of 12.5 is shown with two decimals as 12.50, and that text goes into the
        // timeline share title.
        LockPreferences.getInstance(app).setTotalRedPacketStatistics(12.5f);
        RedPacketStatisticsActivity stats = Robolectric.buildActivity(RedPacketStatisticsActivity.class,
                new Intent(app, RedPacketStatisticsActivity.class)).setup().get();
        assertEquals("12.50", ((TextView) stats.findViewById(R.id.red_stat_number)).getText().toString());

        assertEquals("com.tencent.mm", tapStarts(stats, R.id.red_stat_share_timeline).getPackage());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWeChatRequest().scene);
        assertTrue(lastWeChatRequest().message.title.contains("12.50 yuan in red packets"));
        // The session button sends its request with the session scene.
        tapStarts(stats, R.id.red_stat_share_session);
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastWeChatRequest().scene);
    }
}
