package com.bridador.tab.ui.frequentcontacts;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridador.tab.R;
import com.bridador.tab.TableProvider;
import com.bridador.tab.WatchApp;
import com.jieli.jl_fatfs.model.CallInfo;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.szos.watch.host.StandInWatch;
import com.szos.watch.host.server.WatchLinkEndpoints;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts on the watch, deleting some, adding phone contacts to them within the limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {StandInWatch.Device.class, StandInWatch.Adapter.class})
public class ContactsTest {
    @Rule
    public final WatchApp app = new WatchApp();

    /** The phone's contacts: Carol and Dave. */
    public static class PhoneContacts extends TableProvider {
        @Override
        protected Cursor rows() {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
            c.addRow(new Object[]{"Carol", "333", "Carol", "3"});
            c.addRow(new Object[]{"Dave", "444", "Dave", "4"});
            return c;
        }
    }

    @Before
    public void setUp() throws Exception {
        Field last = FrequentContactsActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    private void watchHolds(int count) {
        List<CallInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CallInfo c = new CallInfo();
            c.setName("Name" + i);
            c.setPhone("10" + i);
            list.add(c);
        }
        app.state.putFlashFile("CALL.TXT", FatUtil.getCallInfoData(list));
    }

    private List<String> onWatch() {
        List<String> names = new ArrayList<>();
        for (CallInfo c : FatUtil.parseCallInfoList(app.state.getFlashFile("CALL.TXT"))) names.add(c.getName() + ":" + c.getPhone());
        return names;
    }

    private FrequentContactsActivity openList(int count) {
        FrequentContactsActivity screen = Robolectric.setupActivity(FrequentContactsActivity.class);
        RecyclerView list = screen.findViewById(R.id.contacts_recyclerview);
        StandInWatch.await(() -> list.getAdapter().getItemCount() == count);
        return screen;
    }

    /** Opens the phone's contacts from the list screen, ticks Carol and confirms. */
    private SelectContactsActivity addCarol(FrequentContactsActivity screen) {
        screen.findViewById(R.id.contacts_add_btn).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        SelectContactsActivity select = Robolectric.buildActivity(SelectContactsActivity.class, started).setup().get();
        WatchApp.settle(300);
        ListView contacts = select.findViewById(R.id.lv_contact);
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 1080, 2000);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        StandInWatch.await(() -> select.contactsNumber != 10);
        select.findViewById(R.id.conta_btn_ok).performClick();
        return select;
    }

    @Test
    public void deletesTheTickedContactsFromTheWatch() {
        watchHolds(3);
        FrequentContactsActivity screen = openList(3);
        RecyclerView list = screen.findViewById(R.id.contacts_recyclerview);
        WatchApp.item(list, 1).findViewById(R.id.delete_contacts_cbx).performClick();
        screen.findViewById(R.id.contacts_delete_btn).performClick();
        StandInWatch.await(() -> onWatch().size() == 2);
        assertEquals("[Name0:100, Name2:102]", onWatch().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTickedContactStaysTickedWhenItsRowIsReused() {
        watchHolds(3);
        FrequentContactsActivity screen = openList(3);
        RecyclerView list = screen.findViewById(R.id.contacts_recyclerview);
        WatchApp.item(list, 1).findViewById(R.id.delete_contacts_cbx).performClick();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        CheckBox tick = row.itemView.findViewById(R.id.delete_contacts_cbx);
        list.getAdapter().bindViewHolder(row, 2);
        assertFalse(tick.isChecked());
        list.getAdapter().bindViewHolder(row, 1);
        assertTrue(tick.isChecked());
        screen.findViewById(R.id.contacts_delete_btn).performClick();
        StandInWatch.await(() -> onWatch().size() == 2);
        assertEquals("[Name0:100, Name2:102]", onWatch().toString());
    }

    @Test
    public void addedContactsJoinTheOnesTheWatchHolds() {
        watchHolds(2);
        addCarol(openList(2));
        StandInWatch.await(() -> onWatch().size() == 3);
        assertEquals("[Name0:100, Name1:101, Carol:333]", onWatch().toString());
    }

    @Test
    public void theWatchHoldsNoMoreContactsThanItsTypeAllows() {
        app.server.area(WatchLinkEndpoints.class).devices.get("Z9").addProperty("contactsNumber", "5");
        watchHolds(5);
        addCarol(openList(5));
        StandInWatch.await(() -> app.app.getString(R.string.contacts_upperlimit_tips, "5").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, onWatch().size());
    }

    @Test
    public void addingAgainAfterAFailedAddSendsNoDuplicates() {
        watchHolds(2);
        FrequentContactsActivity screen = openList(2);
        long size = app.state.flashSize;
        app.state.flashSize = 0;
        SelectContactsActivity select = addCarol(screen);
        StandInWatch.await(() -> app.app.getString(R.string.contats_add_fial).equals(ShadowToast.getTextOfLatestToast()));
        app.state.flashSize = size;
        ListView contacts = select.findViewById(R.id.lv_contact);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        select.findViewById(R.id.conta_btn_ok).performClick();
        StandInWatch.await(() -> onWatch().size() > 2);
        assertEquals("[Name0:100, Name1:101, Carol:333]", onWatch().toString());
    }
}
