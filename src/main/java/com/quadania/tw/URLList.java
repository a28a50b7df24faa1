/*
 * Collects the endpoint addresses the client calls: most constants are server-relative paths
 * beginning with a slash, and the rest are complete addresses with their own scheme and host. The
 * two static helpers build a full address by putting a server address fetched from HttpAddress in
 * front of a relative path on every call, so the constants never carry a host. Apart from those
 * helpers, the class holds only compile-time String constants and no mutable state. A few entries
 * end in a query string, a format pattern or a colon form instead of a plain path, and several
 * share one path under different names.
 */
package com.quadania.tw;

import com.quadania.tw.http.HttpAddress;

/**
 * Every member is static, so code reaches it through the class name; no field depends on an
 * instance or changes after the class is initialised.
 */
public class URLList {

	/**
	 * Each of these is a static final String set from a literal, which makes it a compile-time
	 * constant: the Java compiler copies the text into every class that reads it. After a value is
	 * edited, the classes that use it must be recompiled or they keep the old path. Relative
	 * entries like this one begin with a slash because getFullUrl inserts none between address and
	 * path.
	 */
	public final static String URL_INVITE_BATCH = "/rest/user/batchinvite.json";
	public final static String URL_USER_EXPRESSIONS = "/rest/user/get-user-expressions.json";
	public final static String URL_USER_EXPRESSIONS_UPDATE_OR_SAVE = "/rest/user/update-or-save-expressions.json";
	public final static String URL_TASK_LOG = "/rest/task/get-log.json";
	public final static String URL_TASK_COMMENT = "/rest/task/comment-on-finally.json";
	/**
	 * Name and avatar are updated in one call here. URL_UPLOAD_AVATAR further down is a separate
	 * upload path under the same /rest/user prefix, so the two reach different endpoints.
	 */
	public final static String UPDATE_USER_NAME_IMAGE = "/rest/user/update-name-or-avatar.json";
	public final static String URL_GET_FORWARD_LOG = "/rest/square/get-forward-log.json";
	/**
	 * Unlike most relative entries, this one has no .json suffix. FILE_ADD_IMFILE_BY_MEDIA in the
	 * file-upload section holds exactly the same text, so a change here has to be repeated there
	 * to keep both callers on one endpoint.
	 */
	public final static String ADD_IMFILE_BY_MEDIA = "/add-imfile-by-media";
	public final static String URL_DELETE_SYS_NOTIF = "/rest/notification/delete-sysnotification.json";
	/**
	 * This is one of two relative paths under /api instead of /rest; the other is URL_GET_OPENID.
	 */
	public final static String URL_SYNC_GROUP_TO_IM = "/api/sync/im.json";
	/**
	 * Holds the same path as URL_GET_MY_MESSAGES, so both constants resolve to one endpoint.
	 * Because each is a separate literal, editing one leaves the other on the old path.
	 */
	public final static String URL_GET_NOTIFICATION = "/rest/notification/list.json";
	/**
	 * Server-list and server-location share the /rest/network prefix with URL_GET_APK. As relative
	 * paths they still need getFullUrl or getMustFullUrl to reach a host.
	 */
	public final static String URL_GET_SERVER_LIST = "/rest/network/server-list.json";
	public final static String URL_GET_SERVER_LOCATION = "/rest/network/get-server-location.json";
	/**
	 * User info is written through this path and read through URL_GET_USERINFO below.
	 * URL_COM_UPDATE_USER_INFO in the company section is a different path under /rest/user/app, so
	 * picking the wrong one targets another endpoint.
	 */
	public final static String URL_UPDATE_USER_INFO = "/rest/user/update-user-info.json";
	public final static String URL_GET_USERINFO = "/rest/user/get-user-info.json";
	/**
	 * The /rest/terminalreport paths here and in the team section near the end of the class form
	 * one group. Visit-path and visit-path-map are separate endpoints, as are patrol-path-map here
	 * and URL_PATROL_PATH later.
	 */
	public final static String URL_GET_VISIT_PATH = "/rest/terminalreport/visit-path.json";
	public final static String URL_GET_VISIT_PATH_MAP = "/rest/terminalreport/visit-path-map.json";
	public final static String URL_GET_REGION_TERMINAL = "/rest/terminalreport/region-terminal.json";
	public final static String URL_GET_PATROL_PATH_MAP = "/rest/terminalreport/patrol-path-map.json";

	public final static String URL_REGISTER = "/rest/user/register.json";
	/**
	 * Each task field has its own update path rather than one generic edit call; URL_TASK_EDIT
	 * further down is yet another endpoint.
	 */
	public final static String URL_TASK_UPDATE_URGENT = "/rest/task/update-urgent.json";
	public final static String URL_TASK_UPDATE_START_DATE = "/rest/task/update-start-date.json";
	public final static String URL_TASK_UPDATE_DESCS = "/rest/task/update-desc.json";
	/**
	 * Unlike its sibling update paths, this one carries a -new suffix. The unsuffixed form would
	 * be a different endpoint.
	 */
	public final static String URL_TASK_UPDATE_END_DATE = "/rest/task/update-end-date-new.json";
	public final static String URL_TASK_UPDATE_TITLE = "/rest/task/update-title.json";
	public final static String URL_TASK_UPDATE_MEMBERS = "/rest/task/set-members.json";
	public final static String URL_TASK_UPDATE_LEADER = "/rest/task/update-leader.json";
	/**
	 * Leader and members are updated in a single request on a -newversion path.
	 * URL_TASK_UPDATE_LEADER and URL_TASK_UPDATE_MEMBERS above address each part separately.
	 */
	public final static String URL_TASK_UPDATE_LEADER_AND_MEMBER = "/rest/task/update-leader-and-member-newversion.json";
	public final static String URL_TASK_UPDATE_DATETIME = "/rest/task/set-datetime.json";
	/**
	 * This is one of three update-upload-status paths: this one under /rest/task,
	 * URL_UPLOAD_UPDATE_UPLOAD_STATUS under /rest/upload, and URL_TERMINAL_UPDATE_UPLOAD_STATUS
	 * under /rest/terminal. They differ only in that prefix segment, so choosing the constant
	 * selects which resource family is updated.
	 */
	public final static String URL_TASK_UPDATE_UPLOAD_STATUS = "/rest/task/update-upload-status.json";
	/**
	 * Group listing and group search live under /rest/group, even though these constants carry
	 * TASK in their names.
	 */
	public final static String URL_TASK_GET_GROUP_LIST = "/rest/group/get-groups.json";
	public final static String URL_TASK_SEARCH_GROUP = "/rest/group/search.json";
	/**
	 * The tag list reads from /rest/label. The other label endpoints further down (bind,
	 * get-bind-label, get-my-task-label, save-detail, detail, delete) share the same prefix.
	 */
	public final static String URL_TASK_GET_TAG_LIST = "/rest/label/list.json";
	public final static String URL_TASK_CAOGAO = "/rest/task/freeze.json";
	public final static String URL_SUBMIT_TASK = "/rest/task/create.json";
	/**
	 * Single-task lookup goes to a -newversion path. The paged list uses URL_GET_TASK_LIST and the
	 * group-scoped lookup uses URL_GET_GROUP_TASK.
	 */
	public final static String URL_GET_TASK = "/rest/task/find-one-task-newversion.json";
	public final static String URL_TASK_DONE = "/rest/task/update-done-percent.json";
	public final static String URL_TASK_DELETE = "/rest/task/delete-task.json";
	public final static String URL_TASK_QUIT = "/rest/task/quit-task.json";
	public final static String URL_TASK_RESTART = "/rest/task/restart.json";
	public final static String URL_TASK_EDIT = "/rest/task/edit.json";
	/**
	 * Several distinct task-list endpoints exist: this paged one, URL_SEARCH_TASK and
	 * TASK_FIND_LIST under /rest/task, TASK_FIND_BY_SEARCH on new-find-tasks, and
	 * URL_ALL_TASK_SEARCH under /rest/query. They are separate paths, not aliases.
	 */
	public final static String URL_GET_TASK_LIST = "/rest/task/find-paged-tasks.json";
	public final static String URL_GET_GROUP_TASK = "/rest/task/find-task-by-group-id.json";
	public final static String URL_GET_TASK_AND_GROUP_USER = "/rest/task/get-task-and-group-user.json";
	/**
	 * Despite the GET in its name, the path is an update-damage-mark call. Matching paths exist
	 * under /rest/upload (URL_GET_UPLOAD_DAMAGE_MARK) and /rest/terminal
	 * (URL_GET_TERMINAL_DAMAGE_MARK), differing only in that segment.
	 */
	public final static String URL_GET_TASK_DAMAGE_MARK = "/rest/task/update-damage-mark.json";
	public final static String URL_DELETE_TASK_ITEM_BY_UUID = "/rest/task/delete-item-byuuid.json";
	public final static String URL_UPDATE_TASK_ITEM_BY_UUID = "/rest/task/update-item-byuuid.json";
	/**
	 * Creating a task group chat goes through /rest/group, not /rest/task, even though the
	 * constant sits among the task entries.
	 */
	public final static String URL_CREATE_TASK_CAHT = "/rest/group/create-task-groupchat.json";
	/**
	 * The friend and contact endpoints in this run all sit under /rest/user. Searching by phone or
	 * e-mail is a separate path from the search held here.
	 */
	public final static String URL_CHAT_FRIEND_SEARCH = "/rest/user/get-by-mnemonic.json";
	public final static String URL_CHAT_MEMBER_SEARCH_BY_PHONE_EMAIL = "/rest/user/get-by-phone-or-email.json";
	public final static String URL_CHAT_FRIEND_ADD = "/rest/user/add-contact.json";
	public final static String URL_CHAT_FRIEND_DEL = "/rest/user/delete-contact.json";
	public final static String URL_CHAT_FRIEND_ADD_COMMENT = "/rest/user/set-comment-name.json";
	public final static String URL_CHAT_FRIEND_REQUEST = "/rest/user/get-contact-request.json";
	public final static String URL_CHAT_FRIEND_ACCEPT_REQUEST = "/rest/user/accept-friend-request.json";
	public final static String URL_CHAT_FRIEND_DELETE_CONTACTFLAG = "/rest/user/delete-contactflag.json";
	/**
	 * There are two recommendation sources: get-recommend-users under /rest/user, and
	 * URL_GET_RECOMMAND under /rest/recommend. They are different endpoints.
	 */
	public final static String URL_GET_COMMEND_FRIEND = "/rest/user/get-recommend-users.json";
	public final static String URL_GET_RECOMMAND = "/rest/recommend/get.json";
	/**
	 * Two phone-check paths coexist. URL_CHECK_PHONES_NEW is a separate endpoint with a longer
	 * name, so switching between them changes the server call, not just a label.
	 */
	public final static String URL_CHECK_PHONES = "/rest/user/check-phones.json";
	public final static String URL_CHECK_PHONES_NEW = "/rest/user/check-phones-return-cn2FirstSpell.json";
	/**
	 * Portal data for the square area comes from here. URL_LOAD_COVER, URL_LOAD_COVER_URL and
	 * URL_UPDATE_MY_COVER further down handle covers under the same /rest/square prefix.
	 */
	public final static String URL_GET_COVER_URL = "/rest/square/portal.json";

	public final static String URL_GET_FRIEND = "/rest/user/get-friend-list.json";
	/**
	 * Reminder endpoints are spread across three prefixes: these under /rest/remind, the memo ones
	 * under /rest/user, and the task ones under /rest/task (URL_REMIND_TASK, URL_SET_TASK_ALARM
	 * and the task-alarm pair). URL_WORK_SUMMARY_GROUP_SET_REMIND also uses /rest/remind.
	 */
	public final static String URL_GET_REMINDCNETER = "/rest/remind/get-remindcenter.json";
	public final static String URL_GET_WORK_REMIND = "/rest/remind/get-work-remind.json";
	public final static String URL_SET_WORK_REMIND = "/rest/remind/setup-work-remind.json";
	public final static String URL_DELETE_REMIND = "/rest/remind/delete-remind.json";
	public final static String URL_SETUP_ACTIVITY_REMIND = "/rest/remind/setup-activity-remind.json";
	public final static String URL_INDATE_REMINDINFO = "/rest/remind/indate-remindinfo.json";
	/**
	 * The memo-remind paths live under /rest/user rather than /rest/remind, so they do not share a
	 * prefix with the reminder entries just above.
	 */
	public final static String URL_MY_ALL_REMINDINFO = "/rest/user/my-all-remindinfo.json";
	public final static String URL_SETUP_MEMO_REMINDINFO = "/rest/user/setup-memo-remindinfo.json";
	public final static String URL_DELETE_MEMO_REMINDINFO = "/rest/user/delete-memo-remindinfo.json";
	public final static String URL_MEMO_REMIND_DETAIL = "/rest/user/memo-remind-detail.json";
	public final static String URL_REMIND_TASK = "/rest/task/get-remind-tasklist.json";


	/**
	 * The same /account/my-company.json path is also held by URL_ACCOUNT_MY_COMPANY and
	 * URL_BINDING_DATA. All three name one endpoint, so moving them together means changing the
	 * value in each place.
	 */
	public final static String URL_GET_COMPANY = "/account/my-company.json";
	public final static String URL_UPDATE_REMARK = "/rest/square/update-activity-remark.json";
	public final static String URL_GET_CONTACT = "/rest/user/get-contact.json";
	/**
	 * Square comment handling is split across separate paths: reply and delete-reply here, comment
	 * and del-self-comment in the participation block, and praise on items and on comments. The
	 * task, share and announcement families repeat the same action names under their own prefixes.
	 */
	public final static String URL_REOLY_COMMENT = "/rest/square/reply.json";
	public final static String URL_GET_ADD_SUPPORT_DATA = "/rest/square/add-praise.json";
	public final static String URL_GET_CANCEL_SUPPORT_DATA = "/rest/square/cancel-praise.json";
	public final static String URL_GET_DETAIL_SQUARE_DATA = "/rest/square/item-detail.json";
	/**
	 * Comments are fetched by offset here and by page through URL_SQUARE_GET_COMMENTS_BY_PAGE.
	 * Both are /rest/square endpoints with different paths.
	 */
	public final static String URL_GET_COMMENTS_BY_OFFSET = "/rest/square/get-comments-by-offset.json";
	public final static String URL_GET_DETAIL_LOG = "/rest/task/get-detaillog.json";
	public final static String URL_GET_SUQARE_LIST_DATA = "/rest/square/list-with-offset.json";
	public final static String URL_GET_SUQARE_TOP_VIEW = "/rest/square/mondos.json";
	public final static String URL_DELETE_REOLY_COMMENT = "/rest/square/delete-reply.json";
	/**
	 * Bulk lookups come in pairs. Groups and users each have a plain list-by-ids path and an
	 * -and-lastupdate path, four separate endpoints in total.
	 */
	public final static String URL_GET_GROUPS_BY_IDS = "/rest/group/list-by-ids.json";
	public final static String URL_GET_GROUPS_BY_IDS_AND_LASTUPDATE = "/rest/group/list-by-ids-and-lastupdate.json";
	public final static String URL_GET_USERS_BY_IDS = "/rest/user/list-by-ids.json";
	public final static String URL_GET_USERS_BY_IDS_AND_LASTUPDATE = "/rest/user/list-by-ids-and-lastupdate.json";
	/**
	 * This is the single invite; URL_INVITE_BATCH at the top of the class is the batch path. Both
	 * are under /rest/user.
	 */
	public final static String URL_INVITE = "/rest/user/invite.json";
	public final static String URL_GET_OPENID = "/api/open-id/get.json";
	/**
	 * This is the relative counterpart to the complete download address URL_ZTAS_APK_DOWNLOAD.
	 * This one needs the server prefix; that one must not receive it.
	 */
	public final static String URL_GET_APK = "/rest/network/get-openfile-app-down.json";

	public final static String URL_GET_MY_MESSAGES = "/rest/notification/list.json";
	/**
	 * Read-marking is split between two prefixes: system messages under /rest/message, and
	 * @-mentions under /rest/at with their own unread list just below.
	 */
	public final static String URL_MESSAGE_SYS_READ = "/rest/message/sysmsg-had-read.json";
	public final static String URL_GET_UN_READ_AT_MESSAGES = "/rest/at/get-unread.json";
	public final static String URL_AT_MESSAGE_SET_READ = "/rest/at/set-read.json";

	/**
	 * Worksign sign-in here is separate from the group sign-in, URL_GROUP_SIGN_ADD_SIGN, which is
	 * under /rest/group/sign.
	 */
	public final static String URL_SIGN = "/rest/worksign/sign.json";
	public final static String URL_UPLOAD_AVATAR = "/rest/user/upload-avatar.json";
	/**
	 * Pairs with URL_ACCOUNT_CODE, the register-captcha path; URL_ACCOUNT_CODE2 is the
	 * repassword-captcha path. All three sit under /rest/security.
	 */
	public final static String URL_VERIFY_CODE = "/rest/security/verify-register-captcha.json";
	/**
	 * Group management endpoints sit under /rest/group. URL_GET_GROUP_MEMBERS a few lines down
	 * uses /rest/query instead, so the two member lookups are distinct endpoints.
	 */
	public final static String URL_CHAT_GET_CONTACT_GROUPS = "/rest/group/get-my-groups.json";
	public final static String URL_CHAT_GROUP_CREATE = "/rest/group/create.json";
	public final static String URL_CHAT_GROUP_DELETE = "/rest/group/delete-group.json";
	public final static String URL_CHAT_GROUP_QUIT = "/rest/group/group-quit.json";
	public final static String URL_CHAT_GROUP_TRANSFER = "/rest/group/group-transfer.json";
	public final static String URL_CHAT_GROUP_WITHDRAW = "/rest/group/withdraw.json";
	public final static String URL_CHAT_GROUP_MEMBERS = "/rest/group/get-group-members.json";
	public final static String URL_GET_GROUP_MEMBERS = "/rest/query/query-group-member.json";
	public final static String URL_CHAT_GROUP_ADD_MEMBER = "/rest/group/add-members.json";
	public final static String URL_CHAT_GROUP_ADD_CONTACT = "/rest/group/add-to-my-contact.json";
	public final static String URL_CHAT_GROUP_CHANGE_NAME = "/rest/group/update-name.json";
	public final static String URL_CHAT_GROUP_UPDATE_AVATAR = "/rest/group/update-avatar.json";
	public final static String URL_CHAT_GROUP_UPDATE_DESCRIPT = "/rest/group/update-descript.json";
	public final static String URL_CHAT_GROUP_SHOW_NICK = "/rest/group/show-nickname.json";
	public final static String URL_CHAT_GROUP_SET_SILENT = "/rest/group/set-slient.json";
	/**
	 * Pinning and unpinning a group use separate setup and delete paths. URL_CHAT_SET_USER_TOP and
	 * URL_CHAT_DELETE_USER_TOP do the same for users under /rest/user.
	 */
	public final static String URL_CHAT_GROUP_SETUP_TOP = "/rest/group/setup-group-top.json";
	public final static String URL_CHAT_GROUP_DELETE_TOP = "/rest/group/delete-group-top.json";
	public final static String URL_CHAT_GROUP_PUBLICFLAG = "/rest/group/update-group-publicflag.json";
	/**
	 * Granting and revoking general admin are two separate paths rather than one toggle.
	 */
	public final static String URL_CHAT_GROUP_SET_GENERAL_ADMIN = "/rest/group/set-group-general-admin.json";
	public final static String URL_CHAT_GROUP_CANCEL_GENERAL_ADMIN = "/rest/group/cancel-group-general-admin.json";
	/**
	 * Joining a group has three paths: apply-for-add-group, add-members-without-verify and
	 * accept-apply. Listing and deleting applications and notices follow as separate endpoints.
	 */
	public final static String URL_CHAT_GROUP_APPLY_FOR_ADD_GROUP = "/rest/group/apply-for-add-group.json";
	public final static String URL_CHAT_GROUP_APPLY_FOR_WITHOUT_VERIFY = "/rest/group/add-members-without-verify.json";
	public final static String URL_CHAT_GROUP_ACCEPT_APPLY = "/rest/group/accept-apply-for-add-group.json";
	public final static String URL_CHAT_GROUP_GET_LIST_APPLY = "/rest/group/list-apply-for-group.json";
	public final static String URL_CHAT_GROUP_GET_LIST_NOTIFY = "/rest/group/list-notify-for-group.json";
	public final static String URL_CHAT_GROUP_DELETE_NOTIFY = "/rest/group/delete-notify-for-group.json";
	public final static String URL_CHAT_GROUP_DELETE_REQUEST = "/rest/group/delete-group-request.json";
	public final static String URL_CHAT_GROUP_DYNAMIC_LIST = "/rest/group/dynamic-list.json";
	public final static String URL_CHAT_GROUP_GET_ALL_OFFICIAL = "/rest/group/get-user-all-official-group.json";
	/**
	 * The group share-link paths nest one level deeper, under /rest/group/share/, the same prefix
	 * as the share feed family further down.
	 */
	public final static String URL_CHAT_GROUP_SHARE_CHECK_GROUP_SHARE = "/rest/group/share/checkgroupshare.json";
	public final static String URL_CHAT_GROUP_SHARE_GROUP_LINK = "/rest/group/share/grouplink.json";
	public final static String URL_POST_GROUP_OPER_INFO = "/rest/group/log-operate-dt.json";
	/**
	 * History endpoints use the /histroy and /histroychat prefixes with no /rest segment.
	 * URL_HISTROY_DELETE_CHAT_LIST further down belongs to the same /histroy prefix.
	 */
	public final static String URL_GET_GROUP_MESSAGES = "/histroy/group.json";
	public final static String URL_GET_IM_MESSAGES = "/histroy/all.json";
	public final static String URL_GET_PRIVATE_MESSAGES = "/histroy/private.json";
	public final static String URL_GET_TASK_DYNAMIC_MESSAGES = "/histroy/all-task-message-new.json";
	public final static String URL_GET_TASK_MESSAGES = "/histroy/more-task-noti.json";
	public final static String URL_GET_ALL_SYSTEM_MESSAGES = "/histroy/system-message-all.json";
	/**
	 * Two system-message history paths exist, with and without the -new suffix. They are different
	 * endpoints.
	 */
	public final static String URL_GET_ALL_SYSTEM_MESSAGES_NEW = "/histroy/system-message-all-new.json";
	public final static String URL_GET_ALL_SESSION_MESSAGES = "/histroychat/get-all-history.json";
	/**
	 * Chat records have one receive path under /rest/chat-record. Retrieval paths sit under
	 * /rest/chat and are split into by-chat-id, increased-record, more, group and private queries.
	 */
	public final static String URL_CHAT_RECORD = "/rest/chat-record/receive.json";
	public final static String URL_CHAT_GET_RECORD_BY_CHAT_ID = "/rest/chat/get-record-by-chat-id.json";
	public final static String URL_CHAT_GET_INCREASEDRECORD_BY_CHAT_ID = "/rest/chat/get-increasedrecord-by-chat-id.json";
	public final static String URL_CHAT_QUERY_CHAT_RECORD_MORE = "/rest/chat/query-chat-record-more.json";
	public final static String URL_CHAT_QUERY_GROUP_RECORD = "/rest/chat/query-groupchat-record.json";
	public final static String URL_CHAT_QUERY_PRIVATE_RECORD = "/rest/chat/query-privatechat-record.json";
	/**
	 * Link data comes from /rest/sharnews, a prefix used by no other constant here.
	 */
	public final static String URL_CHAT_EXPLICIT_LINK = "/rest/sharnews/get-news-info.json";
	/**
	 * This entry starts with a colon rather than a slash and carries no path. getFullUrl would
	 * append it directly after the server address text. It is the only relative entry in this
	 * form.
	 */
	public final static String URL_CHAT_WS = ":8080";
	/**
	 * Login, logout and password change use /rest/security. USER_ANSWER_QUESTION sits between them
	 * but belongs to /rest/account-safe, the prefix of the security-question block later in the
	 * class.
	 */
	public final static String URL_LOGIN = "/rest/security/login.json";
	public final static String USER_ANSWER_QUESTION = "/rest/account-safe/user-answer-question.json";
	public final static String URL_LOGOUT = "/rest/security/logout.json";
	public final static String URL_CHANGE_PASSWORD = "/rest/security/change-password.json";
	/**
	 * There are two captcha paths: this register-captcha one, and URL_ACCOUNT_CODE2 for
	 * repassword-captcha. URL_ACCOUNT_FORGET is the repassword call itself.
	 */
	public final static String URL_ACCOUNT_CODE = "/rest/security/register-captcha.json";
	public final static String URL_ACCOUNT_FORGET = "/rest/security/repassword.json";
	/**
	 * This is the second of three holders of /account/my-company.json, alongside URL_GET_COMPANY
	 * and URL_BINDING_DATA.
	 */
	public final static String URL_ACCOUNT_MY_COMPANY = "/account/my-company.json";
	public final static String URL_ACCOUNT_CODE2 = "/rest/security/repassword-captcha.json";
	/**
	 * The init path sits directly under /rest. The three log uploads (plain, error and zip) are
	 * separate endpoints under /rest/log.
	 */
	public final static String URL_INIT = "/rest/init.json";
	public final static String LOG_UPLOAD_URL = "/rest/log/upload.json";
	public final static String LOG_UPLOAD_ERROR_URL = "/rest/log/upload-error.json";
	public final static String URL_UPLOAD_ZIP_LOG = "/rest/log/upload-zip-log.json";

	// 服务器地址与接口路径拼装
	public static String getFullUrl(String svr) {
		// The result is plain string concatenation. The server address is read on every call and
		// the path is appended with no separator, so the path must begin with a slash: an address
		// A and /rest/init.json give A/rest/init.json. If the address ended in a slash, the result
		// would hold two. A null on either side becomes the text null in the result instead of
		// throwing.
		return HttpAddress.getServerAddress() + svr;
	}

	/**
	 * Uses the same concatenation as getFullUrl, with the same slash and null behaviour. The only
	 * difference is that the prefix comes from HttpAddress.getMustServerAddress.
	 */
	public static String getMustFullUrl(String svr) {
		return HttpAddress.getMustServerAddress() + svr;
	}

	/**
	 * Related users and related groups have separate paths. URL_GET_USERS_GROUPS, further down
	 * under /rest/user, names both in a combined path.
	 */
	public final static String URL_GET_RELATED_USERS = "/rest/user/get-related-users.json";
	public final static String URL_GET_RELATED_GROUPS = "/rest/group/get-related-groups.json";
	/**
	 * The whitelist path sits directly under /rest with no resource segment, like URL_INIT.
	 */
	public final static String URL_GET_WHITE_LIST = "/rest/url-white-list.json";
	/**
	 * The square item lifecycle uses four paths: add-item, edit, delete and fetch-created. Java
	 * identifiers are case-sensitive, so references to the mixed-case URL_Find_ names must match
	 * that case exactly.
	 */
	public final static String URL_CREATE_FUN = "/rest/square/add-item.json";
	public final static String URL_FETCH_CREATED = "/rest/square/fetch-created.json";
	public final static String URL_Find_DELETE = "/rest/square/delete.json";
	public final static String URL_Find_EDIT = "/rest/square/edit.json";
	public final static String URL_LOAD_COVER = "/rest/square/load-cover.json";
	public final static String URL_LOAD_COVER_URL = "/rest/square/load-cover-url.json";
	public final static String URL_UPDATE_MY_COVER = "/rest/square/update-my-cover.json";
	public final static String URL_GET_SQUARE_SHARE_SET_LOG = "/rest/square/get-square-share-set-log.json";
	public final static String URL_GET_ALBUM = "/rest/square/get-album.json";
	public final static String URL_GET_SCOPE_LOG = "/rest/square/get-scope-log.json";
	/**
	 * Server time is read from /rest/basedata, the same prefix that carries the shop, sale and
	 * sign-detail paths below.
	 */
	public final static String URL_GET_SERVER_TIME = "/rest/basedata/get-system-time.json";
	/**
	 * Survey create, update, delete, detail and answer live under /rest/survey. Share and
	 * announcement items have their own add-survey and edit-survey paths under /rest/group.
	 */
	public final static String URL_CREATE_SURVEY = "/rest/survey/create.json";
	public final static String URL_UPDATE_SURVEY = "/rest/survey/update.json";
	public final static String URL_DELETE_SURVEY = "/rest/survey/delete.json";
	public final static String URL_DETAIL_SURVEY = "/rest/survey/detail.json";
	public final static String URL_ANSWER_SURVEY = "/rest/survey/save/answer.json";

	/**
	 * Sign and attendance records are addressed by UUID under two prefixes, /rest/attendace and
	 * /rest/basedata. URL_SIGN_DETAIL_BY_CLIENTUUID uses the detail-by-clientuuid path rather than
	 * detail-by-uuid.
	 */
	public final static String URL_DELETE_SIGN_BY_UUID = "/rest/attendace/delete-empdetail-byuuid.json";
	public final static String URL_ATTENDANCE_DETAIL = "/rest/attendace/detail-by-uuid.json";
	public final static String URL_SIGN_DETAIL = "/rest/basedata/detail-by-uuid.json";
	public final static String URL_SIGN_DETAIL_BY_CLIENTUUID = "/rest/basedata/detail-by-clientuuid.json";
	public final static String URL_SIGN_IN_DELETE = "/rest/basedata/delete-saledetail-byuuid.json";

	/**
	 * Shop information comes from all-selfinfo. URL_GET_NEAR_SHOP in the media-ID block uses the
	 * all-selfnearbyinfo variant.
	 */
	public final static String URL_GET_SHOP = "/rest/basedata/all-selfinfo.json";

	/**
	 * Sale detail appears in three forms: this list path, plus sale-detail-all and
	 * sale-detail-all-item further down. Each is a distinct endpoint.
	 */
	public final static String URL_GET_SALE_DETAIL_LIST = "/rest/basedata/all-getsaledetailall-new.json";

	public final static String URL_GETUSER_WORK_LIST = "/rest/basedata/all-getuserworklist.json";

	/**
	 * My-attendance and my-all-attendance details are separate paths. The statistics block later
	 * adds many more endpoints under the same /rest/attendace prefix.
	 */
	public final static String URL_GET_MY_TODAY_ATTENDANCE = "/rest/attendace/get-my-attendance-detail.json";

	public final static String URL_GET_MY_ALL_ATTENDANCE = "/rest/attendace/get-myall-attendance-detail.json";

	public final static String URL_SEARCH_TASK = "/rest/task/search-task.json";

	/**
	 * Participate, bowout, close-iremind and fetch-ilog recur with identical action names under
	 * /rest/group/share and /rest/group/announcement. Only the prefix tells the three families
	 * apart.
	 */
	public final static String URL_SQUARE_ATTEND_DATA = "/rest/square/participate.json";

	public final static String URL_SQUARE_BOWOUT_DATA = "/rest/square/bowout.json";

	public final static String URL_SQUARE_CLOSE_REMIND = "/rest/square/close-iremind.json";
	public final static String URL_SQUARE_FETCH_REMIND = "/rest/square/fetch-ilog.json";
	public final static String URL_SQUARE_COMMENT_DATA = "/rest/square/comment.json";
	public final static String URL_SQUARE_DELETE_COMMENT_DATA = "/rest/square/del-self-comment.json";

	public final static String URL_SQUARE_GET_COMMENTS_BY_PAGE = "/rest/square/get-comments.json";
	public final static String URL_SQUARE_GET_COMMENT_BY_ID = "/rest/square/get-comment-by-id.json";

	/**
	 * This syncs menu status. The get, edit, open and close menu paths are in the square posting
	 * block near the end.
	 */
	public final static String URL_SQUARE_SYNC_MENU_STATUS = "/rest/square/sync-menu-status.json";

	public final static String URL_GET_USERS_GROUPS = "/rest/user/get-related-users-and-groups.json";

	/**
	 * Group search label lists sit under /rest/group/search. The share label list,
	 * URL_GET_GROUP_SHARE_LABEL, uses the same prefix although it is declared further down.
	 */
	public final static String URL_GET_GROUP_ANNOUNCMENT_LABEL = "/rest/group/search/label-announcement-list.json";
	public final static String URL_GET_GROUP_LABEL = "/rest/group/search/label-list.json";
	public final static String URL_GET_GROUP_TASK_LABEL = "/rest/group/search/label-task-list.json";
	public final static String URL_GROUP_SEARCH_ALL = "/rest/group/search/all.json";
	public final static String URL_GROUP_ANNOUMCEMENT_SEARCH = "/rest/group/search/announcement-more.json";
	public final static String URL_GROUP_SHARE_MORE_SEARCH = "/rest/group/search/share-more.json";
	public final static String URL_GROUP_TASK_MORE_SEARCH = "/rest/group/search/task-more.json";
	/**
	 * Cross-type search lives under /rest/query. New-all-more and each more- path are separate
	 * endpoints, one per content kind.
	 */
	public final static String URL_CHAT_QUERY_ALL = "/rest/query/new-all.json";
	public final static String URL_NEW_ALL_MORE_SEARCH = "/rest/query/new-all-more.json";
	public final static String URL_CHAT_QUERY_COLLEAGUE = "/rest/query/query-colleague.json";
	public final static String URL_CHAT_QUERY_USER_COLLEAGUE_GROUP = "/rest/query/user-colleague-group.json";
	public final static String URL_ALL_TASK_SEARCH = "/rest/query/search-task.json";
	public final static String URL_DIARY_SEARCH = "/rest/query/more-accomplishment-list.json";
	public final static String URL_MORE_NEWS_SEARCH = "/rest/query/more-company-square.json";
	public final static String URL_MORE_INDIVIDUAL_SQUARE_SEARCH = "/rest/query/more-individual-square.json";
	public final static String URL_MORE_GROUP_SHARE_SEARCH = "/rest/query/more-group-share.json";
	public final static String URL_MORE_GROUP_ANNOUNCEMENT_SEARCH = "/rest/query/more-group-announcement.json";

	// 获取团队报告列表界面队列
	public final static String URL_GORUP_REPORT_LIST_NO_REPORT = "/rest/group/report/un-report-user-list.json";
	/**
	 * The request, report, reminder and comment operations for group reports follow in the group
	 * report block near the end, all under /rest/group/report.
	 */
	public final static String URL_GORUP_REPORT_LIST_REPORT = "/rest/group/report/report-user-list.json";
	public final static String URL_GORUP_REPORT_GET_REPORT_REQUEST_DETAIL = "/rest/group/report/get-report-request-detail.json";

	// 获取团队签到列表界面队列
	public final static String URL_GORUP_SIGN_LIST_NO_SIGN = "/rest/group/sign/list-no-sign.json";
	/**
	 * Signing, reminders and request editing for group signs are in the group sign block near the
	 * end, all under /rest/group/sign.
	 */
	public final static String URL_GORUP_SIGN_LIST_SIGN = "/rest/group/sign/list-sign.json";
	public final static String URL_GORUP_SIGN_GET_REQUEST_DETAIL = "/rest/group/sign/get.json";

	/**
	 * Media-ID attachment endpoints differ per owner: union business JSON under /rest/upload,
	 * tasks under /rest/task, and terminal images through
	 * URL_GET_TERMINALI_IMAGE_UPLOAD_IMAGE_MEDIAIDS under /rest/terminal.
	 */
	public final static String URL_GET_SIGN_IN_BUSINESS_JSON_MEDIAIDS = "/rest/upload/union-business-json-mediaIds.json";
	public final static String URL_GET_TASK_UPLOAD_MEDIAIDS = "/rest/task/add-upload-image-mediaIds.json";
	public final static String URL_GET_NEAR_SHOP = "/rest/basedata/all-selfnearbyinfo.json";

	// 断点上传
	public final static String URL_POINT_UPLOAD = "/rest/break/point/upload.json";

	/** 删除历史会话列表 */
	public static final String URL_HISTROY_DELETE_CHAT_LIST = "/histroy/deleteChatList.json";

	/** URL : 团队分享的标签列表 */
	public static final String URL_GET_GROUP_SHARE_LABEL = "/rest/group/search/label-share-list.json";

	/** URL : 任务定时器 */
	public static final String URL_TASK_ALARM_INDATE = "/rest/task/task-indate-remindinfo.json";
	/**
	 * The trailing underscore is part of the identifier, so references must spell it the same way.
	 * The path pairs with URL_TASK_ALARM_INDATE above.
	 */
	public static final String URL_TASK_ALARM_ALL_ = "/rest/task/task-all-remindinfo.json";

	// 获取通知公告的未读列表
	public static final String URL_GROUP_ANNOUMCEMENT_UNREAD_LIST = "/rest/group/announcement/unread-list.json";
	/**
	 * The announcement unread-list and iknow paths are separate from NO_READ_URL and
	 * READ_INFO_URL, which track reads under /rest/square.
	 */
	public static final String URL_GROUP_ANNOUMCEMENT_IKNOW = "/rest/group/announcement/iknow.json";
	// 工作报告_列表
	public final static String URL_WORK_SUMMARY_MY_LIST = "/rest/work-summary/my-list.json";
	// 工作报告_详情
	public final static String URL_WORK_SUMMARY_DETAIL = "/rest/work-summary/item-detail.json";

	/** URL : 获取gamm签名 */
	public final static String URL_GET_GAMM_SIGN = "https://portal.example/app/gamm/sign";

	/**
	 * This and the nearby entries with a scheme are complete addresses, so they must not go
	 * through getFullUrl, which would put the server address in front of the scheme. The query
	 * parameter is already attached with a question mark, so any further parameter needs an
	 * ampersand, not a second question mark.
	 */
	public final static String URL_ZTAS_CHECK_UPDATE = "https://portal.example/app/version/last?platform=Android";
	/**
	 * This relative update check is resolved against the server address, unlike the complete
	 * update-check address just above.
	 */
	public final static String URL_VERSION_UPDATE_CHECK = "/app/update-check.json";
	/**
	 * This is a complete download address used as is; URL_GET_APK is the relative download path
	 * that needs the server prefix.
	 */
	public final static String URL_ZTAS_APK_DOWNLOAD = "https://download.example/zg360.apk";
	/**
	 * Uses the Android asset file scheme, which WebView maps to files packaged inside the app, so
	 * this points to a bundled video rather than a network resource.
	 */
	public final static String URL_FILE_GUIDE_VIDEO = "file:///android_asset/zt2as/data/video/create_role_guide.mp4";
	public final static String URL_APP_CLOUD_CLIPBOARD = "https://portal.example/app/clipboard";
	public final static String URL_FEEDBACK = "https://portal.example/app/feedback";
	/**
	 * This is a relative page path with no .json suffix; it still needs a server prefix.
	 */
	public final static String URL_FUNCTION_MUST = "/introduction";
	public final static String URL_ZTAS_DEVELOPER = "http://news.example:7240/m/news/newsinfo_6844.html";
	/**
	 * Ends in a question mark, so query parameters go straight after it, joined with ampersands,
	 * without another question mark.
	 */
	public final static String URL_GUO_SHI = "http://activity.example/act/appgs/index.php?";
	/**
	 * This is a java.util.Formatter pattern with five %d slots, filled in order: the path segment
	 * before /child, then acc_id, user_id, zone_id and last_time. Each argument must be an
	 * integral type; a String raises IllegalFormatConversionException, and fewer than five
	 * arguments raise MissingFormatArgumentException. For example, String.format with 3, 10, 20,
	 * 1, 0 ends the address in
	 * /news/3/child?acc_id=10&user_id=20&zone_id=1&platform=Android&last_time=0.
	 */
	public final static String URL_GET_NEWS = "https://portal.example/app/news/%d/child?acc_id=%d&user_id=%d&zone_id=%d&platform=Android&last_time=%d";

	/**
	 * The two scan-login steps use distinct relative paths, each a single long segment that must
	 * be copied character for character. Like other .json paths, both are resolved with the server
	 * prefix.
	 */
	public final static String URL_SCAN_FIRST_LOGIN = "/82D54457892845DAA341B4887D2F5997FFC16F4F0C724E499B10660A5BC7F700.json";
	public final static String URL_SCAN_SECOND_LOGIN = "/17A427F758C842B29D0BC8026B0ED9A0BB37D5511437450CB0DB93A1830F5D8C.json";
	/**
	 * Token refresh and token fetch are separate complete addresses on one host. The
	 * login-gameinfo entry after them shares that host.
	 */
	public final static String URL_GAMM_REFRESH_ACCESS_TOKEN = "https://oauth.example/sns/oauth2/new-access_token";
	public final static String URL_GAMM_GET_ACCESS_TOKEN = "https://oauth.example/sns/oauth2/access_token";//获取accessToken
	public final static String URL_GAMM_LOGIN_GAME_INFO = "https://oauth.example/sns/inside/login-gameinfo"; //获取登录的游戏信息

	/**
	 * These complete addresses end with a slash, unlike most entries, so any text joined onto them
	 * should not begin with another slash.
	 */
	public final static String URL_ZT2AS_MOMENTS = "https://portal.example/moments/";
	public final static String URL_APP_INTRO = "https://portal.example/info/app/intro/";
	public final static String URL_HELP_REMOTE_GAME = "https://portal.example/info/help/remote_game/";
	/**
	 * Profile toggles sit under /rest/user. Phone visibility is split into two paths, one for
	 * friends and one for strangers.
	 */
	public final static String URL_UPDATE_SIGN = "/rest/user/update-sign.json";
	public final static String URL_UPDATE_GENDER = "/rest/user/update-gender.json";
	public final static String URL_ALLOW_FRIEND_PHONE = "/rest/user/set-allow-friend-phone.json";
	public final static String URL_ALLOW_STRANGER_PHONE = "/rest/user/set-allow-stanger-phone.json";
	public final static String URL_USER_GLOBAL_MSG_ACCEPT = "/rest/user/update-message-accept.json";
	public final static String URL_STAR = "/rest/user/set-star-marker.json";
	public final static String URL_JUMP_TO_LOGIN = "http://portal.example/activity/login/jumptologin.html";
	public final static String URL_GAMM_UNBIND_MAC_TO_LOGIN = "http://account.example/mobile/mac/unbind";
	/**
	 * Updates the PC stop state. URL_USER_GET_PCLOG_STOPPHONE further down is the matching get
	 * path under the same /rest/user prefix.
	 */
	public final static String URL_USER_WEB_EXIT = "/rest/user/update-pclogostop.json";
	public final static String URL_ORAG_GET_CODE = "https://portal.example/oray/remote/session";

	/**
	 * Behaviour and on/off details sit with the other basedata report paths. The two upload
	 * entries after the sale lines belong to /rest/upload, shared with UPLOAD_JSON and the
	 * union-business media-ID path.
	 */
	public final static String URL_BEHAVIOR_DETAIL = "/rest/basedata/all-getbehaviordetail.json";
	public final static String URL_GET_ON_OFF_DETAIL = "/rest/basedata/all-getonoffdetail.json";
	public final static String URL_GET_SALE_DETAIL_BY_PERSON = "/rest/basedata/sale-detail-all.json";
	public final static String URL_GET_SALE_DETAIL_ALL_ITEM = "/rest/basedata/sale-detail-all-item.json";
	public final static String URL_UPLOAD_UPDATE_UPLOAD_STATUS = "/rest/upload/update-upload-status.json";
	public final static String URL_GET_UPLOAD_DAMAGE_MARK = "/rest/upload/update-damage-mark.json";

	/**
	 * Task reminder setup is under /rest/task, not /rest/remind where the work and activity
	 * reminder setups are.
	 */
	public final static String URL_SET_TASK_ALARM = "/rest/task/setup-task-remind.json";

	/** URL : 共享文件列表 */
	public final static String GROUP_SHARE_FILE_URL = "/rest/group/file/get-group-file.json";
	/**
	 * Group file endpoints are under /rest/group/file. Listing, adding from IM or media, deleting,
	 * fetching by id and uploading each have their own path, spread across this block and the
	 * share block.
	 */
	public final static String GROUP_ADD_FILE_BY_IM = "/rest/group/file/add-im-file.json";
	
	/** URL : 附件与团队文件 */
	public final static String URL_DELETE_ATTACH = "/rest/task/delete-task-attachment.json";
	/**
	 * This download path has no .json suffix and is relative, so it still needs the server prefix.
	 */
	public final static String URL_DOWNLOAD_ATTACH = "/download/attachment";
	public final static String GROUP_DELETE_FILE = "/rest/group/file/delete-group-file.json";
	public final static String GROUP_FILE_BY_ID = "/rest/group/file/get-group-file-by-id.json";
	/**
	 * Group task lookup is under /rest/task even though it sits among the group file paths.
	 */
	public final static String GROUP_FIND_TASK_BY_ID = "/rest/task/find-group-task.json";
	public final static String GROUP_ADD_MEDIA_FILE = "/rest/group/file/add-media-file.json";

	// -----------------------任务标签-------------------------------
	public final static String SHOW_TASK_LABEL_LIST = "/rest/task/get-by-labelId.json";
	// 用户绑定的个性化标签列表
	public final static String URL_USER_GET_BIND_LABEL = "/rest/label/get-bind-label.json";
	// 获取我的任务标签
	public final static String URL_GET_MY_TASK_LABEL = "/rest/label/get-my-task-label.json";
	// 用户绑定个性化标签
	public final static String URL_USER_BIND_LABEL = "/rest/label/bind.json";

	// --------------文件上传------------------
	/** URL : 上传提交 */
	public static final String UPLOAD_JSON = "/rest/upload/business-json.json";
	
	/**
	 * Holds the same text as ADD_IMFILE_BY_MEDIA near the top. FILE_ADD_IMFILES_BY_MEDIAS below is
	 * a root-level .json path with no /rest segment.
	 */
	public static final String FILE_ADD_IMFILE_BY_MEDIA = "/add-imfile-by-media";
	public static final String FILE_ADD_IMFILES_BY_MEDIAS = "/mediaids-convert-fileids.json";
	// ---------------------------------------------------------------------
	/**T群成就相关Info*/
	public static final String GET_GROUP_COMPANY_URL = "/rest/company/my-group-bind-company.json";
	/**
	 * Identical to GET_ACHIEVE_LIST below; both name /rest/accomplishment/list.json, so editing
	 * one does not move the other.
	 */
	public static final String ACHIEVE_ACCOMPLISHMENT_LIST = "/rest/accomplishment/list.json";
	public static final String ACHIEVE_SHARE_LIST = "/rest/accomplishment/share-list-offset.json";
	public static final String CREATE_ACHIEVE = "/rest/accomplishment/create.json";
	public static final String AUTHENTICATE_ACHIEVE = "/rest/accomplishment/authenticate.json";
	public static final String UPDATE_ACHIEVE = "/rest/accomplishment/update.json";
	public static final String DELETE_ACHIEVE = "/rest/accomplishment/delete.json";
	public static final String GET_ACHIEVE_DETAIL = "/rest/accomplishment/get-detail.json";
	public static final String GET_ACHIEVE_LIST = "/rest/accomplishment/list.json";
	/**
	 * Favourites live under /rest/favourite, and URL_BEATCH_CANCEL later adds a batch cancel on
	 * the same prefix. Share and announcement items have their own add-favourite and
	 * cancel-favourite paths.
	 */
	public static final String ADD_FAVOURITE_COLLECT_URL = "/rest/favourite/add.json";
	public static final String CANCEL_FAVOURITE_COLLECT_URL = "/rest/favourite/cancel.json";
	public static final String SHOW_FAVOUTITE_LIST = "/rest/favourite/list.json";
	public static final String TASK_FIND_BY_END_DATE = "/rest/task/find-by-end-date.json";
	/**
	 * Praise and cancel for accomplishments use thumbup paths, not the add-praise and
	 * cancel-praise wording of the task, square, share and announcement families.
	 */
	public static final String ADD_PRAISE_ACHIEVE = "/rest/accomplishment/thumbup.json";
	public static final String CANCEL_PRAISE_ACHIEVE = "/rest/accomplishment/cacel-thumbup.json";
	
	/***
	 * 工作动态，关注、工作圈（信息公告、任务、分享）
	 * */
	public final static String TASK_REPLY = "/rest/task/reply.json";
	/**
	 * Task feed interaction mirrors the square, share and announcement sets. Comment, reply,
	 * praise, cmnt-praise and get-praisers exist in each, separated only by the prefix.
	 */
	public final static String TASK_DELETE_SELF_COMMENT = "/rest/task/del-self-comment.json";
	public final static String TASK_DELETE_REPLY = "/rest/task/delete-reply.json";
	public final static String TASK_CANCEL_PRAISE = "/rest/task/cancel-praise.json";
	public final static String TASK_ADD_PRAISE = "/rest/task/add-praise.json";
	public final static String TASK_GET_PRAISERS = "/rest/task/get-praisers.json";
	public final static String TASK_CANCEL_CMNT_PRAISE = "/rest/task/cmnt-cancel-praise.json";
	public final static String TASK_ADD_CMNT_PRAISE = "/rest/task/cmnt-praise.json";
	public final static String TASK_COMMENT = "/rest/task/comment.json";
	public final static String TASK_GET_COMMENTS = "/rest/task/get-comments-by-offset.json";
	public static final String TASK_FIND_LIST = "/rest/task/task-list.json";
	public static final String TASK_FIND_BY_SEARCH = "/rest/task/new-find-tasks.json";
	public static final String TASK_GET_SCREEN_ITEM = "/rest/task/task-screen-item.json";
	
	/**
	 * Each share operation here has a same-named counterpart in the announcement block below,
	 * differing only in the share or announcement segment of the path.
	 */
	public final static String FIND_SHARE_ADD_URL = "/rest/group/share/add-item.json";
	public final static String FIND_SHARE_LIST_URL = "/rest/group/share/list.json";
	public final static String FIND_SHARE_GET_DETAIL_URL = "/rest/group/share/item-detail.json";
	public final static String FIND_SHARE_EDIT_URL = "/rest/group/share/edit-item.json";
	public final static String FIND_SHARE_EDIT_SURVEY_URL = "/rest/group/share/edit-survey.json";
	public final static String FIND_SHARE_DELETE_URL = "/rest/group/share/delete.json";
	public final static String FIND_SHARE_PARTICIPATE_URL = "/rest/group/share/participate.json";
	public final static String FIND_SHARE_BOWOUT_URL = "/rest/group/share/bowout.json";
	public static final String FIND_SHARE_CLOSE_IREMIND_URL = "/rest/group/share/close-iremind.json";
	public static final String FIND_SHARE_FETCH_ILOG_URL = "/rest/group/share/fetch-ilog.json";
	public final static String FIND_SHARE_COMMENT_URL = "/rest/group/share/comment.json";
	public static final String FIND_SHARE_GET_COMMENTS_URL = "/rest/group/share/get-comments-by-offset.json";
	public final static String FIND_SHARE_DELETE_COMMENT_URL = "/rest/group/share/del-self-comment.json";
	public final static String FIND_SHARE_REPLY_URL = "/rest/group/share/reply.json";
	public final static String FIND_SHARE_DELETE_REPLY_URL = "/rest/group/share/delete-reply.json";
	public final static String FIND_SHARE_CANCEL_PRAISE_URL = "/rest/group/share/cancel-praise.json";
	public final static String FIND_SHARE_ADD_PRAISE_URL = "/rest/group/share/add-praise.json";
	public static final String FIND_SHARE_GET_PRAISERS_URL = "/rest/group/share/get-praisers.json";
	public final static String FIND_SHARE_ADD_SURVEY_URL = "/rest/group/share/add-survey.json";
	public final static String FIND_SHARE_CMNT_CANCEL_PRAISE_URL = "/rest/group/share/cmnt-cancel-praise.json";
	public final static String FIND_SHARE_CMNT_PRAISE_URL = "/rest/group/share/cmnt-praise.json";
	/**
	 * Group file upload sits inside the share block, but its path is under /rest/group/file.
	 */
	public static final String GROUP_SHARE_UPLOAD_FILE_URL = "/rest/group/file/upload.json";
	public static final String FIND_SHARE_ADD_FAVOURITE_URL = "/rest/group/share/add-favourite.json";
	public static final String FIND_SHARE_CANCEL_FAVOURITE_URL = "/rest/group/share/cancel-favourite.json";
	public static final String FIND_SHARE_GET_MY_RELEVANCE_URL = "/rest/group/share/get-my-relevance.json";
	public static final String FIND_SHARE_GET_PARTICIPANTS_URL = "/rest/group/share/get-participants.json";
	public static final String FIND_SHARE_GET_BY_LABELID_URL = "/rest/group/share/get-by-labelId.json";
	/**
	 * Forwarding uses /rest/square, not /rest/group/share, despite the FIND_SHARE prefix.
	 * URL_GET_FORWARD_LOG reads forward logs under the same square prefix.
	 */
	public static final String FIND_SHARE_FORWARD = "/rest/square/forward.json";
	// 工作圈信息公告
	public final static String FIND_ANNOUNCEMENT_LIST_URL = "/rest/group/announcement/list.json";
	/**
	 * Apart from forward and file upload, the announcement paths match the share block one for
	 * one, with share swapped for announcement in the path.
	 */
	public final static String FIND_ANNOUNCEMENT_ADD_URL = "/rest/group/announcement/add-item.json";
	public final static String FIND_ANNOUNCEMENT_GET_DETAIL_URL = "/rest/group/announcement/item-detail.json";
	public final static String FIND_ANNOUNCEMENT_EDIT_URL = "/rest/group/announcement/edit-item.json";
	public final static String FIND_ANNOUNCEMENT_EDIT_SURVEY_URL = "/rest/group/announcement/edit-survey.json";
	public final static String FIND_ANNOUNCEMENT_DELETE_URL = "/rest/group/announcement/delete.json";
	public final static String FIND_ANNOUNCEMENT_PARTICIPATE_URL = "/rest/group/announcement/participate.json";
	public final static String FIND_ANNOUNCEMENT_BOWOUT_URL = "/rest/group/announcement/bowout.json";
	public static final String FIND_ANNOUNCEMENT_CLOSE_IREMIND_URL = "/rest/group/announcement/close-iremind.json";
	public static final String FIND_ANNOUNCEMENT_FETCH_ILOG_URL = "/rest/group/announcement/fetch-ilog.json";
	public final static String FIND_ANNOUNCEMENT_COMMENT_URL = "/rest/group/announcement/comment.json";
	public static final String FIND_ANNOUNCEMENT_GET_COMMENTS_URL = "/rest/group/announcement/get-comments-by-offset.json";
	public final static String FIND_ANNOUNCEMENT_DELETE_COMMENT_URL = "/rest/group/announcement/del-self-comment.json";
	public final static String FIND_ANNOUNCEMENT_REPLY_URL = "/rest/group/announcement/reply.json";
	public final static String FIND_ANNOUNCEMENT_DELETE_REPLY_URL = "/rest/group/announcement/delete-reply.json";
	public final static String FIND_ANNOUNCEMENT_CANCEL_PRAISE_URL = "/rest/group/announcement/cancel-praise.json";
	public final static String FIND_ANNOUNCEMENT_ADD_PRAISE_URL = "/rest/group/announcement/add-praise.json";
	public static final String FIND_ANNOUNCEMENT_GET_PRAISERS_URL = "/rest/group/announcement/get-praisers.json";
	public final static String FIND_ANNOUNCEMENT_ADD_SURVEY_URL = "/rest/group/announcement/add-survey.json";
	public final static String FIND_ANNOUNCEMENT_CMNT_CANCEL_PRAISE_URL = "/rest/group/announcement/cmnt-cancel-praise.json";
	public final static String FIND_ANNOUNCEMENT_CMNT_PRAISE_URL = "/rest/group/announcement/cmnt-praise.json";
	public static final String FIND_ANNOUNCEMENT_ADD_FAVOURITE_URL = "/rest/group/announcement/add-favourite.json";
	public static final String FIND_ANNOUNCEMENT_CANCEL_FAVOURITE_URL = "/rest/group/announcement/cancel-favourite.json";
	public static final String FIND_ANNOUNCEMENT_GET_MY_RELEVANCE_URL = "/rest/group/announcement/get-my-relevance.json";
	public static final String FIND_ANNOUNCEMENT_GET_PARTICIPANTS_URL = "/rest/group/announcement/get-participants.json";
	public static final String FIND_ANNOUNCEMENT_GET_BY_LABELID_URL = "/rest/group/announcement/get-by-labelId.json";
	
	
	//---------------------工作圈打报告----------------------------------------------------
	/**工作报告_下属报告列表*/
	public final static String URL_WORK_SUMMARY_SUBORDINATE_REPORT_LIST = "/rest/work-summary/subordinate-report-list.json";
	/**工作报告_下属列表*/
	public final static String URL_WORK_SUMMARY_SUBORDINATE_LIST = "/rest/work-summary/subordinate-list.json";
	/**工作报告_直接下属列表*/
	public final static String URL_WORK_SUMMARY_DIRECT_REPORT_LIST = "/rest/work-summary/direct-report-list.json";
	/** URL : 工作报告_添加评论*/
	public final static String URL_WORK_SUMMARY_COMMENT = "/rest/work-summary/comment.json";
	/**
	 * Work summary comments have three paths under /rest/work-summary: add, delete and list.
	 */
	public final static String URL_WORK_SUMMARY_DELETE_COMMENT = "/rest/work-summary/delete-comment.json";
	public final static String URL_WORK_SUMMARY_COMMENT_LIST = "/rest/work-summary/comment-list.json";
	
	//打报告团队入口修改界面
	/** URL : 关闭团队工作报告*/
	public final static String URL_WORK_SUMMARY_GROUP_CLOSE = "/rest/work-summary/close-summary.json";
	/** URL : 开启团队工作报告*/
	public final static String URL_WORK_SUMMARY_GROUP_ENABLE = "/rest/work-summary/enable-summary.json";
	/** URL : 加关注*/
	public final static String URL_WORK_SUMMARY_GROUP_ADD_CONCERN = "/rest/work-summary/add-summary-concern.json";
	/** URL : 取消关注*/
	public final static String URL_WORK_SUMMARY_GROUP_CANCEL_CONCERN = "/rest/work-summary/cancel-summary-concern.json";
	/** URL : 获取设置中团队列表*/
	public final static String URL_WORK_SUMMARY_RECEIVER_GROUP = "/rest/work-summary/my-group-summary-list.json";
	/** URL : 获取自己关注中团队列表*/
	public final static String URL_WORK_SUMMARY_GROUP_MY_OWN_LIST = "/rest/work-summary/my-own-group-summary-list.json";
	
	
	//打报告团队入口
	/** URL : 获取某个团队已提交报告的最新列表 */
	public final static String URL_WORK_SUMMARY_GROUP_ALREAD_REPORT = "/rest/work-summary/group-already-report.json";
	/** URL : 获取某个团队未提交报告列表*/
	public final static String URL_WORK_SUMMARY_GROUP_NOT_REPORT = "/rest/work-summary/group-not-report.json";
	/**
	 * Report reminder setup is the one entry of this block under /rest/remind; the calendar-info
	 * path returns to /rest/work-summary.
	 */
	public final static String URL_WORK_SUMMARY_GROUP_SET_REMIND = "/rest/remind/setup-report-remind.json";
	public final static String URL_WORK_SUMMARY_GROUP_REPORT_CALENDAR_INFO = "/rest/work-summary/group-report-calendar-info.json";
	/**工作报告_创建*/
	public final static String URL_WORK_SUMMARY_CREATE = "/rest/work-summary/add.json";
	
	//--------------------公司与团队管理---------------------------------------------------
	public final static String URL_COM_CHANGE_PSW_FOR_USER = "/account/change-password-for-user.json";
	/**
	 * This block mixes prefixes. Account actions use /account, organisation changes use
	 * /rest/company, user creation and update use /rest/user/app, and company registration uses
	 * /rest/registercompany. The official group uses /rest/group and the lookup by id uses
	 * /rest/user.
	 */
	public final static String URL_COM_ACCOUNT_DIMISSION = "/account/dimission.json";
	public final static String URL_COM_ADD_ORG = "/rest/company/add-org.json";
	public final static String URL_COM_DELETE_ORG = "/rest/company/delete-org.json";
	public final static String URL_COM_ADD_USER = "/rest/user/app/add.json";
 	public final static String URL_COM_ADD_COMPANY_MANAGER = "/rest/company/add-company-manager.json";
 	public final static String URL_COM_ADD_ORG_ADMIN = "/rest/company/add-org-admin.json";
 	public final static String URL_COM_DEL_ORG_ADMIN = "/rest/company/delete-org-admin.json";
 	public final static String URL_COM_GET_ORG_ADMIN = "/rest/company/get-org-admin.json";
 	public final static String URL_COM_DELETE_COMPANY_MANAGER = "/rest/company/delete-company-manager.json";
 	public final static String URL_COM_GET_COMPANY_MANAGER = "/rest/company/get-company-manager.json";
 	/**
 	 * Company registration, short-name and logo updates use /rest/registercompany, while the
 	 * full-name update goes to /rest/company.
 	 */
 	public final static String URL_COM_REGIST_COMPANY = "/rest/registercompany/add-company.json";
 	public final static String URL_COM_UPDATE_COMPANY_SIMPLENAME = "/rest/registercompany/update-abbreviationname.json";
 	public final static String URL_COM_UPDATE_COMPANYLOGO = "/rest/registercompany/update-companylogo.json";
 	public final static String URL_COM_UPDATE_COMPANYNAME = "/rest/company/update-company-name.json";
 	public final static String URL_COM_UPDATE_ORG = "/rest/company/update-org.json";
 	public final static String URL_COM_REMOVE_FOR_ORG = "/rest/company/remove-member-for-org.json";
 	public final static String URL_COM_ADD_MEMBER_FOR_ORG = "/rest/company/add-member-for-org.json";
 	public final static String URL_COM_UPDATE_USER_INFO = "/rest/user/app/update-user-info.json";
 	public final static String URL_COM_GROUP_OFFICAL_CREATE = "/rest/group/create-offical-group.json";
 	public final static String URL_COM_GET_USER_BY_ID = "/rest/user/get-user-by-id.json";
	
	//--------------------筛选下拉入口---------------------------------------------------
	public final static String URL_GET_FILTER_GROUP = "/rest/refresh/group-menu.json";
	
	
	//------------------邀请成员，注册------------------------------------------------------
	public final static String URL_GET_INVITE_LIST = "/rest/security/get-register-invite-list.json";
	/**
	 * The register-invite list and delete paths sit under /rest/security; URL_GET_EXP_ROLLS also
	 * reads from that prefix.
	 */
	public final static String URL_DELETE_INVITE = "/rest/security/delete-register-invite.json";
	/**
	 * This complete address has its whole query string fixed in the literal, including the sign
	 * parameter. It must not pass through getFullUrl, and altering any parameter changes the
	 * request as a whole.
	 */
	public final static String URL_FAST_REGISTER = "http://signup.example/fast?cssurl=f747c2de007c3d9495c449419999bec190cfb5ce639aea8733ed2440b9d4d82541594cbc455158c0351c66ae4bae02e38d1e13614b8a1224b5f789a0ab97d98b&returnurl=f747c2de007c3d9495c449419999bec190cfb5ce639aea8733ed2440b9d4d82522a5533a92b7f818ecf02ca7afc9307db04cb1b58ab5a7a8&source=zt2zs&sign=06a3244c026cd3254370f9f7c336e7cf";
	public final static String URL_GET_EXP_ROLLS = "/rest/security/get-industry-and-role.json";
	
	//---------------------媒体资源上传-----------------------
	/** URL : 上传媒体资源 */
	public static final String URL_MEDIA_UPLOAD = "/rest/media/upload.json";
	
	
	//----------------任务相关新接口---------------------
	public final static String URL_LOCAL_TASK = "/rest/task/upload-offline-tasks.json";
	/**
	 * Binding and company-flow switches are under /account. URL_BINDING_DATA repeats the
	 * my-company path held by URL_GET_COMPANY, and the redcount pair switches to /rest/message.
	 */
	public final static String URL_TO_BINDING = "/account/bind.json";
	public final static String URL_TO_CANCELBINDING = "/account/unbind.json";
	public final static String URL_TO_GET_BINDING_INFO = "/account/get-binding-info.json";
	public final static String URL_BINDING_DATA = "/account/my-company.json";
	public final static String URL_TO_DEFAULE = "/account/set-defalut-company.json";
	public final static String URL_TO_ENFLOW = "/account/enable-flow.json";
	public final static String URL_TO_DISABLE_ENFLOW = "/account/disable-flow.json";
	public final static String URL_MSG_UPDATE_OPENAPP_REDCOUNTZERO = "/rest/message/update-redcountzero.json";
	public final static String URL_MSG_UPDATE_FLOW_REDCOUNTZERO = "/rest/message/edit-flow-redCount.json";
	/***设置流程通知类型***/
	public final static String URL_SET_FLOW_TYPE = "/account/setFlowNotifType.json";
	
	/**
	 * Fetches a single task comment, matching URL_SQUARE_GET_COMMENT_BY_ID for square items.
	 */
	public final static String URL_TASK_GET_COMMENT_BY_ID = "/rest/task/get-comment-by-id.json";
	
	
	//----------------------------服务条款---------------------------------
	public final static String URL_MUST_SERVICE_PROTOCOL = "https://terms.example/service-terms";
	
	//---------------------------------------公司与负责团队----------------------------	
	public final static String URL_GET_COMPANY_OR_MYOWNERORG = "/rest/company/get-company-or-myownerorg-majorposition.json";
	
	//---------定位接口--------------------------
	public final static String URL_ADD_TERMINAL_INFO = "/rest/terminal/add-terminalinfo.json";
	/**
	 * Shares its exact path with URL_SEARCH_TEMINAL_BY_AREA on the next line; both constants reach
	 * one endpoint.
	 */
	public final static String URL_GET_TERMINAL_BY_AREA = "/rest/terminal/my-terminalinfo-by-area.json";
	public final static String URL_SEARCH_TEMINAL_BY_AREA = "/rest/terminal/my-terminalinfo-by-area.json";
	/**
	 * Terminal data, images and products each come in three paths: upload, list of own uploads,
	 * and detail by id. Each also has its own type lookup.
	 */
	public final static String URL_GET_TERMINALI_DETAIL_BY_ID = "/rest/terminal/my-data-by-id.json";
	public final static String URL_GET_TERMINALI_UPLOAD_DATA = "/rest/terminal/terminal-upload-data.json";
	public final static String URL_GET_TERMINALI_UPLOAD_DATA_TYPE = "/rest/terminal/get-upload-dataType.json";
	/**
	 * Terminal contacts have add, delete and update paths. CRM contacts further down use a
	 * separate /rest/crm set.
	 */
	public final static String URL_ADD_TERMINAL_CONTACT = "/rest/terminal/add-terminalinfo-contacts.json";
	public final static String URL_DELETE_TERMINAL_CONTACT = "/rest/terminal/delete-terminalinfo-contacts.json";
	public final static String URL_UPDATE_TERMINAL_CONTACT = "/rest/terminal/update-terminalinfo-contacts.json";
	public final static String URL_GET_TERMINALINFO_DETAIL = "/rest/terminal/get-terminalinfo-detail.json";
	public final static String URL_UPDATE_TERMINAL_INFO = "/rest/terminal/update-terminalinfo.json";
	public final static String URL_GET_MY_TERMINALINFO = "/rest/terminal/my-terminalinfo.json";
	public final static String URL_STOP_TERMINA = "/rest/terminal/stop-terminalinfo.json";
	public final static String URL_GET_TERMINALI_IMAGE_TYPE = "/rest/terminal/get-image-type.json";
	public final static String URL_GET_TERMINALI_IMAGE_DETAIL_BY_ID = "/rest/terminal/image-upload-by-id.json";
	public final static String URL_GET_TERMINALI_UPLOAD_IMAGE_DATA = "/rest/terminal/upload-image-data.json";  
	public final static String URL_GET_TERMINALI_IMAGE_UPLOAD_IMAGE_MEDIAIDS = "/rest/terminal/add-upload-image-mediaIds.json";
	public final static String URL_TERMINAL_UPDATE_UPLOAD_STATUS = "/rest/terminal/update-upload-status.json";
	public final static String URL_GET_TERMINALI_UPLOAD_DATA_LIST = "/rest/terminal/my-data-upload-list.json";
	public final static String URL_GET_TERMINALI_UPLOAD_IMAGE_DATA_LIST = "/rest/terminal/my-image-upload-list.json";
	public final static String URL_GET_TERMINAL_DAMAGE_MARK = "/rest/terminal/update-damage-mark.json";
	/**
	 * Attendance for terminal users is under /rest/attendace even though it is declared among the
	 * terminal paths.
	 */
	public final static String URL_GET_USER_TERMINAL_ATTENDANCE = "/rest/attendace/get-user-terminal-attendance.json";
	public final static String URL_GET_BRANCH_COMPANY_TERMINAL = "/rest/terminal/get-branch-company-terminal.json";
	public final static String URL_GET_TERMINALI_UPLOAD_PRODUCT_DATA = "/rest/terminal/upload-product-data.json";
	public final static String URL_GET_TERMINALI_UPLOAD_PRODUCT_DATA_LIST = "/rest/terminal/my-product-upload-list.json";
	public final static String URL_GET_TERMINALI_PRODUCT_DETAIL_BY_ID = "/rest/terminal/my-product-by-id.json";
	public final static String URL_GET_COMPANY_TERMINAL = "/rest/terminal/company-terminalinfo.json";
	public final static String URL_GET_TERMINALI_UPLOAD_PRODUCT_TYPE = "/rest/terminal/company-productinfo.json";
	public final static String URL_BUSINESS_DYNAMIC = "/rest/terminal/business-dynamic.json";
	
	
	//-------------------------流程列表------------------------
	   
	public static final String URL_FLOW_LIST = "/flow/flow-list-new";
	
	//--------------------------CRM ------------------
	public final static String URL_CRM_GET_DELETE_CONTACT = "/rest/crm/delete-contact.json";				//URL : 删除联系人
	/**
	 * CRM contact and customer paths sit under /rest/crm. The custom menu lookups in this block
	 * use /rest/custommenu instead.
	 */
	public final static String URL_CRM_UPDATE_CONTACT = "/rest/crm/update-contact.json";				//URL : 编辑联系人
	public final static String URL_CRM_GET_CONTACT_DETEIL = "/rest/crm/get-contact-deteil.json";		//URL : 获得联系人详情
	public final static String URL_CRM_ADD_CONTACT = "/rest/crm/add-contact.json";						//URL : 添加联系人
	public final static String URL_CRM_GET_MY_CONTACT_LIST = "/rest/crm/get-my-contact-list.json";		//URL : 获取联系人列表
	public final static String URL_CRM_DEL_CUSTOMER = "/rest/crm/delete-customer.json";				//URL : 删除客户
	public final static String URL_CRM_UPDATE_CUSTOMER = "/rest/crm/update-customer.json";				//URL : 修改客户
	public final static String URL_CRM_ADD_CUSTOMER = "/rest/crm/add-customer.json";					//URL : 添加客户
	public final static String URL_GET_CUSTOMMENU = "/rest/custommenu/get-custommenu.json";			//URL : 获取自定义菜单
	public final static String URL_CUSTOMMENU_GET_BY_UUID = "/rest/custommenu/get-by-uuid.json";	//URL : 根据uuid获取自定义菜单
	
	/**
	 * Holds the same path as URL_GET_CUSTOMER_FOLLOW_LIST in the customer block; both constants
	 * name one endpoint.
	 */
	public final static String URL_CRM_FOLLOW_LIST = "/rest/crm/follow/list.json";						//URL : 获取客户跟进列表数据
	public final static String URL_CRM_FOLLOW_GET = "/rest/crm/follow/get.json";						//URL : 获取客户某条跟进详情
	public final static String URL_CRM_FOLLOW_ADD = "/rest/crm/follow/add.json";						//URL : 添加客户跟进
	public final static String URL_CRM_FOLLOW_EDIT = "/rest/crm/follow/update.json";					//URL : 修改客户跟进
	public final static String URL_CRM_FOLLOW_DEL = "/rest/crm/follow/delete.json";						//URL : 删除客户某条跟进
	public final static String URL_CRM_FOLLOW_COMMENT_LIST = "/rest/crm/follow-comment/list.json";		//URL : 获取跟进评论列表数据
	public final static String URL_CRM_FOLLOW_COMMENT_ADD = "/rest/crm/follow-comment/add.json";		//URL : 添加客户跟进评论
	public final static String URL_CRM_FOLLOW_COMMENT_DEL = "/rest/crm/follow-comment/del.json";		//URL : 删除客户跟进评论
	
	public final static String URL_GET_CUSTOMER_LIST = "/rest/crm/get-customer-list.json";			//URL : 获取客户列表数据
	public final static String URL_GET_CUSTOMER_DETAIL = "/rest/crm/get-customer-detail.json";			//URL : 获取客户详情
	public final static String URL_GET_CUSTOMER_CONTACT = "/rest/crm/get-customer-contact-list.json";	//URL : 获取客户关联联系人数据
	public final static String URL_GET_CUSTOMER_FOLLOW_LIST = "/rest/crm/follow/list.json";				//URL : 获取客户跟进列表数据
	public final static String URL_GET_CUSTOMER_DYNAMIC = "/rest/crm/get-dynamic.json";								//URL : 获取客户动态
	public final static String LABEL_OF_MINE = "/rest/label/get-my-label.json";								//URL : 获取我的标签
	public final static String LABEL_SAVE = "/rest/label/save-detail.json";									//URL : 保存标签详情
	/**
	 * Holds the same path as URL_GET_MY_TASK_LABEL in the task label section, so both constants
	 * reach one endpoint.
	 */
	public final static String LABEL_SEARCH_BY_WORD = "/rest/label/get-my-task-label.json";					//URL : 模糊查询标签
	public final static String LABEL_DETAIL = "/rest/label/detail.json";									//URL : 获取标签详情
	public final static String LABEL_DELETE = "/rest/label/delete.json";									//URL : 删除标签
	
	//--------------------App激活---------------------------
	public final static String URL_APP_ACTIVE = "/rest/logging/active.json";									
	/**
	 * Activation and version logging share /rest/logging, separate from the /rest/log upload
	 * paths.
	 */
	public final static String URL_LOG_VERSION = "/rest/logging/version-info.json";
	
	//-----------------消息未读时记录用-----------------
	public final static String NO_READ_URL = "/rest/square/unread-list.json";
	/**
	 * Square read tracking uses separate paths: unread-list here and read-list in the posting
	 * block. Labels and label-filtered lists also sit under /rest/square.
	 */
	public final static String GET_LABELS_URL = "/rest/square/get-label.json";
	public final static String GET_LABEL_LIST_URL = "/rest/square/get-by-labelId.json";
	
	//----------发布说说url-------
	public final static String ADD_TECHNOLOGY_URL = "/rest/square/add-item-technology.json";
	/**
	 * The square menu has five distinct endpoints: get, get-new, edit-user, open and close.
	 */
	public final static String FIND_MENU_URL= "/rest/square/get-square-menu.json";
	public final static String FIND_NEW_MENU_URL = "/rest/square/get-new-square-menu.json";
	public final static String FIND_EDIT_MENU_URL= "/rest/square/edit-user-menu.json";
	public final static String URL_FIND_OPEN_MENU = "/rest/square/open-menu.json";
	public final static String URL_FIND_CLOSE_MENU = "/rest/square/close-menu.json";
	public final static String URL_FIND_DYNAMIC = "/rest/square/get-dynamic.json";
	public final static String READ_INFO_URL = "/rest/square/read-list.json";
	/**
	 * The get-often-detail path is under /rest/label despite sitting among square paths. Topic
	 * titles and topic creation use /rest/topic, while the topic list stays under /rest/square.
	 */
	public final static String ADD_LABEL_URL = "/rest/label/get-often-detail.json";
	public final static String GET_TOPIC_TITLES = "/rest/topic/get-topic.json";
	public final static String GET_TOPIC_LISTS = "/rest/square/topic-square-list-offset.json";
	public final static String GET_CREATE_TOPIC = "/rest/topic/save-user-topic.json";
	public final static String GET_PRAISER_LIST_URL = "/rest/square/get-praisers.json";
	public final static String GET_NEWS_URL = "/rest/square/list-news-offset.json";
	public final static String GET_MY_RELEVANCE = "/rest/square/get-my-relevance.json";
	public final static String GET_GLOBAL_MESSAGE = "/rest/square/get-my-ilog.json";
	public final static String URL_ADD_PRAISE_COMMENT = "/rest/square/cmnt-praise.json";
	public final static String URL_CANCEL_PRAISE_COMMENT = "/rest/square/cmnt-cancel-praise.json";
	public final static String GET_PARTICIPANTS_URL = "/rest/square/get-participants.json";
	public final static String GET_TECHNOLOGY_URL = "/rest/square/list-technology-offset.json";
	public final static String URL_GET_ACTIVITY_CHAT = "/rest/square/activity-chat.json";
	public final static String URL_SEARCH_RECORD = "/rest/square/search-browse-record.json";
	/**
	 * Question lists, answer checks and e-mail or mobile verification codes all use
	 * /rest/account-safe. Changing the stored e-mail or mobile goes to /rest/user.
	 */
	public final static String GET_ALREADY_PROTECTED_QUESTION = "/rest/account-safe/get-user-question-list.json";//获取用户已设置的问题列表
	public final static String GET_PROTECTED_QUESTIONS = "/rest/account-safe/account-sale-question-list.json";//查看所有问题列表
	public final static String TO_CHECK_QUESTION = "/rest/account-safe/validat-user-question-answer.json";//验证问题的正确性   
	public final static String SEND_MAIL_CODE = "/rest/account-safe/send-email-verification-code.json";//发送邮件验证码
	public final static String CHECK_MAIL_CODE = "/rest/account-safe/validate-email-verification-code.json";//验证邮件验证码
	public final static String SEND_PHONE_CODE = "/rest/account-safe/send-mobile-verification-code.json";//发送手机验证码
	public final static String CHECK_PHONE_CODE = "/rest/account-safe/validate-mobile-verification-code.json";//验证手机验证码
	public final static String GET_SAFE_MODE = "/rest/account-safe/get-safe-mode.json";//查看安全模式
	public final static String GET_TWO_PROTECTED_QUESTIONS = "/rest/account-safe/get-user-two-question.json";//查看二级安全问题
	public final static String UPDATE_USER_MAIL = "/rest/user/update-user-email.json";
	public final static String UPDATE_USER_MOBILE = "/rest/user/update-user-mobile.json";
	public final static String URL_BEATCH_CANCEL = "/rest/favourite/batch-cancel.json";
	
	//--------------------------------------------勋章------------------------------------------
	public static final String BRAVO_GLOBAL_DYNAMIC = "/rest/medal/global-trends.json";
	public static final String BRAVO_USER_DYNAMIC = "/rest/medal/user-trends.json";
	public static final String BRAVO_COMPANY_LIST = "/rest/medal/list-company-medals.json";
	public static final String BRAVO_CAN_AWARD = "/rest/medal/list-awardable-medals.json";
	public static final String BRAVO_AWARD = "/rest/medal/award.json";
	public static final String BRAVO_AWARD_COUNT = "/rest/medal/count-awardable-medals.json";
	public static final String BRAVO_MY_MEDALS = "/rest/medal/my-medals.json";
	public static final String BRAVO_RANK = "/rest/medal/ranking.json";
	public final static String URL_USER_GET_BRAVO = "/rest/medal/count-all.json";
	public final static String URL_USER_GET_ACHIEVE = "/rest/accomplishment/count-all.json";
	
	//---------------------------定时关闭手机远程------------------------
	public final static String URL_USER_GET_PCLOG_STOPPHONE= "/rest/user/get-pclogorstopphone.json";					//URL : 获取用户连接PC的状态
	
	//------------------------------举报------------------------------
	public final static String URL_CHAT_GROUP_REPORT = "/taskReport/";									//URL : 举报
	/**
	 * Service accounts are read under /rest/user, separate from the /taskReport/ path above, which
	 * ends with a slash and has no .json suffix.
	 */
	public final static String URL_USER_MY_GET_SERVICE_ACCOUNT = "/rest/user/my-service-account.json";	//URL : 获取我的服务号
	
	//------------------------------任务时间处理------------------------------
	public final static String URL_GET_TASK_BY_DATE_RANGE = "/rest/task/get-task-by-date-range.json";	//URL : 指定日期和指定月份任务列表[包括私聊任务与群聊任务]
	public final static String URL_GET_TASK_COUNT = "/rest/task/count-task-by-date-range.json";			//URL : 指定月份任务列表[包括私聊任务与群聊任务]
	public final static String URL_GET_TASK_BY_DATE = "/rest/task/get-task-by-date.json";					//URL : 指定日期任务列表[包括私聊任务与群聊任务]
	public final static String URL_TASK_UPDATE_LEVEL = "/rest/task/set-level.json";					//URL : 设置任务等级
	
	/**
	 * Unlike every other attendance path, this one has no /rest segment, so it resolves to
	 * /attendace/ directly under the server address.
	 */
	public final static String URL_GET_DEPARTMENT_ATTENDANCE = "/attendace/get-department-attendance.json";		//URL : 团队负责人 ：部门汇总信息
	public final static String URL_GET_SUBORDINATE_ATTENDANCE_DETAIL = "/rest/attendace/get-subordinate-attdence-without-normal.json";//URL : 團隊负责人  ：下属人员状态详情[除正常之外的状态]
	public final static String URL_GET_SUBORDINATE_ATTENDANCE_ALL = "/rest/attendace/get-subordinate-attdence-all.json";	//URL : 團隊负责人  ：下属人员列表[全部下属]
	public final static String URL_GET_SALE_ATTENDANCE = "/rest/attendace/get-sale-attendance.json";					//URL : 销售统计
	public final static String URL_GET_ORDINARY_ATTENDANCE = "/rest/attendace/get-ordinary-attendance.json";				//URL : 个人通用
	public final static String URL_GET_RANK_BY_WORKDURATION = "/rest/attendace/get-rank-by-workduration.json";				//URL : 在线时长排名
	public final static String URL_GET_RANK_BY_DAY = "/rest/attendace/get-rank-by-day.json";								//URL : 日签到排名
	public final static String URL_GET_ATTENDANCE_DETAIL = "/rest/attendace/get-attendance-detail.json";					//URL : 获取签到详情
	public final static String URL_GET_MY_WORKDAY = "/rest/attendace/get-my-workday.json";					//URL : 获取用户出勤
	public final static String URL_GET_MY_WORKDURATION = "/rest/attendace/get-my-workduration.json";					//URL : 获取用户在线时长
	public final static String URL_GET_ORG_ATTENDANCE_DATA = "/rest/attendace/get-org-attendance-statistics.json";					//URL : 获取用户出勤,直接上级权限人查看下级人员汇总信息
	public final static String URL_GET_ATTENDANCE_REAL_TIME = "/rest/attendace/get-attendance-statistics.json";					//URL : 获取出勤统计
	/**
	 * The organisation date summary is a separate endpoint from the organisation statistics path
	 * above.
	 */
	public final static String URL_GET_ORG_ATTENDANCE_DATESUMMARY = "/rest/attendace/get-org-attendance-datesummary.json";
	
	//-------------------------新版本认证---------------------------------
	public final static String URL_ATTEST_GET_ATTEST_INFO = "/rest/company/get-authentication.json";					//URL : 获取公司认证信息
	/**
	 * Certification applications come in three families, en, gov and org. Each has applicant-info,
	 * base-info, business-license and certified-letter paths, twelve in all. The get, apply-step,
	 * submit and delete endpoints are shared by all three families.
	 */
	public final static String URL_ATTEST_GET_APPLY_STEP = "/rest/company/get-apply-step.json";							//URL : 获取认证类型与步骤
	public final static String URL_ATTEST_CREATE_EN_APPLICANT_INFO = "/rest/company/create-en-applicant-info.json";		//URL : 添加企业申请人信息
	public final static String URL_ATTEST_CREATE_EN_BASE_INFO = "/rest/company/create-en-base-info.json";				//URL : 添加企业基本信息
	public final static String URL_ATTEST_CREATE_EN_BUSINESS_LICENSE = "/rest/company/create-en-business-license.json";	//URL : 添加企业营业执照
	public final static String URL_ATTEST_CREATE_EN_CERTIFIED_LETTER = "/rest/company/create-en-certified-letter.json";	//URL : 添加企业证明函
	public final static String URL_ATTEST_CREATE_GOV_APPLICANT_INFO = "/rest/company/create-gov-applicant-info.json";	//URL : 添加政府公司申请人信息
	public final static String URL_ATTEST_CREATE_GOV_BASE_INFO = "/rest/company/create-gov-base-info.json";				//URL : 添加政府公司基本信息
	public final static String URL_ATTEST_CREATE_GOV_BUSINESS_LICENSE = "/rest/company/create-gov-business-license.json";	//URL : 添加政府营业执照
	public final static String URL_ATTEST_CREATE_GOV_CERTIFIED_LETTER = "/rest/company/create-gov-certified-letter.json";	//URL : 添加政府证明函
	public final static String URL_ATTEST_CREATE_ORG_APPLICANT_INFO = "/rest/company/create-org-applicant-info.json";		//URL : 添加其他公司申请人信息
	public final static String URL_ATTEST_CREATE_ORG_BASE_INFO = "/rest/company/create-org-base-info.json";					//URL : 添加其他公司基本信息
	public final static String URL_ATTEST_CREATE_ORG_BUSINESS_LICENSE = "/rest/company/create-org-business-license.json";	//URL : 添加其他公司营业执照
	public final static String URL_ATTEST_CREATE_ORG_CERTIFIED_LETTER = "/rest/company/create-org-certified-letter.json";	//URL : 添加其他证明函
	public final static String URL_ATTEST_SUBMIT_AUTHENTICATION = "/rest/company/submit-authentication.json";			//URL : 提交公司信息
	public final static String URL_ATTEST_DELETE_ATTEST_INFO = "/rest/company/delete-authentication.json";			//URL : 删除认证申请信息
	//-----------------------用户置顶------------------------
	public final static String URL_CHAT_SET_USER_TOP = "/rest/user/setup-user-top.json";	//URL : 置顶用户
	public final static String URL_CHAT_DELETE_USER_TOP = "/rest/user/delete-user-top.json";	//URL : 取消置顶用户
	//------------------------蜂窝网络上传-----------------------
	public final static String URL_UPDATE_CELLULAR_UPLOAD = "/rest/user/update-cellular-upload.json";	//URL :设置蜂窝网络上传
	
	//----------------------------用户状态-----------------------
	public final static String URL_APP_UPDATE_USER_STATE = "/rest/user/app/updae-app-state.json";	//URL :修改用户应用状态
	/**
	 * User-state changes are split between two prefixes: the app state update under
	 * /rest/user/app, and the stop-phone-call setting, detail menu and batch state lookup under
	 * /rest/user.
	 */
	public final static String URL_USER_UPDATE_STOPPHONECALL = "/rest/user/update-stopphonecall.json";	//URL :设置自动休息的保存
	public final static String URL_USER_GET_DETAIL_MENU = "/rest/user/detail/menu.json";	//URL :用户详情配置参数
	public final static String URL_USER_GET_BATTCH_USER_STATE = "/rest/user/get-battch-app-state.json";	//URL :批量查询用户的应用状态
	
	//--------------------我的网络扫一扫-----------------
	public final static String URL_CHAT_QUERY_PAGED = "/rest/query/paged.json";	//URL :分页查询一些可能认识的人
	/**
	 * Company and owned-org lookup. URL_GET_COMPANY_OR_MYOWNERORG earlier is a separate
	 * -majorposition variant of the same path stem.
	 */
	public final static String URL_CHAT_GROUP_GET_COMPANY_MY_OWNER_ORGS = "/rest/company/get-company-or-myownerorg.json";	//URL :获取本公司，和管理的团队
	public final static String URL_CHAT_GROUP_GET_ORG_USER = "/rest/company/get-org-user.json";	//URL :获取团队详细成员
	/**
	 * Radar scan has separate start and quit paths; QR link resolution is under /rest/qr.
	 */
	public final static String URL_RADAR_SCAN = "/rest/user/radar-scan.json";	//URL : 開始雷达扫描
	public final static String URL_QUIT_RADAR_SCAN = "/rest/user/quit-radar-scan.json";	//URL : 退出雷达扫描
	public final static String URL_QR_LINK_RESOLVE = "/rest/qr/linkresolve.json";	//URL : 识别二维码
	
	//--------------------群组信息-----------------------
	public final static String URL_CHAT_GROUP_GET_HOT_GROUP = "/rest/group/get-hot-group.json";	//URL : 热门群
	public final static String URL_CHAT_GROUP_GET_ORGS = "/rest/group/get-org-groups.json";	//URL : 团队
	
	//--------------------团队用户管理-----------------------
	public final static String URL_CHAT_GROUP_INVITATION_FLAG = "/rest/group/update-group-invitationflag.json";	//URL : 群邀请开关
	
	/**
	 * Lives under /rest/company even though it is named with the CHAT_GROUP prefix, like the two
	 * org lookups in the scan block.
	 */
	public final static String URL_CHAT_GROUP_GET_COMPANY_ORG = "/rest/company/get-company-org.json";	//URL : 获取本公司、团队及团队的全部成员
	
	
	//--------------------消息设置-----------------------
	public final static String URL_UPDATE_MESSAGE = "/rest/message/update-message.json";	//URL : 更新消息
	/**
	 * The four message toggles each have their own /rest/user path, while URL_UPDATE_MESSAGE goes
	 * to /rest/message. URL_USER_GLOBAL_MSG_ACCEPT earlier is an update-message-accept path,
	 * distinct from set-message-accept.
	 */
	public final static String URL_SET_MESSAGE_ACCEPT = "/rest/user/set-message-accept.json";						//URL : 消息接收开关
	public final static String URL_SET_MESSAGE_DETAIL = "/rest/user/set-message-detail.json";						//URL : 显示详情开关
	public final static String URL_SET_MESSAGE_VIBRATION = "/rest/user/set-message-vibration.json";					//URL : 震动开关
	public final static String URL_SET_MESSAGE_VOICE = "/rest/user/set-message-voice.json";							//URL : 声音开关

	
	//--------------------面对面建群-----------------------
	public final static String URL_GROUP_FACE_TO_FACE_GOIN = "/rest/group/join-command-group.json";	//URL : 加入群面对面
	/**
	 * The face-to-face group flow uses three /rest/group paths: command, join-command-group and
	 * quit-command-view.
	 */
	public final static String URL_GROUP_FACE_TO_FACE = "/rest/group/command.json";	//URL : 群面对面
	public final static String URL_GROUP_FACE_TO_FACE_EXIT = "/rest/group/quit-command-view.json";	//URL : 退出群面对面
	
	//----------------------群报告-----------------------
	
	public final static String URL_GROUP_REPORT_REQUEST_DEL = "/rest/group/report/delete-report-request.json";		//URL : 删除需求
	/**
	 * Report requests have add, update and delete paths. Reports themselves are added and read
	 * through separate endpoints on the same /rest/group/report prefix.
	 */
	public final static String URL_GROUP_REPORT_DEMAND_EDIT = "/rest/group/report/update-report-request.json";		//URL : 修改需求
	public final static String URL_GROUP_REPORT_COMMAND_LIST = "/rest/group/report/list.json";				//URL : 上司发布的列表
	public final static String URL_GROUP_REPORT_COMMAND_ADD = "/rest/group/report/add-report-request.json";	//URL : 发送报告需求
	public final static String URL_GROUP_REPORT_ADD_REPORT = "/rest/group/report/add-report.json";			//URL : 添加报告
	public final static String URL_GROUP_REPORT_GET_MY_DETAIL = "/rest/group/report/get-my-report-detail.json";	//URL : 我的报告
	public final static String URL_GROUP_REPORT_GET_DETAIL = "/rest/group/report/get-report-detail.json";	//URL : 报告详情
	
	/**
	 * Reminders to everyone and to one user are two separate paths. Report comments have list, add
	 * and delete paths.
	 */
	public final static String URL_GROUP_REPORT_REMIND_ALL = "/rest/group/report/remind-all-user-report.json";	//URL : 上司提醒 全部
	public final static String URL_GROUP_REPORT_REMIND_USER = "/rest/group/report/remind-user-report.json";		//URL : 上司提醒 个人
	public final static String URL_GROUP_REPORT_GET_COMMENT_LIST = "/rest/group/report/get-report-comment-list.json";		//URL : 上司评价 报告列表
	public final static String URL_GROUP_REPORT_ADD_COMMENT = "/rest/group/report/add-report-comment.json";		//URL : 上司评价 添加
	public final static String URL_GROUP_REPORT_DEL_COMMENT = "/rest/group/report/delete-report-comment.json";		//URL : 上司评价 删除
	
	//----------------------打报告-----------------------
	public final static String URL_JOB_GET_UPLOAD_JOB = "/rest/job/get-upload-job.json";	//URL : 获取上传任务
	
	//----------------------群签到-----------------------
	public final static String URL_GROUP_SIGN_REMIND = "/rest/group/sign/remind.json";	//URL : 发送提醒
	/**
	 * Group sign request add, update, delete and list sit here with the sign action itself. They
	 * pair with the list and detail paths in the earlier group sign section.
	 */
	public final static String URL_GROUP_SIGN_ADD_SIGN = "/rest/group/sign/sign.json";	//URL : 签到
	public final static String URL_GROUP_SIGN_COMMAND_EDIT = "/rest/group/sign/update.json";	//URL : 修改需求
	public final static String URL_GROUP_SIGN_COMMAND_DEL = "/rest/group/sign/delete.json";		//URL : 删除需求
	public final static String URL_GROUP_SIGN_COMMAND_LIST = "/rest/group/sign/list.json";		//URL : 上司发布的列表
	public final static String URL_GROUP_SIGN_COMMAND_ADD = "/rest/group/sign/add.json";				//URL : 发出签到需求
	
	//----------------------团队看板-----------------------
	public final static String URL_GET_ACHIEVE_COUNT = "/dashboard/task-counts.json";// URL : 获得团队完成进度
	/**
	 * Dashboard paths have no /rest segment, like URL_GET_DEPARTMENT_ATTENDANCE.
	 */
	public final static String URL_GET_EXECUTION = "/dashboard/exec.json";// URL : 获得团队人均任务量
	
	//----------------------TDM 我的团队-----------------------
	public final static String URL_MY_ORG_SCREEN = "/rest/terminalreport/my-org-screen.json";// URL : 获取我的团队签到，上报，拜访，巡访数量
	/**
	 * Team report paths are under /rest/terminalreport, except URL_TERMINAL_USER_DETIAL, which
	 * uses /rest/terminal.
	 */
	public final static String URL_ORGANIZATION_SUMMARY = "/rest/terminalreport/organization-summary.json";// URL : 获取我的团队签到，上报，拜访，巡访信息 列表
	public final static String URL_PATROL_PATH = "/rest/terminalreport/patrol-path.json";// URL : 获取我的团队巡访，拜访轨迹列表
	public final static String URL_TERMINAL_PATROL_COVER = "/rest/terminalreport/terminal-patrol-cover.json";// URL : 获取人员未巡访个数，终端未巡访个数
	public final static String URL_TERMINAL_USER_DETIAL = "/rest/terminal/terminal-user-detail.json";// URL : 获取某位同事的终端明细
	public final static String URL_PERSONNEL_PATROL = "/rest/terminalreport/personnel-patrol.json";// URL : 获取任务同事的巡访列表
	public final static String URL_PERSONNEL_TERMINAL_PATROL_NUM = "/rest/terminalreport/personnel-terminal-patrol-num.json";// URL : 获取任务当天被巡访同事负责的终端个数
	public final static String URL_PERSONNEL_TERMINAL_VISIT_NUM = "/rest/terminalreport/personnel-terminal-visit-num.json";// URL : 获取任务当天被拜访同事负责的终端个数
	
}
