/*
 * Inflates the real settings layouts and checks that the custom row views put their XML attributes
 * where the screens expect them. A row's title becomes its first child and its summary its second.
 * Its key attribute must equal the string resource that LockPreferences uses. A check or radio row
 * lays its texts out to the left of a trailing image. The last test builds rows from a hand-made
 * attribute set to cover a row declared with a key only.
 */
package com.velrotia.lock.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings rows as the screens' layouts declare them. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private View inflate(int layout) {
        // Inflated with no parent, so the layout's root is returned on its own and is attached to
        // nothing.
        return LayoutInflater.from(app).inflate(layout, null);
    }

    private String key(View root, int id) {
        // The cast requires every id passed here to be a SettingItem or a subclass of it; any
        // other view type makes it throw.
        return ((SettingItem) root.findViewById(id)).getKey();
    }

    @Test
    public void titleSummaryAndKeyAttributesReachTheirPlaces() {
        View notification = inflate(R.layout.layout_setting_notification);
        SettingItem select = notification.findViewById(R.id.setting_select_nl);
        // Child 0 holds the title and child 1 the summary; for a category, child 0 is its title.
        assertEquals(app.getString(R.string.setting_select_nl), ((TextView) select.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.setting_select_nl_summary), ((TextView) select.getChildAt(1)).getText().toString());
        SettingBoldItem redPacket = inflate(R.layout.layout_settings_main).findViewById(R.id.item_red_packet);
        assertEquals(app.getString(R.string.setting_item_red_packet), ((TextView) redPacket.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.setting_item_red_packet_summary), ((TextView) redPacket.getChildAt(1)).getText().toString());
        SettingCategory energy = notification.findViewById(R.id.category_save_energy);
        assertEquals(app.getString(R.string.setting_category_save_energy), ((TextView) energy.getChildAt(0)).getText().toString());
    }

    /** A row keeps its state under its key; the lock screen reads LockPreferences' key. */
    @Test
    public void rowKeysAreLockPreferencesKeys() {
        View main = inflate(R.layout.layout_settings_main);
        assertEquals(app.getString(R.string.pref_num_lock_enabled), key(main, R.id.item_password));
        View notification = inflate(R.layout.layout_setting_notification);
        assertEquals(app.getString(R.string.pref_show_notification), key(notification, R.id.setting_show_notification));
        assertEquals(app.getString(R.string.pref_lighten_screen_for_notification), key(notification, R.id.setting_lighten_screen));
        View redPacket = inflate(R.layout.layout_setting_redpacket);
        assertEquals(app.getString(R.string.pref_auto_get_red_packet), key(redPacket, R.id.redpacket_auto_gethb));
        assertEquals(app.getString(R.string.pref_auto_get_red_packet_only_lock), key(redPacket, R.id.redpacket_auto_gethb_only_lock));
        assertEquals(app.getString(R.string.pref_auto_get_red_packet_all_the_time), key(redPacket, R.id.redpacket_auto_gethb_all));
        // SettingItemSpecial shows no key: the box starts from the state saved under it
        new unnamed.LockPreferences(app).setAutoGetRedPacketDelayRandom(false);
        SettingCheckboxSpecial random = inflate(R.layout.layout_setting_redpacket).findViewById(R.id.redpacket_random_time);
        assertFalse(random.isChecked());
        View dev = inflate(R.layout.layout_setting_dev);
        assertEquals(app.getString(R.string.pref_dev_show_dailypic), key(dev, R.id.setting_dev_show_dailypic));
        assertEquals(app.getString(R.string.pref_dev_show_lockpic), key(dev, R.id.setting_dev_show_lockpic));
        assertEquals(app.getString(R.string.pref_dev_show_userpic), key(dev, R.id.setting_dev_show_userpic));
        assertEquals(app.getString(R.string.pref_dev_show_favpic), key(dev, R.id.setting_dev_show_favpic));
        assertEquals(app.getString(R.string.pref_dev_show_adpic), key(dev, R.id.setting_dev_show_adpic));
    }

    /** The title and summary end where the check or radio image begins. */
    @Test
    public void checkAndRadioImagesSitBesideTheirText() {
        View redPacket = inflate(R.layout.layout_setting_redpacket);
        int[] rows = {R.id.redpacket_auto_gethb, R.id.redpacket_random_time, R.id.redpacket_auto_gethb_all};
        for (int id : rows) {
            ViewGroup row = redPacket.findViewById(id);
            // The width is fixed at exactly 480 px and the height is left unspecified, so the row
            // takes its natural height. Layout then gives each child real left and right edges to
            // compare.
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 480, row.getMeasuredHeight());
            // The image must be the row's last child; a left edge above 0 shows it was not placed
            // at the start of the row.
            View image = row.getChildAt(row.getChildCount() - 1);
            assertTrue(image instanceof ImageView);
            assertTrue(image.getLeft() > 0);
            // Every child before the image, title and summary included, must end at or before the
            // image's left edge, so no text overlaps it.
            for (int i = 0; i < row.getChildCount() - 1; i++) {
                assertTrue(row.getChildAt(i).getRight() <= image.getLeft());
            }
        }
    }

    /** A row declared with a key and no title inflates with its image alone. */
    @Test
    public void rowsWithoutATitleInflate() {
        // The attribute set carries the key alone, so the rows have no title or summary text to
        // show.
        android.util.AttributeSet attrs = org.robolectric.Robolectric.buildAttributeSet()
                .addAttribute(R.attr.key, "untitled_row").build();
        SettingCheckbox check = new SettingCheckbox(app, attrs);
        // The rows are built directly rather than inflated, so onFinishInflate is called by hand
        // to run their child setup.
        check.onFinishInflate();
        SettingCheckboxSpecial special = new SettingCheckboxSpecial(app, attrs);
        special.onFinishInflate();
        SettingRadioButton radio = new SettingRadioButton(app, attrs);
        radio.onFinishInflate();
        for (ViewGroup row : new ViewGroup[]{check, special, radio}) {
            // Each row then holds exactly one child, its image.
            assertEquals(1, row.getChildCount());
            assertTrue(row.getChildAt(0) instanceof ImageView);
        }
    }
}
