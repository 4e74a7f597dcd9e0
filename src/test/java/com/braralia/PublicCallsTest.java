/*
 * Exercises the app's API request builder and its background tasks against the test server that
 * AppTestBase provides. Each body comes from Methods.getAPIRequest with fixed one-letter values
 * for every argument a test does not vary, so checks can name those letters. run() executes a task
 * whose listener copies its callback arguments into the shared array r, then compares only as many
 * leading slots as the test expects. data() base64-decodes one multipart part into JSON, which is
 * how the field layout of each method is checked.
 */
package com.braralia;

import static org.junit.Assert.*;

import com.braralia.asyncTasks.*;
import com.braralia.interfaces.*;
import com.braralia.item.*;
import com.braralia.utils.*;
import com.google.gson.*;
import java.io.File;
import java.util.*;
import okhttp3.*;
import okio.Buffer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PublicCallsTest extends AppTestBase {
    /**
     * Seven slots fit the widest callback here (social login). Slots are never cleared, so a
     * shorter callback leaves older values behind, which run() ignores by comparing only a prefix.
     */
    Object[] r = new Object[7];

    /**
     * The spec below shows how the fixed arguments land: quantity 7, auth_id A, type T, email E,
     * password W, phone H, report_text M.
     */
    RequestBody req(String m, String post, String page, String user, String text, String name, File f) {
        return new Methods(RuntimeEnvironment.getApplication()).getAPIRequest(m, 7, "A", post, text, "C", page, "T", "E", "W", name, "H", user, "M", f);
    }

    /**
     * Registers the JSON under the server's themes entry and returns a get_themes request, so a
     * list task can be fed any array, malformed entries included.
     */
    RequestBody raw(String json) {
        server.data().add("themes", JsonParser.parseString(json));
        return req("get_themes", "", "", "", "", "", null);
    }

    /**
     * A task whose listener never fires passes only if r already holds the wanted values.
     */
    void run(android.os.AsyncTask<String, String, String> t, Object... want) {
        t.execute();
        settle();
        assertEquals(Arrays.asList(want), Arrays.asList(r).subList(0, want.length));
    }

    void put(Object... v) {
        System.arraycopy(v, 0, r, 0, v.length);
    }

    SuccessListener sl() {
        return new SuccessListener() {
            public void onStart() {}
            public void onEnd(String s, String v, String m) { put(s, v, m); }
        };
    }

    @Test
    public void suggestionAndReportStoredDownServerGivesZero() {
        // The text becomes description and the name becomes title, as the spec in
        // apiRequestHasBaseAndMethodFields shows; the report carries the fixed report text M,
        // checked below.
        RequestBody sug = req("add_user_suggest", "", "", "1", "More jazz", "Idea", null);
        RequestBody rep = req("add_report", "3", "", "1", "", "", null);
        run(new LoadSuggestion(sl(), sug), "1", "1", "Suggestion sent successfully");
        run(new LoadReport(sl(), rep), "1", "1", "Report sent successfully");
        assertEquals("More jazz", server.suggestions().get(0).get("description").getAsString());
        assertEquals("M", server.reports().get(0).get("report_text").getAsString());
        // Once the server stops, each task still calls back with 0 first; only that slot is
        // compared.
        server.stop();
        run(new LoadSuggestion(sl(), sug), "0");
        run(new LoadReport(sl(), rep), "0");
    }

    @Test
    public void radioViewedSetsItemRadioAndUnknownIdLeavesIt() {
        run(new LoadRadioViewed(s -> put(s), req("get_single_radio", "5", "", "", "", "", null)), "1");
        ItemRadio five = Constants.itemRadio;
        assertEquals("Classic Hits", five.getRadioName());
        // An unknown id still reports 1 but must keep the same object, hence assertSame rather
        // than a name check.
        run(new LoadRadioViewed(s -> put(s), req("get_single_radio", "99", "", "", "", "", null)), "1");
        assertSame(five, Constants.itemRadio);
    }

    @Test
    public void listTasksSplitStatusAndItemsUntilMalformed() {
        String ok = "{success:'1',msg:'ok'}", radio = "{id:'7',radio_name:'A',radio_url:'u',radio_frequency:'f',"
                + "video_thumbnail_b:'i',views:'1',language_name:'l',radio_description:'d',share_link:'s',is_favorite:false}";
        RadioListListener rl = new RadioListListener() {
            public void onStart() {}
            public void onEnd(String s, String v, String m, ArrayList<ItemRadio> l) { put(s, v, m, l.size(), l.get(0).getId()); }
        };
        // Order is good radio, status, malformed entry, good radio; only radio 7 is expected, so
        // parsing stops at the malformed entry and the second good radio is never read.
        run(new LoadRadioList(rl, raw("[" + radio + "," + ok + ",{id:'8'}," + radio + "]")), "0", "1", "ok", 1, "7");
        ThemeListener tl = new ThemeListener() {
            public void onStart() {}
            public void onEnd(String s, String v, String m, ArrayList<ItemTheme> l) { put(s, v, m, l.size(), l.get(0).getFirstColor()); }
        };
        // #FF5722 must arrive as the int 0xFFFF5722; the third element's colour does not parse, so
        // one theme remains.
        run(new LoadTheme(tl, raw("[{id:'1',gradient_color1:'#FF5722',gradient_color2:'#000000'}," + ok
                + ",{id:'2',gradient_color1:'red!',gradient_color2:'#000000'}]")), "0", "1", "ok", 1, 0xFFFF5722);
        SocialLoginListener gl = new SocialLoginListener() {
            public void onStart() {}
            public void onEnd(String s, String v, String m, String id, String n, String e, String a) { put(s, v, m, id, n, e, a); }
        };
        run(new LoadRegister(gl, raw("[{success:'1',msg:'ok',user_id:'7',name:'N',email:'e',auth_id:'a'},{user_id:'8'}]")),
                "0", "1", "ok", "7", "N", "e", "a");
    }

    @Test
    public void apiRequestHasBaseAndMethodFields() throws Exception {
        // Each entry is method:field=letter,...; P, G, U, S and N are the per-call arguments, and
        // get_city has no fields.
        String spec = "forgot_pass:user_email=E|user_login:email=E,password=W,auth_id=A,type=T|user_register:name=N,email=E,"
                + "password=W,phone=H,type=T|user_profile_update:user_id=U,name=N,email=E,password=W,phone=H|user_profile:id=U|"
                + "get_latest_radio:user_id=U|get_radio_by_lang_id:lang_id=G,"
                + "quantity=7,user_id=U|get_radio_by_city_id:city_id=G,quantity=7,user_id=U|get_on_demand_cat_id:on_demand_cat_id=G,"
                + "user_id=U|get_on_demand_single:on_demand_single=P,user_id=U|get_search_radio:search_text=S,user_id=U|"
                + "add_user_suggest:title=N,description=S,user_id=U|get_single_radio:radio_id=P,user_id=U|get_favorite_post:"
                + "user_id=U,type=T|favorite_post:post_id=P,user_id=U,type=T|add_report:report_user_id=U,report_email=E,post_id=P,"
                + "report_text=M,report_type=T|get_city:";
        for (String e : spec.split("\\|")) {
            // The limit -1 keeps the empty list after get_city's colon; a plain split drops it and
            // p[1] would not exist.
            String[] p = e.split(":", -1);
            StringJoiner j = new StringJoiner(",");
            // Pairs keep the JSON object's own order, so the regex also checks field order.
            data(req(p[0], "P", "G", "U", "S", "N", null), 0).entrySet().forEach(x -> j.add(x.getKey() + "=" + x.getValue().getAsString()));
            // For user_profile the string must read
            // salt=<digits>,request_time=<digits>,method_name=user_profile,package_name=com.braralia.androidradio,id=U;
            // the optional comma lets get_city end after package_name.
            assertTrue(j.toString(), j.toString().matches("salt=\\d+,request_time=\\d+,method_name=" + p[0] + ",package_name=com.braralia.androidradio,?" + p[1]));
        }
        File f = File.createTempFile("pic", ".png");
        // With a file, an image part comes first, moving the JSON part to index 1.
        MultipartBody b = (MultipartBody) req("user_profile_update", "", "", "U", "", "N", f);
        assertTrue(b.part(0).headers().get("Content-Disposition").contains("name=\"image\"; filename=\"" + f.getName()));
        assertEquals("U", data(b, 1).get("user_id").getAsString());
    }

    static JsonObject data(RequestBody b, int i) throws Exception {
        Buffer buf = new Buffer();
        ((MultipartBody) b).part(i).body().writeTo(buf);
        return JsonParser.parseString(new String(Base64.getDecoder().decode(buf.readUtf8()))).getAsJsonObject();
    }
}
