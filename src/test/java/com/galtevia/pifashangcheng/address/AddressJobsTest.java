/*
 * Drives the address screens end to end under Robolectric. Each test logs a user in or out, opens
 * an activity, taps views and types into fields, then checks what the rows show and what the
 * server's address command returns. A screen started by another one is reached through the intent
 * its caller launched, and its answer is fed back by hand with receiveResult. pickPlace answers
 * the map picker's request directly with given coordinates and an address. The private helpers
 * measure and lay out the window again before reading list rows, so row and text checks see the
 * list's current children.
 */
package com.galtevia.pifashangcheng.address;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.galtevia.pifashangcheng.AppTestBase;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.activity.AddAndEditAddressActivity;
import com.galtevia.pifashangcheng.activity.AddressActivity;
import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.activity.SelectMapAddressActivity;
import com.galtevia.pifashangcheng.city.City;
import com.galtevia.pifashangcheng.city.SelectCityActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address jobs: the list with default and delete, add and edit with the delivery range, the map and city pickers, the home tab's city. */
public class AddressJobsTest extends AppTestBase {
    /**
     * ADDR1 and ADDR2 are compared against row texts, saved records and the picker's answers, so
     * they must match the data exactly.
     */
    private static final String ADDR1 = "金水区金水路100号";// u1's default address in the data
    private static final String ADDR2 = "金水区花园路66号";// u1's other address

    // ---- jobs ----

    @Test
    public void addressListSetDefaultAndDelete() {
        // u1 starts with two addresses, with ADDR1 as the default, and the counts below rely on
        // that.
        loggedIn("u1");
        // Index 3 selects the tab that holds ll_myAddress, and the list screen its click launches
        // is taken up by follow.
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("currentIndex", 3));
        click(main, R.id.ll_myAddress);
        AddressActivity list = follow(main, AddressActivity.class);
        await("both addresses", () -> rows(list).size() == 2);
        // Row 0 carries the default mark and row 1 does not.
        assertEquals(Arrays.asList(true, false), defaults(list));

        // Making row 1 the default must clear the mark on row 0, so the expected marks flip to
        // [false, true].
        rows(list).get(1).findViewById(R.id.ll_setDefaultAddress).performClick();
        await("the new default", () -> defaults(list).equals(Arrays.asList(false, true)));

        // Row 0 is now ADDR1 and no longer the default, so deleting it leaves only ADDR2; the rows
        // are read again at once, without await.
        assertEquals("删除地址成功", toastOf(() -> rows(list).get(0).findViewById(R.id.bt_delete).performClick()));
        assertEquals(1, rows(list).size());
        assertTrue(rowTexts(list).contains(ADDR2));
        // The server's record is checked as well: one address is left, ADDR2, with isDefault "1"
        // from the earlier step.
        JsonArray saved = call(json("cmd", "address", "uid", "u1")).getAsJsonArray("dataList");
        assertEquals(1, saved.size());
        assertEquals(Arrays.asList(ADDR2, "1"), Arrays.asList(str(saved.get(0), "address"), str(saved.get(0), "isDefault")));
    }

    @Test
    public void addAddressThenEditIt() {
        loggedIn("u1");
        AddressActivity list = open(AddressActivity.class);
        await("the addresses", () -> rows(list).size() == 2);
        // The add button starts the form; started hands back that intent, which later keys the
        // result delivered to the list.
        click(list, R.id.bt_addAddress);
        Intent add = started(list, AddAndEditAddressActivity.class);
        AddAndEditAddressActivity form = open(add);
        assertEquals("添加地址", text(form, R.id.tv_title));
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "13912345678");
        type(form, R.id.et_detailAddress, "3号铺");
        // The tag picker opens from tv_selectAddressTag, and choosing tv_school and confirming
        // writes the chosen tag back into that same view.
        click(form, R.id.tv_selectAddressTag);
        click(form, R.id.tv_school);
        click(form, R.id.tv_confirm);
        assertEquals("学校", text(form, R.id.tv_selectAddressTag));
        // The place comes through pickPlace; the form checks it before showing it, so the label is
        // awaited rather than read at once.
        pickPlace(form, "113.664,34.753", "二七区二七路20号");// as the map picker answers
        await("the checked place", () -> "二七区二七路20号".equals(text(form, R.id.tv_selectAddress)));
        // With name, phone, detail, tag and place all filled, submit is expected to be enabled.
        assertTrue(form.findViewById(R.id.bt_handIn).isEnabled());
        assertEquals("添加地址成功", toastOf(() -> click(form, R.id.bt_handIn)));
        assertTrue(form.isFinishing());
        // The form finishes with a result, and that result is passed to the list by hand; the list
        // then reloads and shows the new address as a third row without the default mark.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        await("the new address", () -> rowTexts(list).contains("李四"));
        assertEquals(Arrays.asList(true, false, false), defaults(list));

        // Row 2 is the new address; its edit button opens the same form class, this time filled
        // from that row.
        rows(list).get(2).findViewById(R.id.bt_edit).performClick();
        Intent edit = started(list, AddAndEditAddressActivity.class);
        AddAndEditAddressActivity form2 = open(edit);
        assertEquals(Arrays.asList("编辑地址", "李四", "二七区二七路20号", "学校"), Arrays.asList(text(form2, R.id.tv_title),
                text(form2, R.id.et_name), text(form2, R.id.tv_selectAddress), text(form2, R.id.tv_selectAddressTag)));
        // Only the name changes, so the other fields must survive the edit and the row count stays
        // at three.
        type(form2, R.id.et_name, "李四海");
        assertEquals("编辑地址成功", toastOf(() -> click(form2, R.id.bt_handIn)));
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(form2).getResultIntent());
        await("the edited name", () -> rowTexts(list).contains("李四海"));
        assertEquals(3, rows(list).size());
    }

    @Test
    public void placePickedBackIsTheOneSaved() {
        loggedIn("u1");
        AddressActivity list = open(AddressActivity.class);
        await("the addresses", () -> rows(list).size() == 2);
        // Row 0 is the default, ADDR1. It is re-picked as ADDR2 and then back as ADDR1, which
        // checks that the last pick wins for both the shown text and the saved coordinates.
        rows(list).get(0).findViewById(R.id.bt_edit).performClick();
        AddAndEditAddressActivity form = follow(list, AddAndEditAddressActivity.class);
        pickPlace(form, "113.678,34.78", ADDR2);
        await("the other place", () -> ADDR2.equals(text(form, R.id.tv_selectAddress)));
        pickPlace(form, "113.682,34.758", ADDR1);// back to the first one
        await("the first place again", () -> ADDR1.equals(text(form, R.id.tv_selectAddress)));
        type(form, R.id.et_name, "王五");
        assertEquals("编辑地址成功", toastOf(() -> click(form, R.id.bt_handIn)));
        // dataList entry 0 is read as the edited address: it must hold the new name, ADDR1, and
        // the second pick's coordinates 113.682,34.758, not those of the ADDR2 pick.
        JsonObject saved = (JsonObject) call(json("cmd", "address", "uid", "u1")).getAsJsonArray("dataList").get(0);
        assertEquals(Arrays.asList("王五", ADDR1, "113.682,34.758"), Arrays.asList(str(saved, "name"), str(saved, "address"), str(saved, "lngAndLat")));
    }

    @Test
    public void pickPlaceOnMapForTheAddress() {
        loggedIn("u1");
        // currentType 0 opens the form for adding, so no address is loaded into it.
        AddAndEditAddressActivity form = open(new Intent(app, AddAndEditAddressActivity.class).putExtra("currentType", 0));
        click(form, R.id.tv_selectAddress);
        Intent pick = started(form, SelectMapAddressActivity.class);
        // The map screen is opened from the very intent the form started, so its answer can be
        // matched back to that request.
        SelectMapAddressActivity map = open(pick);
        // located at the default place: the places on its street, and the city from assets/city.json
        await("the places on the street", () -> rowTexts(map).containsAll(Arrays.asList("金水广场", "金水路购物中心", "金水路小商品批发市场")));
        // Locating also stores the city as JSON, which is read back here with Gson, and stores the
        // coordinates in config.
        City city = new Gson().fromJson(config().getString("city", null), City.class);
        assertEquals(Arrays.asList("410100", "郑州市"), Arrays.asList(city.getId(), city.getName()));
        assertNotNull(config().getString("latAndLng", null));

        type(map, R.id.et_search, "花园路");
        click(map, R.id.tv_search);
        await("the places found", () -> rows(map).size() == 2);
        assertTrue(rowTexts(map).containsAll(Arrays.asList("花园路批发城", "花园路书店")));
        ListView places = map.findViewById(R.id.lv_content);
        // Tapping the first found place ends the picker, with the coordinates and ADDR2 as result
        // extras.
        places.performItemClick(rows(map).get(0), 0, 0);
        assertTrue(map.isFinishing());
        Intent answer = shadowOf(map).getResultIntent();
        assertEquals(Arrays.asList("113.678,34.78", ADDR2), Arrays.asList(answer.getStringExtra("lngAndLat"), answer.getStringExtra("address")));

        // The picker's answer is handed to the form as the result of its request, and the label
        // shows the place once the form accepts it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, answer);
        await("the checked place", () -> ADDR2.equals(text(form, R.id.tv_selectAddress)));
    }

    @Test
    public void homeTabCityFromTheLocation() {
        // No one is logged in here; the home tab still locates and names the city.
        MainActivity main = open(MainActivity.class);
        await("the located city", () -> "郑州市".equals(text(main, R.id.tv_location)));
        City city = new Gson().fromJson(config().getString("city", null), City.class);
        assertEquals(Arrays.asList("410100", "郑州市"), Arrays.asList(city.getId(), city.getName()));
        // The stored coordinates are compared as one whole JSON string, so a change in field order
        // or number format fails the check.
        assertEquals("{\"lat\":34.7585,\"lng\":113.683}", config().getString("latAndLng", null));

        click(main, R.id.ll_location);
        Intent pick = started(main, SelectCityActivity.class);
        // The -1 fallback makes a missing locateProcess extra fail this check.
        assertEquals(0, pick.getIntExtra("locateProcess", -1));
        SelectCityActivity cities = open(pick);
        assertEquals("郑州市", text(cities, R.id.tv_location_city));
        // Tapping the located city ends the picker and returns that city's id in cityId.
        click(cities, R.id.tv_location_city);
        assertTrue(cities.isFinishing());
        assertEquals("410100", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
    }

    // ---- rules and error paths ----

    @Test
    public void defaultRulesAndEmptyList() {
        loggedIn("u1");
        AddressActivity list = open(AddressActivity.class);
        await("both addresses", () -> rows(list).size() == 2);
        // Making the row that is already the default answers only with a toast.
        assertEquals("当前地址已为默认地址", toastOf(() -> rows(list).get(0).findViewById(R.id.ll_setDefaultAddress).performClick()));

        // deleting the default passes it to the address left
        assertEquals("删除地址成功", toastOf(() -> rows(list).get(0).findViewById(R.id.bt_delete).performClick()));
        // A fresh list screen is opened to read the state after the delete; the one address left
        // must now carry the default mark.
        AddressActivity again = open(AddressActivity.class);
        await("the address left", () -> rows(again).size() == 1);
        assertEquals(Arrays.asList(true), defaults(again));

        assertEquals("删除地址成功", toastOf(() -> rows(again).get(0).findViewById(R.id.bt_delete).performClick()));
        // With no address left, opening the list itself shows the empty-list toast.
        assertEquals("暂无地址记录", toastOf(() -> open(AddressActivity.class)));

        // loggedIn(null) logs out, and the list screen then asks for a login.
        loggedIn(null);
        assertEquals("请先登录", toastOf(() -> open(AddressActivity.class)));
    }

    @Test
    public void placeOutOfRangeAndWrongPhoneAreRefused() {
        loggedIn("u1");
        AddAndEditAddressActivity form = open(new Intent(app, AddAndEditAddressActivity.class).putExtra("currentType", 0));
        pickPlace(form, "116.470,39.908", "朝阳区建国路77号");// Beijing: out of the range
        // The range notice is found only after a fresh layout pass, and the place label keeps its
        // placeholder because the pick was refused.
        await("the range notice", () -> laidOutTexts(form).contains("所选地址暂不在平台配送范围内。"));
        assertEquals("选择地址", text(form, R.id.tv_selectAddress));

        AddressActivity list = open(AddressActivity.class);
        await("the addresses", () -> rows(list).size() == 2);
        // Row 0 is edited with a seven-digit phone; the submit is refused, the form stays open,
        // and the server keeps the old number.
        rows(list).get(0).findViewById(R.id.bt_edit).performClick();
        AddAndEditAddressActivity form2 = follow(list, AddAndEditAddressActivity.class);
        type(form2, R.id.et_phone, "1380000");
        assertEquals("请输入正确的手机号", toastOf(() -> click(form2, R.id.bt_handIn)));
        assertFalse(form2.isFinishing());
        assertEquals("13800000000", str(call(json("cmd", "address", "uid", "u1")).getAsJsonArray("dataList").get(0), "telephone"));
    }

    @Test
    public void mapSearchWithNoPlaceAndLocationDenied() {
        // Without a login the map still locates and lists the three places on the default street.
        SelectMapAddressActivity map = open(SelectMapAddressActivity.class);
        await("the places on the street", () -> rows(map).size() == 3);
        type(map, R.id.et_search, "长安街");// a street of another city
        assertEquals("未找到结果", toastOf(() -> click(map, R.id.tv_search)));

        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectMapAddressActivity denied = open(SelectMapAddressActivity.class);
        // After the permission is denied, the screen's callback is called by hand with request
        // code 1 and PERMISSION_DENIED, as a refused request would answer.
        assertEquals("授予相关权限，方可定位城市", toastOf(() -> denied.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED})));
        // After settling for 300 ms nothing has been listed, because no location was taken.
        AppHost.settle(300);
        assertEquals(0, rows(denied).size());
    }

    @Test
    public void mapSearchByKeywordWhenLocationDenied() {
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Keyword search does not depend on the location: with the permission denied, the two
        // matching places are still found.
        SelectMapAddressActivity map = open(SelectMapAddressActivity.class);
        type(map, R.id.et_search, "花园路");
        click(map, R.id.tv_search);
        await("the places found", () -> rows(map).size() == 2);
        assertTrue(rowTexts(map).containsAll(Arrays.asList("花园路批发城", "花园路书店")));
    }

    @Test
    public void homeTabCityPickedWhenNotLocated() {
        // no location permission: the tab keeps the city the user picks, also after coming back
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The controller is kept so that the activity's lifecycle can be stepped by hand later on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppHost.settle(300);
        // Nothing was located, so the label keeps its waiting text.
        assertEquals("定位中", text(main, R.id.tv_location));
        click(main, R.id.ll_location);
        Intent pick = started(main, SelectCityActivity.class);
        SelectCityActivity cities = open(pick);
        assertEquals("正在定位…", text(cities, R.id.tv_location_city));
        click(cities, R.id.tv_location_city);// nothing located yet: no pick
        assertFalse(cities.isFinishing());
        ListView list = cities.findViewById(R.id.lv_city);
        int beijing = -1;
        // Scans the adapter's City items for the row named 北京市; beijing stays -1 if none matches.
        for (int i = 0; i < list.getCount(); i++) if ("北京市".equals(((City) list.getItemAtPosition(i)).getName())) beijing = i;
        list.performItemClick(null, beijing, 0);
        assertTrue(cities.isFinishing());

        // The result is delivered between stop and restart, the same order a return from the
        // picker goes through, so the tab must keep the pick across onRestart and onResume.
        controller.pause().stop();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        controller.restart().resume();
        AppHost.settle(300);
        assertEquals("北京市", text(main, R.id.tv_location));
        // The picked city is stored with its id, along with that city's coordinates.
        assertEquals("110100", new Gson().fromJson(config().getString("city", null), City.class).getId());
        assertEquals("{\"lat\":39.9042,\"lng\":116.4074}", config().getString("latAndLng", null));
    }

    // ---- helpers ----

    /** Answers the map picker's request as SelectMapAddressActivity does. */
    private void pickPlace(AddAndEditAddressActivity form, String lngAndLat, String address) {
        // Clicking the place label starts the map picker; its intent keys a result delivered at
        // once with the two extras, so the map screen itself never runs.
        click(form, R.id.tv_selectAddress);
        Intent pick = started(form, SelectMapAddressActivity.class);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("lngAndLat", lngAndLat).putExtra("address", address));
    }

    /** The rows of the screen's list (lv_content), laid out in the window (a list that grew takes a second pass). */
    private static List<View> rows(Activity a) {
        // Measures the decor view at its current size with EXACTLY specs and lays it out. The
        // second pass lets a list whose adapter grew during the first pass create the added child
        // rows.
        View decor = a.getWindow().getDecorView();
        for (int pass = 0; pass < 2; pass++) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        }
        ListView list = a.findViewById(R.id.lv_content);
        List<View> rows = new ArrayList<>();
        // Only attached children are counted, so rows outside the window are left out; a missing
        // list or an unset adapter gives an empty list.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of the list's rows, scrolled into the window or not. */
    private static List<String> rowTexts(Activity a) {
        List<String> texts = new ArrayList<>();
        // The texts of all rows go into one flat list, so a contains check matches any row.
        for (View row : rows(a)) texts.addAll(AppHost.allTexts(row));
        return texts;
    }

    /** Per row of the address list, whether it shows as the default. */
    private static List<Boolean> defaults(Activity a) {
        List<Boolean> marks = new ArrayList<>();
        // The default mark is read as the selected state of iv_setDefaultAddress, in row order.
        for (View row : rows(a)) marks.add(row.findViewById(R.id.iv_setDefaultAddress).isSelected());
        return marks;
    }

    /** The texts on screen once the window is laid out again. */
    private static List<String> laidOutTexts(Activity a) {
        // rows is called only for its layout passes, and its result is dropped before texts reads
        // the screen.
        rows(a);
        return texts(a);
    }

    private static String str(Object json, String key) {
        // A non-object element throws ClassCastException, and a missing key throws
        // NullPointerException because get then returns null.
        return ((JsonObject) json).get(key).getAsString();
    }
}
