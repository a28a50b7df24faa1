/*
 * Answers whether a user may perform group actions. Most checks return a fixed true or false
 * whatever their arguments; the computed ones read the group's type, dissolution and public flags,
 * creator id and admin or manager id lists, matching myId with equals or StringUtils.containInIds,
 * so myId and groupModel must not be null.
 */
package com.quadania.tw.utils;

import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;

public class PermissionUtils {
	
	public static boolean canAlterNameAtGroup(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canAlterDescAtGroup(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean isTWSysServerId(MemberModel user)
	{
		return false;
	}
	public static boolean canAddMemberAtGroup(String myId,GroupModel groupModel)
	{
		return true;
	}
	public static boolean canRequestToGroup(String myId,GroupModel groupModel)
	{
		return false;
	}

    public static boolean canOpenRequestToGroup(String myId,GroupModel groupModel)
    {
        // All must hold: dissolution flag not 1, type neither "ORG" nor "OFFICIAL", and myId is
        // the creator or among the admins.
        return  1 != groupModel.getDissolutionFlag() &&
                !"ORG".equals(groupModel.getType()) &&
                !"OFFICIAL".equals(groupModel.getType()) &&
                (myId.equals(groupModel.getCreatorId()) || StringUtils.containInIds(myId, groupModel.getAdminMembers()));

    }

     public static boolean canSetAdminAtGroup(String myId,GroupModel groupModel)
    {
        // A creator id of "-1" never grants the right, even when myId is also "-1"; otherwise only
        // the creator may set admins.
        return !"-1".equals(groupModel.getCreatorId()) && (myId.equals(groupModel.getCreatorId()));
    }

	public static boolean canSendChatAtGroup(String myId,GroupModel groupModel)
	{
		return true;
	}

	public static boolean canReduceMemberAtGroup(String myId,GroupModel groupModel)
	{
		if("ORG".equals(groupModel.getType())) return false;

        // "OFFICIAL" groups add a manager-list requirement on top of the creator-or-admin check
        // below, and "ORG" groups always refuse.
        if("OFFICIAL".equals(groupModel.getType()) && !StringUtils.containInIds(myId, groupModel.getGroupManagerIds()))
            return false;

		return (myId.equals(groupModel.getCreatorId()) || StringUtils.containInIds(myId, groupModel.getAdminMembers() ));
	}
	public static boolean canRecommendGroup(GroupModel groupModel)
	{
        // Non-ORG groups are recommendable when their public flag is anything other than 0.
        if("ORG".equals(groupModel.getType()))
            return false;
        else
            return groupModel.getPublicFlag() != 0;
	} 
	
	public static boolean canManageGroup(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canDeleteGroupFile(String myId,GroupModel groupModel)
	{
		// Follows canManageGroup, so it changes whenever that check does.
		return canManageGroup(myId, groupModel);
	}
	public static boolean canDropoutAtGroup(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canTransferGroup(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canDissolveGroup(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canSetGroupPublic(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canSetGroupInvite(String myId,GroupModel groupModel)
	{
		return false;
	}
	public static boolean canShareGroup(GroupModel groupModel)
	{
		return false;
	}
	public static boolean canSaveAtGroup(GroupModel groupModel)
	{
		return true;
	}
	
	public static boolean isInGroup(String myId,GroupModel groupModel){
	    MessageCenterBrige.GameGroupInfo gInfo = new MessageCenterBrige.GameGroupInfo(groupModel.getId());
	    // 频道7的群只有自己所在队伍的才算在群内
	    if(gInfo.channel == 7){
	    	// The team id comes from AccountManager's shared instance; any channel other than 7
	    	// returns true without checking membership.
	    	if(AccountManager.getInst().getMyTeamId()!= gInfo.groupId){
	    		return false;
	    	}
	    	else{
	    		return true;
	    	}
	    }else
	        return true;
	}
}
