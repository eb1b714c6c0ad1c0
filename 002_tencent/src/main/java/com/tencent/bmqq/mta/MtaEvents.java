/*
 * Holds the string keys for custom statistics events, grouped by section comments into home page,
 * organisation, app center, and later message, KeFu and Master forwarding, crmclient and Wx keys.
 * Every value begins with Act or Click, matching the prefix of its constant name. Each key is a
 * public static final String initialised with a literal, so it is a compile-time constant that the
 * compiler copies into any class that reads it. A changed value therefore only reaches other
 * classes once they are recompiled.
 */
package com.tencent.bmqq.mta;

/**
 * mta事件
 *
 */
public class MtaEvents {

	//主页事件
	public static final String ACT_TRIGGER_FULL_REFRESH="ActTriggerFullRefresh"; 	//主动触发全量更新组织架构
	/**
	 * Together with ACT_TRIGGER_FULL_REFRESH just above, this splits actively triggered
	 * organisation updates by kind, while ACT_USER_REFRESH_ORG on the next line counts the manual
	 * ones separately.
	 */
	public static final String ACT_TRIGGER_INCREMENT_REFRESH="ActTriggerIncrementRefresh";//主动触发增量更新组织架构
	public static final String ACT_USER_REFRESH_ORG="ActUserRefreshOrg";	//用户主动手动刷新组织架构
	public static final String ACT_CREATE_TROOP="ActCreateTroop";		//点击创建按钮后群组数据点
	public static final String ACT_CREATE_DISCUSSION="ActCreateDiscussion";	//点击创建按钮后讨论组数据点

	//组织机构
	public static final String ACT_SHOW_ORG_FROM_PROFILE="ActShowOrgFromProfile";	//从联系人列表入口进入
	/**
	 * The value, not the constant name, is what a caller passes on. Renaming the constant leaves
	 * the recorded key unchanged, while editing the string produces a different key.
	 */
	public static final String ACT_SHOW_ORG_FROM_CONTACT_TAB="ActShowOrgFromContactTab";	//从组织机构主面板进入联系人列表
	public static final String ACT_USE_TOP_SEARCH="ActUseTopSearch";	//从顶部搜索搜索框里点击
	public static final String ACT_USE_CAT_SEARCH="ActUseCatSearch";	//从Category入口点击搜索
	public static final String ACT_SHOW_PROFILE_CARD="ActShowProfileCard";	//查看联系人Profile Card
	public static final String ACT_ORG_JUMP="ActOrgJump";			// 如果搜索跳转到目标用户,加个点
	public static final String ACT_ORG_BACK_ROOT="ActOrgBackRoot";		//每次只要返回到顶级的时候,加点
	/**
	 * Unlike the navigation keys above, this key and the next four describe data requests, so
	 * their counts follow fetch calls rather than screen taps.
	 */
	public static final String ACT_GET_ORG_LIST="ActGetOrgList";		//获取组织架构列表
	public static final String ACT_GET_ORG_INFO="ActGetOrgInfo";		//获取组织的详细信息
	public static final String ACT_GET_ORG_SON_USER_LIST="ActGetOrgSonUserList";			//获取组织下用户列表
	public static final String ACT_USER_ONLINE_INFO="ActUserOnlineInfo";			//获取用户在线信息
	public static final String ACT_GET_ORG_STATUS="ActGetOrgStatus";				//获取组织的状态
	
	//AppCenter
	public static final String CLICK_APP_TAB="ClickAppTab";					//点击主界面tab上的"工作"
	public static final String CLICK_SETTING_TAB="ClickSettingTab";				//点击主界面tab上的"我"
	/**
	 * The six CLICK_ITEM keys share the ClickItem prefix. A new entry in the same panel would get
	 * a sibling key in the same form.
	 */
	public static final String CLICK_ITEM_SAO_YI_SAO="ClickItemSaoYiSao";			//点击工作入口的"扫一扫"
	public static final String CLICK_ITEM_SEND_TO_PC="ClickItemSendToPC";			//点击工作入口的"发送到PC"
	public static final String CLICK_ITEM_RECENT_FILE="ClickItemRecentFile";			//点击工作入口的"最近文件"
	public static final String CLICK_ITEM_LOCAL_FILE="ClickItemLocalFile";			//点击工作入口的"本地文件"
	public static final String CLICK_ITEM_EX_MAIL="ClickItemExMail";				//点击工作入口的"企业邮箱"
	public static final String CLICK_ITEM_EX_REPORT="ClickItemExReport";			//点击工作入口的"企业日报"
	
	/**
	 * From here to ACT_LOGIN_ACCOUNT_TYPE the keys sit under no section comment. They cover
	 * message features and organisation update outcomes.
	 */
	public static final String ACT_USE_MSG_TOP="ActUseMsgTop";		//使用消息置顶功能
	public static final String ACT_USE_TROOP_ASSIST_TOP="ActUseTroopAssistTop";	//使用群助手置顶功能
	public static final String ACT_USE_RETRANSMIT="ActUseRetransmit";	//使用消息转发功能
	public static final String ACT_USE_DATALINE="ActUseDataline";		//使用数据线功能
	/**
	 * Pairs with ACT_USE_DATALINE on the line above: that key counts uses, and this one counts
	 * attempts turned away by the version rule.
	 */
	public static final String ACT_USE_DATALINE_FAILED_FOR_VER="ActUseDatalineFailedForVer"; //第一版本不允许使用数据线功能
	public static final String ACT_VIEW_MSG_FROM_TAB="ActViewMsgFromTab";	//从顶部消息tab点进来
	public static final String ACT_REPORTING_DETAIL="ActReportingDetail";		//点击配置的订阅号的文章详情
	/**
	 * Failure counterpart of ACT_TRIGGER_FULL_REFRESH; the next line does the same for
	 * ACT_TRIGGER_INCREMENT_REFRESH, so attempts and failures of each update kind can be compared.
	 */
	public static final String ACT_FULL_REFRESH_FAILED="ActFullRefreshFailed";//全量更新组织架构失败
	public static final String ACT_INCREMENT_REFRESH_FAILED="ActIncrementRefreshFailed";//增量更新组织架构失败
	/**
	 * The key is a fixed string, so the account type itself cannot be part of it. Such a detail
	 * would go in the key-value properties that the trackCustomKVEvent overloads of MtaReportUtil
	 * accept.
	 */
	public static final String ACT_LOGIN_ACCOUNT_TYPE="ActLoginAccountType";//登陆账号类型

	
	//点击tab上的“消息”
	public static final String ACT_TAB_CLICK="ActTabClick";		//点击tab上的消息
	//bmqq帐号自动登录
	public static final String ACT_BMQQ_LOGIN="ActBmqqLogin";	//bmqq帐号自动登录
	
	//通过websso方式自动登录
	public static final String ACT_GET_SIMPLE_INFO="ActGetSimpleInfo";	//通过websso方式自动登录
	
	//编辑profile
	public static final String ACT_EDIT_PROFILE="ActEditProfile";
	
	//刷新头上的状态
	public static final String ACT_REFRESH_ONLINE_STATUS="ActRefreshOnlineStatus";	//刷新头上的状态
	
	//点击置顶联系人tab
	public static final String ACT_ON_MESSAGE_CONNECT_INIT_ORG="ActonMessageConnectInitOrg"; //点击置顶联系人tab
	
	
	
	//点击TAB或者联系人里的标签
	public static final String ACT_TAG_CLICK="ActTagClick";
	//标签服务上报各种错误信息
	public static final String ACT_TAG_REQUEST_FAIL="ActTagRequestFail";	//标签服务上报各种错误信息
	
	
	
	//获取转发客服权限接口返回成功
	public static final String ACT_KEFU_FORWARD_REQUEST_PERMISSION_SUCCESS="ActKeFuForwardRequestPermissionSuccess";
	//获取转发客服权限接口返回失败
	public static final String ACT_KEFU_FORWARD_REQUEST_PERMISSION_FAIL="ActKeFuForwardRequestPermissionFail";
	//开关转发客服成功
	public static final String ACT_KEFU_FORWARD_SWITCH_SUCCESS="ActKeFuForwardSwitchuccess";
	//服务器返回开关转发客服成功
	public static final String ACT_KEFU_FORWARD_SWITCH_SERVER_SUCCESS="ActKeFuForwardSwitchServerSuccess";
	//服务器返回开关转发客服失败
	public static final String ACT_KEFU_FORWARD_SWITCH_FAIL="ActKeFuForwardSwitchFail";
	//点击发送转发客服消息
	public static final String ACT_KEFU_FORWARD_POST_MESSAGE="ActKeFuForwardPostMessage";
	//点击转发客服开关消息
	public static final String ACT_KEFU_FORWARD_SWITCH_MESSAGE="ActKeFuForwardSwitchMessage";
	//服务器返回转接师傅成功
	public static final String ACT_MASTER_FORWARD_SWITCH_SUCCESS="ActMasterForwardSwitchSuccess";
	//点击转接师傅接口返回第一条消息推荐
	public static final String ACT_MASTER_FORWARD_RECOMMEND = "ActMasterForwardRecommend";
	
	
	//调用crmclient的接口获取到qq号成功之后的上报
	public static final String ACT_GET_CRM_CLIENT_INFO="ActGetCrmClientInfo";	//调用crmclient的接口获取到qq号成功之后的上报
	//调用crmclient的接口获取到qq号的时候上报的，说明crmclient里没有这个用户的信息，
	public static final String ACT_NOT_IN_CLIENT_LIB="ActNotInClientLib";	//调用crmclient的接口获取到qq号的时候上报的，说明crmclient里没有这个用户的信息，
	//客服界面提供查看用户详细信息点击之后，调用crmclient的接口获取获取基本信息成功
	public static final String ACT_GET_CRM_CLIENT_INFO_SUCCESS="ActGetCrmClientInfoSuccess";	//客服界面提供查看用户详细信息点击之后，调用crmclient的接口获取获取基本信息成功
	//客服界面提供查看用户详细信息点击之后，调用crmclient的接口获取获取基本信息失败
	public static final String ACT_GET_CRM_CLIENT_INFO_FAIL="ActGetCrmClientInfoFail";	//客服界面提供查看用户详细信息点击之后，调用crmclient的接口获取获取基本信息失败
	//微信用户对象id上报，uid和uin组成unionid上报
	public static final String ACT_WX_USER_INFO = "ActWxUserInfo";
	//表示收到的微信消息失败，unionid和消息类型上报
	public static final String ACT_WX_MSG_ERR_INFO = "ActWxMsgErrInfo";
	//请求openid成功，上报unionid
	public static final String ACT_WX_FETCH_USER_INFO = "ActWxFetchUserInfo";
	//请求微信用户头像
	public static final String ACT_WX_FETCH_USER_HEAD = "ActWxFetchUserHead";
	//进入微信聊天窗口
	public static final String ACT_ENTER_WX_AIO = "ActEnterWxAio";
	//微信用户轨迹
	public static final String ACT_WX_USER_TRACK = "ActWxUserTrack";
	//下载到微信消息
	public static final String ACT_WX_CHAT_HISTORY = "ActWxChatHistory";
}
