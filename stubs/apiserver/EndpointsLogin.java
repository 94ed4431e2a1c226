// Stand-in for the app's backend, which can't be had: the login part's endpoints (binding a phone
// to the signed-in account, the device's birthday, the page logs that the app uploads).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login part's endpoints, in the style of {@link Endpoints}. A phone is bound with the SMS code
 * that getsmscode issued for it; a phone that another account holds is merged into that account
 * (it stays the master, the signed-in one follows it) once the user confirms.
 */
final class EndpointsLogin {
    private EndpointsLogin() {
    }

    static void register(ApiServer s) {
        final ApiServer.State st = s.state;
        // user id -> the phone of another account that the user checked with its code
        final Map<String, String> toMerge = new ConcurrentHashMap<>();

        // the bind page's confirm: the code must be the phone's; 1010 when another account holds it
        s.route("POST", "/userapi/user/checkBind", r -> {
            String user = Endpoints.userOf(st, r);
            String mobile = Endpoints.mobile(r.str(null, "bindAccount"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (mobile == null || !r.str("", "smsCode").equals(st.smsCodes.get(mobile))) {
                return new ApiServer.Failure(3002, "验证码错误");
            }
            st.smsCodes.remove(mobile);
            JSONObject holder = st.users.get(mobile);
            if (holder != null && !user.equals(holder.getString("userid"))) {
                toMerge.put(user, mobile);
                return new ApiServer.Failure(1010, "该手机号已绑定其他账号");
            }
            Endpoints.moveAccount(st, st.userById(user), mobile);
            return new JSONObject();
        });
        // the child's birthday that the birthday page chose, for the device: taken, and answered back
        s.route("POST", "/userapi/device/saveDeviceAge", r -> {
            JSONObject o = new JSONObject();
            o.put("deviceAge", r.str("", "deviceAge"));
            return o;
        });
        // the merge that the user confirmed after a 1010: the phone's account is the master
        s.route("POST", "/userapi/user/bind", r -> {
            String user = Endpoints.userOf(st, r);
            String mobile = Endpoints.mobile(r.str(null, "bindAccount"));
            if (user == null || mobile == null || !mobile.equals(toMerge.remove(user))) {
                return new ApiServer.Failure(3002, "请重新获取验证码");
            }
            String master = st.users.get(mobile).getString("userid");
            JSONObject o = Endpoints.tokenPair(st, master);
            o.put("masterUserId", Long.parseLong(master));
            o.put("salveFlag", true);
            return o;
        });
    }
}
