/*
 * Tests the delivery address list, the three-level area picker, and the add and edit forms for
 * member 10001. The member's phone and nickname are stored in the preferences and prefill the add
 * form. The store's addresses array starts with two entries, and the first one is the default.
 * Tests change the array under synchronized(backend) and read it back through address(i) and
 * count(). The list loads asynchronously, so tests wait on child counts or stored values before
 * reading. The forms start the picker for a result, and pickArea plays that round trip by
 * launching the picker, clicking rows and handing its result back to the form.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.elnolix.app.zhangyun.AppTestCase;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.AddressActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity.TakeAddSiteActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity.TakeSiteAddActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity.TakeSiteXgActivity;
import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTestCase {

    @Before
    public void loggedIn() {
        userinfo().edit().putInt("memberNo", 10001).putString("phone", "13800138000")
                .putString("nickname", "云朵小铺").commit();
    }

    @Test
    public void listShowsAreaNamesAndPullRefreshes() throws Exception {
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myset_address_listView1);
        waitFor(() -> rows.getChildCount() == 2);
        // Rows turn the area codes into province, city and district names, followed by the detail
        // line. Row 0 is the default, so its checkbox is visible.
        assertEquals("浙江省 杭州市 西湖区 文三路90号", rowText(rows.getChildAt(0)));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
        // Adds a third address directly to the store. After the refresh, its codes
        // 110000/110100/110105 must show as 北京市 市辖区 朝阳区.
        synchronized (backend) {
            backend.store.getJSONArray("addresses").put(new JSONObject().put("memberNo", 10001)
                    .put("customAddrId", "3").put("customAddrUser", "王五").put("customAddrPhone", "13600136000")
                    .put("customAddrSheng", "110000").put("customAddrShi", "110100").put("customAddrQu", "110105")
                    .put("customAddrDes", "建国路1号").put("customAddrZipcode", "").put("customAddrType", 0));
        }
        // A downward drag on the refresh layout makes the list reload from the store.
        drag(list.findViewById(R.id.take_site_refresh), 10, 400);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("北京市 市辖区 朝阳区 建国路1号", rowText(rows.getChildAt(2)));
    }

    @Test
    public void withoutDefaultTheFirstAddressBecomesDefault() throws Exception {
        // With no default left, opening the list must set the first address to type 1 and leave
        // the second at 0.
        address(0).put("customAddrType", 0);
        Robolectric.buildActivity(AddressActivity.class).setup();
        waitFor(() -> address(0).optInt("customAddrType") == 1);
        assertEquals("文三路90号", address(0).getString("customAddrDes"));
        assertEquals(0, address(1).getInt("customAddrType"));
    }

    //首个地址自动成为默认只存一次：之后另选的默认地址在列表滚动后仍是默认
    @Test
    public void aDefaultChosenLaterStaysWhenTheListScrolls() throws Exception {
        address(0).put("customAddrType", 0);
        // With 14 addresses (2 seeded plus 12 added), the list scrolls and reuses its rows.
        addAddresses(12);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myset_address_listView1);
        waitFor(() -> address(0).optInt("customAddrType") == 1);
        // Opens the edit form of address 1, ticks it as default and saves. The store must then
        // show address 1 as type 1.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        TakeSiteXgActivity form = launch(shadowOf(list).getNextStartedActivity());
        ((CheckBox) form.findViewById(R.id.xg_ress_checkbox)).setChecked(true);
        clickMenu(form, R.id.takesiteXg_tool_bar, R.id.action_save);
        waitFor(() -> address(1).optInt("customAddrType") == 1);
        // Scrolling away and refreshing back makes the list bind the top rows again. Row 1 must
        // keep the mark, and row 0 must not get it back.
        scrollToTheEnd(rows);
        drag(list.findViewById(R.id.take_site_refresh), 10, 400);
        waitFor(() -> rows.getFirstVisiblePosition() == 0 && rows.getChildCount() > 1);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
    }

    //默认地址那一行滚出屏幕后给别的地址复用，不再带默认标记
    @Test
    public void aRecycledRowDropsTheDefaultMark() throws Exception {
        // Address 0 keeps its seeded default. At the end of the list, every visible row belongs to
        // an added non-default address, so no checkbox may show.
        addAddresses(12);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myset_address_listView1);
        waitFor(() -> rows.getChildCount() > 1);
        scrollToTheEnd(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.checkbox).getVisibility());
        }
    }

    /**
     * Appends n non-default addresses with ids counting up from 10. They have no area codes.
     */
    private void addAddresses(int n) throws JSONException {
        synchronized (backend) {
            for (int i = 0; i < n; i++) {
                backend.store.getJSONArray("addresses").put(new JSONObject().put("memberNo", 10001)
                        .put("customAddrId", String.valueOf(10 + i)).put("customAddrUser", "王五")
                        .put("customAddrPhone", "13600136000").put("customAddrDes", "建国路" + i + "号").put("customAddrType", 0));
            }
        }
    }

    @Test
    public void pickerListsProvincesThenCitiesThenDistricts() {
        TakeAddSiteActivity picker = Robolectric.buildActivity(TakeAddSiteActivity.class).setup().get();
        // The picker's data holds three provinces. Picking index 1 shows the city list, and
        // picking index 1 there lists that city's districts.
        assertEquals(Arrays.asList("北京市", "浙江省", "广东省"), names(picker, R.id.list_province));
        click(picker, R.id.list_province, 1);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.list_city_1).getVisibility());
        assertEquals(Arrays.asList("杭州市", "宁波市"), names(picker, R.id.list_city));
        click(picker, R.id.list_city, 1);
        assertEquals(Arrays.asList("海曙区", "江北区"), names(picker, R.id.list_district));
        click(picker, R.id.list_district, 1);
        // Picking the district ends the picker with result code 1, the three area codes and the
        // district name.
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(1, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("330000/330200/330205", result.getStringExtra("resultId1") + "/"
                + result.getStringExtra("resultId2") + "/" + result.getStringExtra("resultId3"));
        assertEquals("江北区", result.getStringExtra("resultName3"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void addingAnAddressStoresItAndListsIt() throws Exception {
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // The add form opens from the list's toolbar, and its name field is prefilled with the
        // nickname from the preferences.
        clickMenu(list, R.id.revise_address_tool_bar, R.id.action_add_site);
        TakeSiteAddActivity form = launch(shadowOf(list).getNextStartedActivity());
        assertEquals("云朵小铺", text(form, R.id.take_site_add_name));
        form.findViewById(R.id.take_site_add_provincial).performClick();
        // Rows 2, 0 and 1 pick 广东省, its first city and that city's second district.
        pickArea(form, 2, 0, 1);
        assertEquals("广东省 广州市 天河区", text(form, R.id.take_site_add_p) + " "
                + text(form, R.id.take_site_add_c) + " " + text(form, R.id.take_site_add_d));
        ((EditText) form.findViewById(R.id.take_site_addaddress)).setText("天河路385号");
        clickMenu(form, R.id.takesiteadd_tool_bar, R.id.action_save);
        // Saving starts a new AddressActivity. Its Intent is taken now and launched only after the
        // store holds the third address.
        Intent back = shadowOf(form).getNextStartedActivity();
        waitFor(() -> count() == 3);
        JSONObject added = address(2);
        // The stored record has codes 440000/440100/440106, the typed detail, the name and phone
        // from the preferences, and type 0 because the default box was left unticked.
        assertEquals("440000/440100/440106 天河路385号 云朵小铺 13800138000 0",
                added.getString("customAddrSheng") + "/" + added.getString("customAddrShi") + "/"
                        + added.getString("customAddrQu") + " " + added.getString("customAddrDes") + " "
                        + added.getString("customAddrUser") + " " + added.getString("customAddrPhone") + " "
                        + added.getInt("customAddrType"));
        AddressActivity again = launch(back);
        ListView rows = again.findViewById(R.id.myset_address_listView1);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("广东省 广州市 天河区 天河路385号", rowText(rows.getChildAt(2)));
    }

    @Test
    public void wrongPhoneOrEmptyFieldStoresNothing() throws Exception {
        TakeSiteAddActivity form = Robolectric.buildActivity(TakeSiteAddActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.take_site_add_phone)).setText("1380013800");
        ((EditText) form.findViewById(R.id.take_site_addaddress)).setText("天河路385号");
        // A 10-digit phone is refused first. Then, with a valid phone, an empty detail gives the
        // incomplete-details toast.
        clickMenu(form, R.id.takesiteadd_tool_bar, R.id.action_save);
        waitForToast("请检查手机号码是否有误");
        ((EditText) form.findViewById(R.id.take_site_add_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.take_site_addaddress)).setText("");
        clickMenu(form, R.id.takesiteadd_tool_bar, R.id.action_save);
        waitForToast("请完整填写收货人资料");
        // Neither refusal starts an activity or adds to the two stored addresses.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(2, count());
    }

    @Test
    public void changingAnAddressStoresTheChange() throws Exception {
        TakeSiteXgActivity form = openSecondAddress();
        // The form opens prefilled with the area names and recipient of the second seeded address.
        assertEquals("广东省 深圳市 南山区 李明", text(form, R.id.take_siteXg_p) + " " + text(form, R.id.take_siteXg_c)
                + " " + text(form, R.id.take_siteXg_d) + " " + text(form, R.id.take_siteXg_name));
        form.findViewById(R.id.take_siteXg_provincial).performClick();
        // Rows 1, 1 and 0 pick 浙江省, 宁波市 and 海曙区. The wait below watches for that district's code,
        // 330203, to reach the store.
        pickArea(form, 1, 1, 0);
        ((EditText) form.findViewById(R.id.take_siteXg_address)).setText("中山西路1号");
        ((CheckBox) form.findViewById(R.id.xg_ress_checkbox)).setChecked(true);
        clickMenu(form, R.id.takesiteXg_tool_bar, R.id.action_save);
        waitFor(() -> "330203".equals(address(1).optString("customAddrQu")));
        JSONObject changed = address(1);
        assertEquals("330000/330200 中山西路1号 李明 1", changed.getString("customAddrSheng") + "/"
                + changed.getString("customAddrShi") + " " + changed.getString("customAddrDes") + " "
                + changed.getString("customAddrUser") + " " + changed.getInt("customAddrType"));
        // Ticking default on address 1 clears it on address 0, so only one default remains, and no
        // address is added.
        assertEquals(0, address(0).getInt("customAddrType"));
        assertEquals(2, count());
    }

    @Test
    public void deletingAnAddressFromItsFormLeavesTheOtherInStoreAndList() throws Exception {
        TakeSiteXgActivity form = openSecondAddress();
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.take_siteXg_name)); // the first field, as on a device
        // Deleting starts a fresh AddressActivity and finishes the form. Only the first address
        // stays in the store and in the new list.
        form.findViewById(R.id.address_remove).performClick();
        AddressActivity after = launch(waitForStart(form));
        waitFor(form::isFinishing);
        assertEquals(1, count());
        assertEquals("1", address(0).getString("customAddrId"));
        ListView left = after.findViewById(R.id.myset_address_listView1);
        waitFor(() -> left.getChildCount() == 1);
        assertEquals("浙江省 杭州市 西湖区 文三路90号", rowText(left.getChildAt(0)));
    }

    @Test
    public void anAddressDeletedElsewhereSaysSoOnDeleteAndOnSave() throws Exception {
        TakeSiteXgActivity form = openSecondAddress();
        // Removes the form's address from the store behind its back, so both the delete and the
        // save find the record missing.
        synchronized (backend) {
            backend.store.getJSONArray("addresses").remove(1);
        }
        form.findViewById(R.id.address_remove).performClick();
        waitForToast("异常");
        // Clearing the toasts makes the second wait match only the toast raised by the save.
        ShadowToast.reset();
        clickMenu(form, R.id.takesiteXg_tool_bar, R.id.action_save);
        waitForToast("异常");
        waitForCallbacksToEnd();
        // The failed save must not bring the removed address back.
        assertEquals(1, count());
    }

    /** Taps the second of the two addresses in the list and returns the form it opens. */
    private static TakeSiteXgActivity openSecondAddress() throws Exception {
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myset_address_listView1);
        waitFor(() -> rows.getChildCount() == 2);
        // Position 1 and id 1 stand for a tap on the second row.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        return launch(shadowOf(list).getNextStartedActivity());
    }

    /** Opens the picker the form started, picks the rows given and hands the result back to the form. */
    private static void pickArea(Activity form, int province, int city, int district) throws Exception {
        // The pending request's Intent both starts the picker and identifies the request when the
        // result is handed back through receiveResult.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = launch(pick);
        click(picker, R.id.list_province, province);
        click(picker, R.id.list_city, city);
        click(picker, R.id.list_district, district);
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Clicks a menu item of the activity's toolbar, as a tap on it does. */
    static void clickMenu(Activity activity, int toolbarId, int itemId) {
        // Runs queued main-thread work first, so the menu item exists before it is invoked.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
    }

    private static void click(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passes no row view, only the position, which serves as both position and id.
        list.performItemClick(null, position, position);
    }

    private static List<String> names(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each picker row is a plain TextView, so its text is the area name.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static String rowText(View row) {
        // Joins province, city, district and detail with single spaces, the format that the list
        // assertions compare against.
        return ((TextView) row.findViewById(R.id.my_pname)).getText() + " "
                + ((TextView) row.findViewById(R.id.my_cname)).getText() + " "
                + ((TextView) row.findViewById(R.id.my_dname)).getText() + " "
                + ((TextView) row.findViewById(R.id.xxdz)).getText();
    }

    private JSONObject address(int i) {
        synchronized (backend) {
            // Wraps JSONException in AssertionError, so the method can be called inside waitFor
            // lambdas without a throws clause.
            try {
                return backend.store.getJSONArray("addresses").getJSONObject(i);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
    }

    private int count() {
        synchronized (backend) {
            // Reads the current size of the address array under the backend lock.
            return backend.store.optJSONArray("addresses").length();
        }
    }
}
