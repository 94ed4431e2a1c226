package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BasePacket;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.CustomCmd;
import com.jieli.bluetooth.bean.command.CustomCmdBase;
import com.jieli.bluetooth.bean.command.DataCmd;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.GetTargetInfoCmd;
import com.jieli.bluetooth.bean.command.InquireUpdateCmd;
import com.jieli.bluetooth.bean.command.NotifyCommunicationWayCmd;
import com.jieli.bluetooth.bean.command.SettingsMtuCmd;
import com.jieli.bluetooth.bean.command.StopFileBrowseCmd;
import com.jieli.bluetooth.bean.command.StopLrcGetCmd;
import com.jieli.bluetooth.bean.command.UpdateSysInfoCmd;
import com.jieli.bluetooth.bean.parameter.CustomCommonParam;
import com.jieli.bluetooth.bean.parameter.GetSysInfoParam;
import com.jieli.bluetooth.bean.parameter.GetTargetInfoParam;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;
import com.jieli.bluetooth.bean.parameter.StopFileBrowseParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;
import com.jieli.bluetooth.constant.Command;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The packets of the device protocol. A packet is
 * <pre>FE DC BA | flag | op code | length (2, big-endian) | [status] | sn | parameter | EF</pre>
 * where flag bit 7 marks a command (else a response), bit 6 a command that wants a response, the
 * status byte is in responses only, and length counts the bytes from the status (or sn) to the end
 * of the parameter. A data packet (op code CMD_DATA) starts its parameter with the op code of its
 * data (xmOpCode).
 */
public final class ParseHelper {
    private static final byte[] HEAD = {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA};
    private static final byte END = (byte) 0xEF;
    private static final int MIN_PACKET = HEAD.length + 1 + 1 + 2 + 1 + 1;

    private static volatile int maxCommunicationMtu = 0xFFFF;
    private static final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    private ParseHelper() {
    }

    /**
     * The longest packet the device takes, as it told.
     */
    public static void setMaxCommunicationMtu(int mtu) {
        if (mtu > MIN_PACKET) {
            maxCommunicationMtu = mtu;
        }
    }

    /**
     * @param type 1 for a command (it wants a response), 0 for a response
     * @return the command's packet; null without a command, or when it is longer than the device
     * takes
     */
    public static BasePacket covert2BasePacket(CommandBase cmd, int type) {
        if (cmd == null) {
            return null;
        }
        byte[] param = cmd.getParamData();
        if (param == null) {
            param = new byte[0];
        }
        int length = param.length + (type == 1 ? 1 : 2) + MIN_PACKET - 1;
        if (length > maxCommunicationMtu) {
            return null;
        }
        BasePacket packet = new BasePacket();
        packet.setType(type == 1 ? 1 : 0);
        packet.setHasResponse(type == 1 ? 1 : 0);
        packet.setOpCode(cmd.getId());
        packet.setOpCodeSn(cmd.getOpCodeSn());
        packet.setStatus(cmd.getStatus());
        if (cmd.getId() == Command.CMD_DATA && param.length > 0) {
            packet.setXmOpCode(param[0] & 0xFF);
        }
        packet.setParamData(param);
        return packet;
    }

    /**
     * @return the bytes sent for the packet (its parameter data taken whole)
     */
    public static byte[] packSendBasePacket(BasePacket packet) {
        byte[] param = packet.getParamData() == null ? new byte[0] : packet.getParamData();
        boolean isCommand = packet.getType() == 1;
        int length = param.length + (isCommand ? 1 : 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 8);
        out.write(HEAD, 0, HEAD.length);
        out.write((isCommand ? 0x80 : 0) | (packet.getHasResponse() == 1 ? 0x40 : 0));
        out.write(packet.getOpCode());
        out.write(length >> 8);
        out.write(length);
        if (!isCommand) {
            out.write(packet.getStatus());
        }
        out.write(packet.getOpCodeSn());
        out.write(param, 0, param.length);
        out.write(END);
        return out.toByteArray();
    }

    /**
     * Reads the whole packets from the bytes received; a packet cut across two reads is kept
     * until its rest comes.
     */
    public static synchronized ArrayList<BasePacket> findPacketData(byte[] data) {
        ArrayList<BasePacket> list = new ArrayList<>();
        if (data != null) {
            pending.write(data, 0, data.length);
        }
        byte[] buf = pending.toByteArray();
        int pos = 0;
        while (true) {
            int head = indexOfHead(buf, pos);
            if (head < 0) {
                // keep a possible start of a head
                pos = Math.max(pos, buf.length - (HEAD.length - 1));
                break;
            }
            if (buf.length - head < MIN_PACKET) {
                pos = head;
                break;
            }
            int flag = buf[head + 3] & 0xFF;
            int opCode = buf[head + 4] & 0xFF;
            int length = ((buf[head + 5] & 0xFF) << 8) | (buf[head + 6] & 0xFF);
            int end = head + 7 + length;
            if (end >= buf.length) {
                pos = head;
                break;
            }
            boolean isCommand = (flag & 0x80) != 0;
            if (buf[end] != END || length < (isCommand ? 1 : 2)) {
                pos = head + 1;
                continue;
            }
            BasePacket packet = new BasePacket();
            packet.setType(isCommand ? 1 : 0);
            packet.setHasResponse((flag & 0x40) != 0 ? 1 : 0);
            packet.setOpCode(opCode);
            int p = head + 7;
            if (!isCommand) {
                packet.setStatus(buf[p++] & 0xFF);
            }
            packet.setOpCodeSn(buf[p++] & 0xFF);
            byte[] param = new byte[end - p];
            System.arraycopy(buf, p, param, 0, param.length);
            if (opCode == Command.CMD_DATA && param.length > 0) {
                packet.setXmOpCode(param[0] & 0xFF);
                byte[] rest = new byte[param.length - 1];
                System.arraycopy(param, 1, rest, 0, rest.length);
                param = rest;
            }
            packet.setParamData(param);
            list.add(packet);
            pos = end + 1;
        }
        pending.reset();
        if (pos < buf.length) {
            pending.write(buf, pos, buf.length - pos);
        }
        return list;
    }

    private static int indexOfHead(byte[] buf, int from) {
        for (int i = from; i + HEAD.length <= buf.length; i++) {
            if (buf[i] == HEAD[0] && buf[i + 1] == HEAD[1] && buf[i + 2] == HEAD[2]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the command of a packet: for a response, the command sent (answered through the
     * command helper) with its response read; for a command of the device, a new command read
     * from its parameter
     */
    public static CommandBase cover2Command(BasePacket packet) {
        if (packet == null) {
            return null;
        }
        byte[] param = packet.getParamData() == null ? new byte[0] : packet.getParamData();
        if (packet.getType() == 0) {
            CommandBase cmd = CommandHelper.getInstance().removeCommandBase(packet.getOpCode(), packet.getOpCodeSn());
            boolean isSent = cmd != null;
            if (!isSent) {
                cmd = createCommand(packet);
            }
            cmd.setOpCodeSn(packet.getOpCodeSn());
            cmd.setStatus(packet.getStatus());
            cmd.parseData(param);
            if (isSent) {
                CommandHelper.getInstance().notifyResponse(cmd);
            }
            return cmd;
        }
        CommandBase cmd = createCommand(packet);
        cmd.setOpCodeSn(packet.getOpCodeSn());
        cmd.parseData(param);
        return cmd;
    }

    private static CommandBase createCommand(BasePacket packet) {
        switch (packet.getOpCode()) {
            case Command.CMD_DATA:
                return new DataCmd(packet.getXmOpCode(), packet.getParamData());
            case Command.CMD_GET_TARGET_INFO:
                return new GetTargetInfoCmd(new GetTargetInfoParam(-1));
            case Command.CMD_GET_SYS_INFO:
                return new GetSysInfoCmd(new GetSysInfoParam((byte) 0xFF, 0));
            case Command.CMD_SYS_INFO_AUTO_UPDATE:
                return new UpdateSysInfoCmd(new UpdateSysInfoParam(new byte[0]));
            case Command.CMD_SWITCH_DEVICE_REQUEST:
                return new NotifyCommunicationWayCmd(new NotifyCommunicationWayParam(0));
            case Command.CMD_STOP_FILE_BROWSE:
                return new StopFileBrowseCmd(new StopFileBrowseParam((byte) 0));
            case Command.CMD_LRC_GET_STOP:
                return new StopLrcGetCmd();
            case Command.CMD_SETTINGS_COMMUNICATION_MTU:
                return new SettingsMtuCmd(0);
            case Command.CMD_OTA_INQUIRE_CAN_UPDATE:
                return new InquireUpdateCmd(new CustomCommonParam(new byte[0]));
            case Command.CMD_PRIVATE:
                return new CustomCmdBase("privateCmd", new CustomCommonParam(packet.getParamData()));
            case Command.CMD_EXTRA_CUSTOM:
                return new CustomCmd(new CustomCommonParam(new byte[0]));
            default:
                return new CommandBase(packet.getOpCode(), "command" + packet.getOpCode());
        }
    }
}
