/*
 * Converts chat-socket data into app model objects through two static ZTMigrate instances.
 * sUserToMemberMigrator copies a MobileAppUserEntry into a MemberModel, filling in id, display
 * name, gender, online state, zone name and an index letter. sChatChannelMigrator turns a
 * ChannelStatusPreview into a protobuf ChatChannel and picks its from-id by channel number.
 * Neither keeps state of its own, so both can be reused across calls, though each reads
 * AccountManager or GameHelper while it runs.
 */
package com.quadania.ztas.util.common;

import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.MobileAppInterface.ChatChannel;
import com.braredex.chat.socket.Protocol.MobileAppInterface.ChatType;
import com.braredex.chat.socket.Util.common.listener.ZTMigrate;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.ChannelStatusPreview;
import com.quadania.tw.utils.StringUtils;
import com.quadania.ztas.util.socket.GameHelper;

public class ZTMigrators {

    public static ZTMigrate<MobileAppUserEntry, MemberModel> sUserToMemberMigrator = new ZTMigrate<MobileAppUserEntry, MemberModel>() {

        @Override
        public MemberModel migrate(MobileAppUserEntry data) {
            // A null entry gives a null member rather than an empty one.
            if (data == null) {
                return null;
            }

            MemberModel member = new MemberModel();
            member.setId(String.valueOf(data.id));
            String name = data.getShowName();
            member.setName(data.getShowName());
            member.setGender(data.sex);
            member.setAvatarUrl(String.valueOf(data.sex));
            member.setAvatar(String.valueOf(data.sex));
            member.setState(String.valueOf(data.online));
            // Zone id 0 leaves the department unset instead of looking up a zone name.
            if (data.zoneid != 0) {
                member.setDepartment(GameHelper.getZoneName(data.zoneid));
            }
            member.setAccountType("ORDINARY");

            // Concatenating with "" turns whatever getFirstLetter returns into a String before
            // upper-casing, so the grouping letter is stored in upper case.
            String firstLetter = ("" + StringUtils.getFirstLetter(name)).toUpperCase();
            member.setLetter(firstLetter);

            return member;
        }
    };

    public static ZTMigrate<ChannelStatusPreview, MobileAppInterface.ChatChannel> sChatChannelMigrator = new ZTMigrate<ChannelStatusPreview, MobileAppInterface.ChatChannel>() {

        @Override
        public MobileAppInterface.ChatChannel migrate(ChannelStatusPreview data) {
            // The channel number and group id used below come from decoding the preview's id
            // through GameGroupInfo.
            MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(data.id);
            MobileAppInterface.ChatChannel channel;
            // Protobuf's valueOf(int) gives null for a number the enum does not define, so the
            // check below returns null for unknown channels as well as for channel 0 and
            // ChatType_None.
            ChatType chatType = ChatType.valueOf(info.channel);
            if (chatType == null ||
                    info.channel == 0 || chatType == ChatType.ChatType_None) {
                channel = null;
            } else {
                ChatChannel.Builder builder = ChatChannel.newBuilder();
                builder.setType(chatType);
                if (info.channel == 2) {
                    builder.setFromid(AccountManager.getInst().getZone());
                } else if (info.channel == 4) {
                    // Packs the zone into the bits above the low 16 and adds the country id: zone
                    // 3 and country 5 give 3*65536+5 = 196613.
                    builder.setFromid((AccountManager.getInst().getZone() << 16) + AccountManager.getInst().getCountryId());
                } else {
                    builder.setFromid(info.groupId);
                }
                builder.setLastuniqueid(data.lastUniqueId);
                channel = builder.build();
            }
            return channel;
        }
    };
}
