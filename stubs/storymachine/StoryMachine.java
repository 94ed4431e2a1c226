// Stand-in for the Bluetooth story machine, a device that can't be had here. A plain BLE device
// that answers the protocol the app's com.jieli.bluetooth code speaks, as bytes on its GATT
// service (write characteristic in, notify characteristic out):
// - it advertises the scan filter data "JLAISDK";
// - the auth exchange, in the plain way of JlAuthStandIn (not the real algorithm): it answers the
//   phone's challenge, then challenges the phone and sends "pass" on the right answer;
// - packets FE DC BA | flag | op code | length | [status] | sn | parameter | EF: it answers
//   GetTargetInfo (its BLE and classic addresses, classic off, low power function) and, on the
//   app's custom command (op code 0xFF), a JSON message of the network set-up: the Wi-Fi (type 1,
//   checked against data_md5, answered with ret_code and its device_id), the client id in one or
//   two parts (types 2 and 3, the second checked against md5(clientId_userId)); each answer is a
//   custom command of the device's own. Any other command that wants a response gets status 0.
// It joins the Wi-Fi it is given only when that network is in its range (nearWifi) with that
// password; once set up whole on it, it tells the voice cloud, which pushes the bind to the app. On
// line, it answers the voice cloud's requests (tskm, relayed by the TVS stand-in): the
// multi-terminal commands (register, online status, what it plays and its play list, play an
// album, play/stop/next/previous/select/mode, the system messages: its Wi-Fi, battery, light, child
// lock, maximum volume), its alarms (select, insert or update, delete) and its child mode; what it
// then tells the app (playback started or stopped, the answer to a system message) it hands back as
// messages for the cloud to push. The last machine made is the one the cloud reaches by its id. What a test or a host reads back: the Wi-Fi it was given, its client id and user,
// whether it is online (set up whole, on a network it could join).
package storymachine;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.alibaba.fastjson.JSONObject;
import com.jieli.bluetooth.constant.BluetoothConstant;
import com.tencent.ai.tvs.tskm.backend.DefaultTVSBackend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StoryMachine {
    public static final String NAME = "StoryMachine";
    public static final String BLE_ADDRESS = "4C:55:CC:10:20:30";
    public static final String EDR_ADDRESS = "4C:55:CC:10:20:31";
    public static final String DEVICE_ID = "880001";
    /** the scan filter data of the app's Bluetooth option */
    public static final String FILTER = "JLAISDK";

    private static final byte[] HEAD = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    private static final byte END = (byte) 0xEF;
    private static final byte[] PASS = {0x02, 0x70, 0x61, 0x73, 0x73};
    private static final int CMD_GET_TARGET_INFO = 3;
    private static final int CMD_CUSTOM = 0xFF;

    private enum Auth { NONE, ANSWERED, CHALLENGED, DONE }

    private Auth auth = Auth.NONE;
    private byte[] challenge;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int sn;
    private String ssid;
    private String password;
    private String clientId = "";
    private String userId;
    private boolean online;
    private final Map<String, String> networks = new HashMap<>();
    private static volatile StoryMachine sLatest;
    // what it plays: the album, the queue of media ids, the one playing, the player's activity
    private String albumId;
    private final List<String> queue = new ArrayList<>();
    private int playing = -1;
    private String activity = "IDLE";
    private String playMode = "SEQUENTIAL";
    private int tokens;
    private final JSONObject system = JSONObject.parseObject(
            "{\"electricity\":80,\"lamplight\":2,\"kidLockStatus\":0,\"maxVolume\":80}");
    private final List<JSONObject> alarms = new ArrayList<>();
    private long nextAlarmId = 1;
    private boolean childMode;

    public StoryMachine() {
        sLatest = this;
    }

    /** The machine of that id, when it is on line: what the voice cloud reaches. */
    public static StoryMachine reach(String deviceId) {
        StoryMachine m = sLatest;
        return m != null && DEVICE_ID.equals(deviceId) && m.isOnline() ? m : null;
    }

    /** Set up before, on that network (in its range): it is on line. */
    public synchronized void setUpBefore(String name, String pass) {
        nearWifi(name, pass);
        ssid = name;
        password = pass;
        online = true;
    }

    /** A Wi-Fi network in the machine's range, with its password. */
    public synchronized void nearWifi(String name, String pass) {
        networks.put(name, pass);
    }

    /** The advertisement: flags, then manufacturer data carrying the filter data. */
    public byte[] advertisement() {
        byte[] filter = FILTER.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(filter.length + 3);
        out.write(0xFF);
        out.write(0xD6);
        out.write(0x05);
        out.write(filter, 0, filter.length);
        return out.toByteArray();
    }

    /** Its GATT service: the write and the notify characteristics. */
    public BluetoothGattService gattService() {
        BluetoothGattService service = new BluetoothGattService(BluetoothConstant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothConstant.UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothConstant.UUID_NOTIFICATION,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothConstant.UUID_CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        return service;
    }

    /** The link dropped: a new link authenticates again. */
    public synchronized void disconnected() {
        auth = Auth.NONE;
        challenge = null;
        pending.reset();
    }

    /**
     * Bytes the phone wrote to the write characteristic.
     *
     * @return what the device notifies back, in order
     */
    public synchronized List<byte[]> receive(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        if (data == null) {
            return out;
        }
        if (auth != Auth.DONE) {
            authenticate(data, out);
            return out;
        }
        pending.write(data, 0, data.length);
        byte[] buf = pending.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 9) {
            if (buf[pos] != HEAD[0] || buf[pos + 1] != HEAD[1] || buf[pos + 2] != HEAD[2]) {
                pos++;
                continue;
            }
            int flag = buf[pos + 3] & 0xFF;
            int opCode = buf[pos + 4] & 0xFF;
            int length = ((buf[pos + 5] & 0xFF) << 8) | (buf[pos + 6] & 0xFF);
            int end = pos + 7 + length;
            if (end >= buf.length) {
                break;
            }
            boolean isCommand = (flag & 0x80) != 0;
            int p = pos + 7 + (isCommand ? 0 : 1);
            int opSn = buf[p] & 0xFF;
            byte[] param = Arrays.copyOfRange(buf, p + 1, end);
            if (isCommand) {
                answer(opCode, opSn, (flag & 0x40) != 0, param, out);
            }
            pos = end + 1;
        }
        pending.reset();
        pending.write(buf, pos, buf.length - pos);
        return out;
    }

    private void authenticate(byte[] data, List<byte[]> out) {
        if (auth == Auth.NONE && data.length == 17 && data[0] == 0) {
            out.add(JlAuthStandIn.getEncryptedAuthData(data));
            auth = Auth.ANSWERED;
        } else if (auth == Auth.ANSWERED && Arrays.equals(PASS, data)) {
            challenge = JlAuthStandIn.getRandomAuthData();
            out.add(challenge);
            auth = Auth.CHALLENGED;
        } else if (auth == Auth.CHALLENGED && Arrays.equals(JlAuthStandIn.getEncryptedAuthData(challenge), data)) {
            out.add(PASS.clone());
            auth = Auth.DONE;
        } else {
            auth = Auth.NONE;
        }
    }

    private void answer(int opCode, int opSn, boolean wantsResponse, byte[] param, List<byte[]> out) {
        if (opCode == CMD_GET_TARGET_INFO) {
            ByteArrayOutputStream info = new ByteArrayOutputStream();
            attr(info, 1, mac(BLE_ADDRESS));
            attr(info, 2, mac(EDR_ADDRESS));
            attr(info, 3, new byte[]{0});
            attr(info, 4, new byte[]{0});
            attr(info, 5, new byte[]{22});
            attr(info, 6, new byte[]{0, 0});
            out.add(response(opCode, opSn, 0, info.toByteArray()));
        } else if (opCode == CMD_CUSTOM) {
            out.add(response(opCode, opSn, 0, new byte[0]));
            JSONObject reply = setUp(new String(param, StandardCharsets.UTF_8));
            if (reply != null) {
                out.add(command(CMD_CUSTOM, reply.toJSONString().getBytes(StandardCharsets.UTF_8)));
            }
        } else if (wantsResponse) {
            out.add(response(opCode, opSn, 0, new byte[0]));
        }
    }

    /** A message of the network set-up; its answer, or null when it is none. */
    private JSONObject setUp(String text) {
        JSONObject json;
        try {
            json = JSONObject.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        int type = json.getIntValue("type");
        JSONObject reply = new JSONObject();
        reply.put("type", type);
        if (type == 1) {
            String name = json.getString("ssid");
            String pass = json.getString("pass");
            boolean ok = name != null && md5(name + "_" + pass).equalsIgnoreCase(json.getString("data_md5"));
            if (ok) {
                online = false;
                ssid = name;
                password = pass;
                reply.put("device_id", DEVICE_ID);
            }
            reply.put("ret_code", ok ? 0 : 1);
        } else if (type == 2) {
            clientId = json.getString("client_id") == null ? "" : json.getString("client_id");
            reply.put("ret_code", 0);
        } else if (type == 3) {
            String whole = clientId + (json.getString("client_id") == null ? "" : json.getString("client_id"));
            String user = json.getString("user_id");
            boolean ok = md5(whole + "_" + user).equalsIgnoreCase(json.getString("data_md5"));
            if (ok) {
                clientId = whole;
                userId = user;
                online = ssid != null && password != null && password.equals(networks.get(ssid));
                if (online) {
                    DefaultTVSBackend.online(DEVICE_ID);
                }
            }
            reply.put("ret_code", ok ? 0 : 1);
        } else {
            return null;
        }
        return reply;
    }

    private byte[] response(int opCode, int opSn, int status, byte[] param) {
        return packet(0, opCode, status, opSn, param);
    }

    private byte[] command(int opCode, byte[] param) {
        sn = (sn + 1) & 0xFF;
        return packet(0xC0, opCode, -1, sn, param);
    }

    private static byte[] packet(int flag, int opCode, int status, int opSn, byte[] param) {
        int length = param.length + (status < 0 ? 1 : 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(HEAD, 0, HEAD.length);
        out.write(flag);
        out.write(opCode);
        out.write(length >> 8);
        out.write(length);
        if (status >= 0) {
            out.write(status);
        }
        out.write(opSn);
        out.write(param, 0, param.length);
        out.write(END);
        return out.toByteArray();
    }

    private static void attr(ByteArrayOutputStream out, int type, byte[] value) {
        out.write(value.length + 1);
        out.write(type);
        out.write(value, 0, value.length);
    }

    private static byte[] mac(String address) {
        String[] parts = address.split(":");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return b;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public synchronized boolean isAuthenticated() {
        return auth == Auth.DONE;
    }

    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized String getClientId() {
        return clientId;
    }

    public synchronized String getUserId() {
        return userId;
    }

    /**
     * A request of the voice cloud for this machine: its namespace and task, its JSON parameter.
     *
     * @param messages what the machine then tells the app (header and payload), for the cloud to push
     * @return its JSON answer, or null when it has none for that request
     */
    public synchronized String tskm(String namespace, String task, String param, List<JSONObject> messages) {
        JSONObject p = JSONObject.parseObject(param);
        if ("alarm".equals(namespace)) {
            return alarm(p.getJSONObject("stCloudAlarmReq")).toJSONString();
        }
        if ("child_ctrl".equals(namespace)) {
            // set: {"childControlInfo":{"eActionType":1 child voice, 0 the standard one}}
            if ("set_child_mode_info".equals(task)) {
                childMode = p.getJSONObject("childControlInfo").getIntValue("eActionType") == 1;
                return "{\"retCode\":0}";
            }
            return "{\"childModeInfo\":{\"isChildMode\":" + childMode + "}}";
        }
        JSONObject header = p.getJSONObject("header");
        JSONObject payload = p.getJSONObject("payload");
        String name = header.getString("name");
        JSONObject answer = new JSONObject(true);
        switch (header.getString("namespace") + "." + name) {
            case "MultiControl.Register":
                answer.put("expire", 600);
                break;
            case "Context.QueryOnlineStatus":
                answer.put("status", "ONLINE");
                break;
            case "Context.GetContext":
                JSONObject info = new JSONObject(true);
                info.put("token", token());
                info.put("playMode", playMode);
                JSONObject player = new JSONObject(true);
                player.put("playerActivity", activity);
                player.put("playInfo", info);
                answer.put("AudioPlayer", player);
                break;
            case "Context.GetPlayList":
                com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
                for (String id : queue.subList(0, Math.min(queue.size(), 20))) {
                    list.add(new JSONObject().fluentPut("mediaId", id));
                }
                answer.put("list", list);
                break;
            case "AudioPlayer.PlayAlbum":
                albumId = payload.getString("albumId");
                queue.clear();
                for (String id : String.valueOf(payload.getString("extra")).split(",")) {
                    if (!id.trim().isEmpty()) {
                        queue.add(id.trim());
                    }
                }
                if (!queue.contains(payload.getString("mediaId"))) {
                    queue.add(0, payload.getString("mediaId"));
                }
                playing = queue.indexOf(payload.getString("mediaId"));
                tokens++;
                play("PlaybackStarted", messages);
                answer.put("token", token());
                break;
            case "PlaybackController.PlayCommandIssued":
            case "PlaybackController.NextCommandIssued":
            case "PlaybackController.PreviousCommandIssued":
            case "PlaybackController.SelectCommandIssued":
                if (playing < 0) {
                    return null;
                }
                int step = name.startsWith("Next") ? 1 : name.startsWith("Previous") ? -1 : 0;
                playing = name.startsWith("Select") && queue.contains(payload.getString("mediaId"))
                        ? queue.indexOf(payload.getString("mediaId")) : Math.floorMod(playing + step, queue.size());
                play("PlaybackStarted", messages);
                break;
            case "PlaybackController.StopCommandIssued":
                play("PlaybackStopped", messages);
                break;
            case "PlaybackController.SetPlayMode":
                playMode = payload.getString("playMode");
                break;
            case "MultiControl.SendMsg":
                JSONObject msg = JSONObject.parseObject(payload.getString("msg"));
                for (String key : new String[] {"lamplight", "kidLockStatus", "maxVolume"}) {
                    if (msg.containsKey(key)) {
                        system.put(key, msg.getIntValue(key));
                    }
                }
                JSONObject state = (JSONObject) system.clone();
                state.put("cmdName", msg.getString("cmdName"));
                state.put("wifiName", ssid);
                messages.add(message("MultiControl", "MsgRecv", "msg", state));
                break;
            default:
                break;
        }
        return answer.toJSONString();
    }

    private String token() {
        return albumId == null ? "" : DEVICE_ID + "-" + tokens;
    }

    private void play(String event, List<JSONObject> messages) {
        activity = "PlaybackStarted".equals(event) ? "PLAYING" : "STOPPED";
        JSONObject info = new JSONObject(true);
        info.put("token", token());
        messages.add(message("AudioPlayer", event, "playInfo", info));
    }

    private static JSONObject message(String namespace, String name, String key, JSONObject value) {
        JSONObject header = new JSONObject(true);
        header.put("namespace", namespace);
        header.put("name", name);
        JSONObject payload = new JSONObject(true);
        payload.put(key, value);
        JSONObject message = new JSONObject(true);
        message.put("header", header);
        message.put("payload", payload);
        return message;
    }

    /** The cloud alarms of the machine: 0 selects them, 1 inserts or updates (by lAlarmId), 2 deletes. */
    private JSONObject alarm(JSONObject request) {
        int type = request.getIntValue("eCloud_type");
        List<Object> given = request.getJSONArray("vCloudAlarmData") == null
                ? new ArrayList<>() : request.getJSONArray("vCloudAlarmData");
        for (Object o : given) {
            JSONObject a = (JSONObject) o;
            alarms.removeIf(old -> old.getLongValue("lAlarmId") == a.getLongValue("lAlarmId"));
            if (type == 1) {
                if (a.getLongValue("lAlarmId") == 0) {
                    a.put("lAlarmId", nextAlarmId++);
                }
                alarms.add(a);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("eCloud_type", type);
        answer.put("vCloudAlarmData", new ArrayList<>(alarms));
        return answer;
    }

    /** The media id that it plays, or null. */
    public synchronized String playingMediaId() {
        return playing < 0 || !"PLAYING".equals(activity) ? null : queue.get(playing);
    }

    /** The album (or channel) that it plays from, or null. */
    public synchronized String playingAlbumId() {
        return playing < 0 ? null : albumId;
    }

    /** The alarms that it keeps. */
    public synchronized List<JSONObject> alarms() {
        return new ArrayList<>(alarms);
    }

    /** Its system settings (electricity, lamplight, kidLockStatus, maxVolume) and child mode. */
    public synchronized JSONObject system() {
        JSONObject state = (JSONObject) system.clone();
        state.put("childMode", childMode);
        return state;
    }

    /** Set up whole: it has the Wi-Fi and the checked client id, so it goes on line. */
    public synchronized boolean isOnline() {
        return online;
    }
}
