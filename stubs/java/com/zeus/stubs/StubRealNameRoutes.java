// Stand-in for the back end's real-name check (the national identity check behind a game's server).
package com.zeus.stubs;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

/**
 * POST /realname/certification {name, idNumber}: a well-formed 18-character id (17 digits and a
 * digit or X, with a real birth date in chars 7-14) answers {code 0, age, gender} from that birth
 * date and the 17th digit; anything else answers {code -1, msg}.
 */
public class StubRealNameRoutes {

    public static void register(StubBackend backend) {
        backend.route("/realname/certification", StubRealNameRoutes::certify);
    }

    static JSONObject certify(JSONObject req) {
        JSONObject res = new JSONObject();
        String name = req.getString("name");
        String id = req.getString("idNumber");
        LocalDate birth = null;
        if (id != null && id.matches("\\d{17}[\\dXx]")) {
            try {
                birth = LocalDate.parse(id.substring(6, 14),
                        DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            } catch (Exception ignored) {
            }
        }
        LocalDate today = LocalDate.now();
        // Only the id's form and birth date count here: the name is never matched to the id,
        // unlike the national identity check, which matches both.
        if (name == null || name.isEmpty() || birth == null || birth.isAfter(today)) {
            res.put("code", -1);
            res.put("msg", "invalid name or id number");
            return res;
        }
        res.put("code", 0);
        res.put("age", Period.between(birth, today).getYears());
        res.put("gender", (id.charAt(16) - '0') % 2 == 1 ? 1 : 2);
        return res;
    }
}
